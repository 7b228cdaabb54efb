package com.tencent.translator.net.wup;

/**
 * The outcome of one WUP request: the answer's bytes, or the failure.
 */
public interface RequestCallback {
    void reqFail(Exception exception);

    void reqSuccess(Object response);
}
