/*
 * Issues an HTTP request to a URL and hands the whole response body, as a string, to the callback
 * the poster holds for its lifetime.
 */
package app.network;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class JsonPoster {

    private StringCallback callback;

    public JsonPoster(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends a GET with a JSON content-type header. OkHttp delivers any HTTP status to onResponse,
     * so error responses also reach onSuccess as text.
     */
    public void postJson(String url) {
        Request request = new Request.Builder()
                .header("Content-Type", "application/json")
                .url(url)
                .get()
                .build();
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StringCallback callbackTmp = callback;
                if (callbackTmp != null) {
                    callbackTmp.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                StringCallback callbackTmp = callback;
                if (callbackTmp != null) {
                    callbackTmp.onSuccess(response.body().string());
                }
            }
        });
    }
}
