/*
 * Uploads one file per upload call. The request goes to HttpUtil with an okhttp Callback, and
 * okhttp's outcome becomes an UploadCallback call: onSuccess with the body text, or onFailure for
 * a network error, a non-2xx status or a missing body.
 */
package upload;

import com.qb.qtranslator.qutil.HttpUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts a file as a multipart form ("file") and hands the reply body to the callback. */
public class UploadHelper {
    private final UploadCallback callback;

    public UploadHelper(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(File file, String url) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Okhttp calls this when the request could not run because of cancellation, a
                // connectivity problem or a timeout.
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed here because no body will be read from it.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    callback.onFailure();
                    return;
                }
                // string() reads the whole body as text and closes it. An IOException thrown here
                // propagates out of onResponse, so onFailure is not called for it.
                callback.onSuccess(response.body().string());
            }
        });
    }
}
