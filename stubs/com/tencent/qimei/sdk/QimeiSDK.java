package com.tencent.qimei.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device-id service SDK (QIMEI): hands out one random id per process, at once,
 * to every listener. No server is asked.
 */
public class QimeiSDK implements IQimeiSDK {

    private static QimeiSDK instance;

    private final Qimei qimei;
    private final Strategy strategy = new Strategy();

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

    public static void setMainAppKey(String appKey) {
    }

    @Override
    public Strategy getStrategy() {
        return strategy;
    }

    @Override
    public IQimeiSDK setChannelID(String channel) {
        return this;
    }

    @Override
    public IQimeiSDK addUserId(String key, String value) {
        return this;
    }

    @Override
    public IQimeiSDK setLogAble(boolean logAble) {
        return this;
    }

    @Override
    public boolean init(Context context) {
        return context != null;
    }

    public void getQimei(IAsyncQimeiListener listener) {
        // Calls the listener at once on the calling thread; the real SDK can answer later, after
        // asking its server.
        listener.onQimeiDispatch(qimei);
    }
}
