package feedback;

import android.os.Handler;
import android.os.Looper;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;

import app.config.RequestData;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for the feedback service's client: asks the app's server (RequestData's base URL) to
 * sign the feedback source data, and gives the signed data (null on any failure) on the main
 * thread. The feedback page URL is the base URL followed by that data.
 */
public class FeedbackUrlLoader {

    public interface Callback {
        void onResult(String aiseeUrl);
    }

    public static String getBaseUrl() {
        return RequestData.getBaseUrl() + "/feedback?";
    }

    public void load(String srcUrl, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.parse(RequestData.getBaseUrl() + "/feedback/sign").newBuilder()
                .addQueryParameter("src", srcUrl).build();
        HttpUtil.sendRequest(new Request.Builder().url(url).build(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onResult(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                main.post(() -> callback.onResult(body));
            }
        });
    }
}
