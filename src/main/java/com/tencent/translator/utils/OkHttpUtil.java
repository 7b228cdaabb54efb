/*
 * Sends the SDK's HTTP requests asynchronously through one lazily built OkHttpClient, so every
 * call shares its connection pool and threads.
 */
package com.tencent.translator.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The translator SDK's shared HTTP client.
 */
public class OkHttpUtil {
    private static OkHttpClient sClient;

    /**
     * Synchronized so two threads making the first call together still build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static void enqueue(Request request, Callback callback) {
        client().newCall(request).enqueue(callback);
    }
}
