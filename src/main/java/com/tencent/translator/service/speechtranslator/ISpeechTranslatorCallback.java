package com.tencent.translator.service.speechtranslator;

import java.util.HashMap;

/**
 * What SpeechTranslatorService reports: the text heard, its translation, each recorded chunk
 * ("volume", "data") and errors ("errCode", "errMsg", "uuid").
 */
public interface ISpeechTranslatorCallback {
    void onSourceResult(String text);

    void onTargetResult(String result);

    void onAudioUpdated(HashMap params);

    void onError(HashMap params);
}
