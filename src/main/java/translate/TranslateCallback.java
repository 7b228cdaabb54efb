/*
 * Reports the outcome of one text translation, as the entity or an error.
 */
package translate;

import app.config.ErrorInfo;
import app.config.TranslateEntity;

/**
 * 文本翻译结果回调
 */
public interface TranslateCallback {

    void onSuccess(TranslateEntity entity);

    void onError(ErrorInfo error);
}
