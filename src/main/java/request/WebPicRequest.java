/*
 * Downloads an image from a URL and decodes it into a Bitmap for a WebPicCallback. The body is
 * read whole and measured with a bounds-only decode. It is then decoded at full size, or
 * subsampled when wider than 1000 px, with a further subsampled retry if memory runs out.
 */
package request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class WebPicRequest
{
    private static final WebPicRequest instance = new WebPicRequest();

    public static void load(String url, final WebPicCallback callback)
    {
        loadByWup(url, callback);
    }


    public static void loadByWup(String url, final WebPicCallback callback)
    {
        Request okRequest;
        logging.Logger.log("requestByWup", "WebPicRequest.java", "requestByWup", 35);
        // No method is set, so the builder issues a GET.
        okRequest = new Request.Builder().url(url).build();
        HttpUtil.sendRequest(okRequest, new Callback()
        {
            public void onFailure(Call call, IOException e)
            {
                logging.Logger.log("requestByWup onFailure", "WebPicRequest.java", "onFailure", 45);
                callback.onFailure();
            }

            public void onResponse(Call call, Response response) throws IOException
            {
                // No callback fires when the response or its body is missing.
                if (response == null || response.body() == null) {
                    return;
                }
                logging.Logger.log("requestByWup onResponse", "WebPicRequest.java", "onResponse", 55);
                byte[] rspdata = response.body().bytes();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds pass fills outWidth and outHeight without allocating pixels.
                BitmapFactory.decodeByteArray(rspdata, 0, rspdata.length, options);
                Bitmap bmp = null;
                try
                {
                    // downsample images wider than 1000 px
                    if(options.outWidth > 1000)
                    {
                        options.inJustDecodeBounds = false;
                        // For example, a 2500 px wide image gives ceil(2.5) = 3.
                        options.inSampleSize = (int)Math.ceil(options.outWidth/1000.0);
                        bmp = BitmapFactory.decodeByteArray(rspdata, 0, rspdata.length, options);
                    }else{
                        bmp = BitmapFactory.decodeByteArray(rspdata, 0, rspdata.length);
                    }
                }catch (OutOfMemoryError e)
                {
                    options.inJustDecodeBounds = false;
                    // A fixed fallback factor of 3 is used regardless of width; a second
                    // OutOfMemoryError leaves bmp null.
                    options.inSampleSize = 3;
                    try{
                        bmp = BitmapFactory.decodeByteArray(rspdata, 0, rspdata.length, options);
                    }catch (OutOfMemoryError e2)
                    {
                    }
                }
                // onSuccess also receives null when the data cannot be decoded or both attempts
                // run out of memory, so receivers must check.
                callback.onSuccess(bmp);
                response.body().close();
            }
        });
    }
}
