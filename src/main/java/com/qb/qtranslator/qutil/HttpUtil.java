/*
 * Sends HTTP requests through one shared OkHttp client with a 6-second connect timeout, and
 * cancels them by tag. Each send queues the call asynchronously and then reports its method, URL
 * and header text to BeaconUtil.report2. Cancellation walks the same client's dispatcher, so it
 * reaches every call made through sendRequest.
 */
package com.qb.qtranslator.qutil;

import analytics.BeaconUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    // 创建OkHttpClaient实例
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(6L, TimeUnit.SECONDS)
            .build();

    // 函数：取消所有的该tag上的网络请求
    // 参数：tag - 网络请求标识, TAG
    public static void cancelCallsByTag(String tag) {
        // The dispatcher keeps waiting and running calls in separate lists, so both loops are
        // needed to reach a call in either state.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag))
                call.cancel();
        }


        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag))
                call.cancel();
        }
    }

    // 函数：发送网络请求
    // 参数：request - 请求数据,callback - 响应回调
    public static void sendRequest(Request request, Callback callback) {
        // enqueue returns at once, so the report below goes out before any response reaches
        // callback.
        client.newCall(request).enqueue(callback);

        Map<String, String> networkProperties = new HashMap<>();
        networkProperties.put("wup_request_method", request.method());
        networkProperties.put("wup_url", request.url().toString());
        networkProperties.put("wup_biz_name", request.headers().toString());

        BeaconUtil.report2("e#core_indicator#send_http_request", networkProperties);
    }
}
