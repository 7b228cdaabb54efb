/*
 * Keeps a single process-wide Bitmap reference in a lazily created singleton: one caller stores it
 * with setBitmap and any other reads it back with getBitmap, with no copying.
 */
package app.message;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class BitmapCache {
    private static BitmapCache instance = null;
    private WeakReference<Handler> handler = null;
    private Bitmap bitmap = null;
    private BitmapCache() {
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public synchronized static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setHandler(Handler handler) {
        this.handler = new WeakReference<>(handler);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
