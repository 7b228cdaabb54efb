/*
 * Gets the result of a batch text translation: an ErrorInfo or the decoded batch reply.
 */
package translate;

import app.config.ErrorInfo;

import drabevia.QB.AppBatchTextTranslateRsp;

/**
 * 文本翻译请求回调
 */
public interface TranslateListener {

    void onError(ErrorInfo error);

    void onSuccess(AppBatchTextTranslateRsp response);

}
