package picmodel;

import android.graphics.Bitmap;

/**
 * Receives a picture-dictionary image for the view it was asked for; may be called off the UI
 * thread.
 */
public interface ImageCallback {
    void onBitmapLoaded(Object target, Bitmap bitmap);
}
