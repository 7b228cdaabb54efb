package com.tencent.translator.service.evaluator.proxy;

import java.util.HashMap;

/**
 * Fills the evaluation protocol for EvaluatorService: sends each speex packet and decodes the
 * answer for the callback.
 */
public interface EvaluateProxyInterface {
    String getSessionId();

    void parseEvaluateResult(HashMap param);

    void sendDataToNetwork(byte[] speexData, boolean isLast);
}
