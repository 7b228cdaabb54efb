package com.tencent.tar;

/**
 * An error code reported by the tracking engine.
 */
public class RuntimeError {

    private final int code;

    public RuntimeError(int code) {
        this.code = code;
    }
}
