package com.tencent.translator.service.evaluator;

import java.util.HashMap;

/**
 * What EvaluatorService reports: the score ("score", "user_audio", "rsp" as JSON, "session"),
 * each recorded chunk ("volume", "data") and errors ("errCode", "errDesc", "session").
 */
public interface IEvaluatorCallback {
    void onResult(HashMap params);

    void onAudioUpdated(HashMap params);

    void onError(HashMap params);
}
