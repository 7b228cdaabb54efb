/*
 * Static Bitmap slots shared across the app; each stays null until something assigns it.
 */
package app.ocr;

import android.graphics.Bitmap;

public class ImageHolder {

    public static Bitmap cameraBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap overlayBitmap;
}
