/*
 * Adapts an OkHttp call's outcome to a WupRequest's RequestCallback, calling exactly one of
 * reqFail or reqSuccess per call.
 */
package com.tencent.translator.net.wup;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands an HTTP answer to a WupRequest: the body's bytes on a 2xx answer, else a failure.
 */
public class WupResponseCallback implements Callback {
    private final WupRequest mRequest;

    public WupResponseCallback(WupRequest request) {
        mRequest = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mRequest.getCallback().reqFail(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // A non-2xx status or a missing body fails with the status code, as in "http 404".
            if (!response.isSuccessful() || response.body() == null) {
                mRequest.getCallback().reqFail(new IOException("http " + response.code()));
                return;
            }
            mRequest.getCallback().reqSuccess(response.body().bytes());
        } finally {
            // The response is closed on every path, including when a callback throws.
            response.close();
        }
    }
}
