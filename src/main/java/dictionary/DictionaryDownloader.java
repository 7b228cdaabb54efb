/*
 * Fetches the remote config from the base URL plus /config. When its dict entry parses, it hands
 * the offline dictionary download URL and its checksum to a Listener. The request goes through
 * HttpUtil with an OkHttp Callback, so the listener is invoked from that callback and not from
 * fetchDictionary itself.
 */
package dictionary;

import android.text.TextUtils;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.config.RequestData;

public class DictionaryDownloader {
    private Listener listener;

    public DictionaryDownloader(Listener listener) {
        this.listener = listener;
    }

    public void fetchDictionary() {
        String url = RequestData.getBaseUrl() + "/config";
        Request request = new Request.Builder()
                .url(url)
                .build();

        HttpUtil.sendRequest(request, new Callback() {
            // Network failures are dropped silently, and the listener is never told about them.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }

                byte[] bytes = response.body().bytes();
                String body = new String(bytes, "utf-8");
                if (TextUtils.isEmpty(body)) {
                    return;
                }

                // A missing key or malformed JSON ends in the catch below, and then the listener
                // is not called.
                try {
                    JSONObject object = new JSONObject(body);
                    // The dict field holds a string that itself contains JSON, so it is parsed a
                    // second time.
                    String dictStr = object.getString("dict");
                    JSONObject dictConfig = new JSONObject(dictStr);
                    // This is the dictionary download address, separate from the config URL built
                    // above.
                    String url = dictConfig.getString("offlineDict");
                    String checkSum = dictConfig.getString("offlineDictCheckSum");

                    if (listener != null) {
                        listener.onDictionaryReady(url, checkSum);
                    }
                } catch (Exception e) {
                    // 解析错误，忽略
                }
            }
        });
    }

    public interface Listener {
        void onDictionaryReady(String url, String checkSum);
    }
}
