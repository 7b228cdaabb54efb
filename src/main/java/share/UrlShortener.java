/*
 * Asks a URL-shortening service under RequestData's turl base for a short form of a long URL and
 * hands it to a UrlShortenerCallback. A failed request, an unparseable reply or a reply without
 * "url_short" yields an empty string. A missing or empty body produces no callback at all.
 */
package share;

import android.text.TextUtils;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;
import java.net.URLEncoder;

import app.config.RequestData;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UrlShortener {
    /**
     * May be null; every path checks it before calling.
     */
    private UrlShortenerCallback callback;
    public UrlShortener(UrlShortenerCallback cb)
    {
        this.callback = cb;
    }

    public void shorten(String longUrl)
    {
        String url;
        try {
            // The long URL is percent-encoded so it survives as one query value, e.g. "a b&c"
            // becomes "a+b%26c".
            url = RequestData.getTurlBaseUrl() + "/api/shorten.json?url=" + URLEncoder.encode(longUrl, "utf-8");
        }catch (Exception e)
        {
            // If encoding throws, the fallback appends the URL unencoded.
            url = RequestData.getTurlBaseUrl() + "/api/shorten.json?url="+longUrl;
        }
        Request okRequest = new Request.Builder()
                .header("Content-Type", "application/json")
                .url(url)
                .get()
                .build();
        HttpUtil.sendRequest(okRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback != null)
                {
                    callback.onShortened("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.body() == null){
                    return;
                }
                String result = response.body().string();
                if(TextUtils.isEmpty(result))
                {
                    // An empty reply returns without calling back, unlike a failed request.
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.has("url_short"))
                    {
                        if(callback != null)
                        {
                            // Any string under "url_short" is passed through as is.
                            callback.onShortened(object.getString("url_short"));
                        }
                    }else{
                        if(callback != null)
                        {
                            callback.onShortened("");
                        }
                    }
                }catch (Exception e)
                {
                    if(callback != null)
                    {
                        callback.onShortened("");
                    }
                }
            }
        });
    }

}
