/*
 * Fetches a URL asynchronously through one shared OkHttp client and delivers the outcome to a
 * LoadListener on the Android main thread. load enqueues a GET call, and the inner callback runs
 * on an OkHttp worker thread. That callback reads the body there and posts the result through a
 * main-looper Handler, so listeners can touch UI directly.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求URL工具类
 */
public class UrlLoader {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this loader and its
     * single client.
     */
    private static UrlLoader instance = new UrlLoader();

    private OkHttpClient client;

    private Handler mainHandler;


    private UrlLoader() {
        // Only the connect timeout is set, to 30 seconds; the other timeouts keep OkHttp's
        // defaults.
        client = new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static UrlLoader getInstance() {
        return instance;
    }

    public void load(String url, LoadListener listener) {

        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new ResponseCallback(listener));

    }

    private class ResponseCallback implements Callback {

        private LoadListener listener;

        public ResponseCallback(LoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException exception) {
            // With a null listener the result is dropped without any call.
            if (listener == null) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (listener == null) {
                return;
            }

            if (response == null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(null);
                    }
                });
                return;
            }

            // The body is read here, off the main thread, so only the finished string is handed to
            // the Handler.
            final String body = response.body().string();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(body);
                }
            });

        }
    }

}
