/*
 * Reports whether a translation succeeded and delivers batch text-translation responses.
 */
package app.ocr;

import drabevia.QB.AppBatchTextTranslateRsp;

public interface TranslateCallback {

    void onTranslateStatus(boolean result);

    void onBatchResult(AppBatchTextTranslateRsp rsp);
}
