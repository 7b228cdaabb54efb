package com.tencent.translator.net.wup;

/**
 * One WUP request waiting for its answer.
 */
public class WupRequest {
    private final RequestCallback mCallback;

    public WupRequest(RequestCallback callback) {
        mCallback = callback;
    }

    public RequestCallback getCallback() {
        return mCallback;
    }
}
