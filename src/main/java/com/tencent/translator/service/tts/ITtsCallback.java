package com.tencent.translator.service.tts;

import java.util.HashMap;

/**
 * What TtsService reports: the reading's status (0 started, 1 finished, -1 stopped or failed).
 */
public interface ITtsCallback {
    void onStatus(int status);

    void onError(HashMap error);

    void onTtsAudio(byte[] audio);
}
