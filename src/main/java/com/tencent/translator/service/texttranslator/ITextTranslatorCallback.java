package com.tencent.translator.service.texttranslator;

import java.util.HashMap;

/**
 * What TextTranslatorService reports to its user: the translated text, errors and the progress of
 * the offline model download.
 */
public interface ITextTranslatorCallback {
    void onTargetResult(String targetText);

    void onError(HashMap errorInfo);

    void onDownloadingProgress(long contentLength, long currentLength);

    void onDownloadFinish();
}
