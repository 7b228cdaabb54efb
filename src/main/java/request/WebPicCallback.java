/*
 * Receives the downloaded Bitmap, which may be null, or a bare failure signal.
 */
package request;

import android.graphics.Bitmap;

public interface WebPicCallback {
    void onSuccess(Bitmap bitmap);
    void onFailure();
}
