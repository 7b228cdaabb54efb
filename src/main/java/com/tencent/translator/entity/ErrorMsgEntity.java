package com.tencent.translator.entity;

/**
 * Why a translation request failed: a code (the server's errCode, or -1 for a network or decoding
 * failure) and a message.
 */
public class ErrorMsgEntity extends ListEntity {
    private final int mErrorCode;
    private final String mErrorMsg;

    public ErrorMsgEntity(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
