package com.tencent.tar.application.engine;

/**
 * A failed request to one of the AR cloud services.
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
