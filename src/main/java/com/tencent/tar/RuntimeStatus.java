package com.tencent.tar;

/**
 * A status code reported by the session, such as -10003 after a reset.
 */
public class RuntimeStatus {

    private final int code;

    public RuntimeStatus(int code) {
        this.code = code;
    }
}
