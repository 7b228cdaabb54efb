package shareutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/** Saves a shared image to the gallery. */
public class ShareFileSaver {
    /** The saved image's content URI as a string, or null when it could not be saved. */
    public static String saveToGallery(Context context, Bitmap bitmap, String title) {
        if (bitmap == null) {
            return null;
        }
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        } catch (Exception e) {
            return null;
        }
    }
}
