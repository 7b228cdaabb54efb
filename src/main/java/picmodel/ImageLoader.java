/*
 * Answers from a static cache at once when it can. Otherwise it posts a WUP request built by
 * RequestData, decodes the reply's rsp parameter and turns its bytes into a Bitmap. It then caches
 * the bitmap and calls back on OkHttp's thread.
 */
package picmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

import app.config.RequestData;
import drabevia.QB.AppGetPicDictImageReq;
import drabevia.QB.AppGetPicDictImageRsp;
import jce.JceDecoder;
import logging.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Loads picture-dictionary images ("thumbnail" or "origin") by id over WUP (getPicDictImage) and
 * keeps them in memory until clearCache; the callback gets the bitmap with the target it was
 * asked for. Failures leave the target as it is.
 */
public class ImageLoader {
    /**
     * Bitmaps stay here until clearCache, with no size bound. Every access locks on the map
     * itself, because the network callbacks run on other threads.
     */
    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    public static void load(final String imageId, final String type, final Object target, final ImageCallback callback) {
        // A null or empty id, or a null callback, makes no request and no callback.
        if (imageId == null || imageId.isEmpty() || callback == null) {
            return;
        }
        // For example, id a1 with type thumbnail gives the key a1/thumbnail, so the thumbnail and
        // origin of one image are cached separately.
        final String key = imageId + "/" + type;
        Bitmap cached;
        synchronized (cache) {
            cached = cache.get(key);
        }
        if (cached != null) {
            callback.onBitmapLoaded(target, cached);
            return;
        }

        byte[] requestData = RequestData.buildRequest(RequestData.getWupServiceName(), "getPicDictImage",
                new AppGetPicDictImageReq(imageId, type)).encode();
        Request request = new Request.Builder()
                .url(RequestData.getHostUrl())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), requestData))
                .build();
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the callback is not called.
                Logger.log("getPicDictImage onFailure " + e, "ImageLoader.java", "load", 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                JceDecoder decoder = new JceDecoder();
                decoder.setEncoding("UTF-8");
                decoder.decode(response.body().bytes());
                AppGetPicDictImageRsp rsp = decoder.get("rsp", new AppGetPicDictImageRsp());
                // A missing rsp, a nonzero errCode or no image data ends the load without a
                // callback, as do bytes that BitmapFactory cannot decode.
                if (rsp == null || rsp.errCode != 0 || rsp.imageData == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
                if (bitmap == null) {
                    return;
                }
                // The bitmap goes into the cache before the callback, so a load requested from
                // inside the callback finds it.
                synchronized (cache) {
                    cache.put(key, bitmap);
                }
                callback.onBitmapLoaded(target, bitmap);
            }
        });
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
