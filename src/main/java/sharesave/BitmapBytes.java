package sharesave;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** A bitmap as JPEG bytes, for WeChat's image data and thumbnails. */
public class BitmapBytes {
    public static byte[] toBytes(Bitmap bitmap) {
        return toBytes(bitmap, false);
    }

    /** Null for a null bitmap; recycle frees the bitmap once encoded. */
    public static byte[] toBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
