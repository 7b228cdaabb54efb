/*
 * Posts one JCE request to a WUP servant through a shared OkHttp client and decodes the answer
 * asynchronously. Callbacks run on OkHttp's threads, and each request ends in exactly one
 * onResponse or onFailure.
 */
package com.tencent.translator.network.wup;

import com.qq.taf.jce.JceStruct;
import com.tencent.translator.entity.RequestData;

import java.io.IOException;

import jce.JceDecoder;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one JCE request as a WUP packet (servant, method, "req") over HTTP POST and decodes the
 * "rsp" of the answer into the given template.
 */
public class WupRequester {

    public interface Callback<T extends JceStruct> {
        void onResponse(T rsp);

        void onFailure(String reason);
    }

    /**
     * One client for all requests, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T extends JceStruct> void sendRequest(String url, JceStruct req, String methodName,
                                                         final T rspTemplate, final Callback<T> callback) {
        // The servant name comes from RequestData; the request goes into the packet under
        // methodName.
        byte[] body = RequestData.createWupUniPacket(RequestData.getWupServiceName(), methodName, req).encode();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), body)).build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error is reported as its string form.
                callback.onFailure(String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onFailure("http " + response.code());
                        return;
                    }
                    JceDecoder decoder = new JceDecoder();
                    decoder.setEncoding("UTF-8");
                    decoder.decode(response.body().bytes());
                    // The answer is decoded into rspTemplate's type; a null result counts as an
                    // answer that carries no "rsp".
                    T rsp = decoder.get("rsp", rspTemplate);
                    if (rsp == null) {
                        callback.onFailure("no rsp in answer");
                    } else {
                        callback.onResponse(rsp);
                    }
                } finally {
                    // Closing releases the connection whichever branch was taken.
                    response.close();
                }
            }
        });
    }
}
