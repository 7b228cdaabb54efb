package com.tencent.qimei.sdk;

import java.util.UUID;

/**
 * Stand-in for the device-id service SDK (QIMEI): hands out one random id per process, at once,
 * to every listener. No server is asked.
 */
public class QimeiSDK {

    private static QimeiSDK instance;

    private final Qimei qimei;

    private QimeiSDK() {
        String id = UUID.randomUUID().toString();
        qimei = new Qimei(id.replace("-", "").substring(0, 16), id);
    }

    public static synchronized QimeiSDK getInstance(String appKey) {
        if (instance == null) {
            instance = new QimeiSDK();
        }
        return instance;
    }

    public void getQimei(IAsyncQimeiListener listener) {
        listener.onQimeiDispatch(qimei);
    }
}
