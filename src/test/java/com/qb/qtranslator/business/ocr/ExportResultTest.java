/*
 * Fills ImageHolder with a 900×300 photo, a blue 900×300 translation and a combined bitmap, then
 * opens the export screen on top of MainActivity. Saving must write exactly one JPEG to the app's
 * pictures directory, and its size and one pixel of the translation are checked. Sharing must
 * report its outcome as a toast, and here that outcome is the failure string. Native graphics mode
 * is used so the saved JPEG can be encoded and decoded.
 */
package com.qb.qtranslator.business.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static looper.RealTime.idle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.ocr.ImageHolder;

/** Export of a photo translation: the poster (photo above its translation, framed with the badges) is saved to the album, and sharing it reports the share's outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportResultTest {

    /**
     * Reads the text of the app's custom toast layout from the latest toast. It fails if no toast
     * has been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_text)).getText().toString();
    }

    @Test
    public void posterIsSavedAndShared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // what the photo page hands on: the photo, its translation, both together
        ImageHolder.cameraBitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        ImageHolder.resultBitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        ImageHolder.resultBitmap.eraseColor(Color.BLUE);
        ImageHolder.overlayBitmap = Bitmap.createBitmap(900, 620, Bitmap.Config.ARGB_8888);
        ExportResultActivity activity = Robolectric.buildActivity(ExportResultActivity.class,
                new Intent(main, ExportResultActivity.class).putExtra("from", "1")).setup().get();

        activity.findViewById(R.id.tv_saveImageToaAlbum).performClick();
        idle(1000);
        assertEquals(activity.getString(R.string.ocr_picture_saved), toast());
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must be in the directory, so the save writes one file and nothing else
        // is there.
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap poster = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(poster);
        // a wide photo: 25 px margins (a quarter of the 100 px badge row), photo and translation stacked
        assertEquals(950, poster.getWidth());
        assertEquals(800, poster.getHeight());
        // x 475 is the middle of the 950 px width. y 525 is 25 + 300 + 50 + 150, and the 150 is
        // half of the 300 px translation, so the pixel is taken from the middle of the blue
        // translation.
        int translation = poster.getPixel(475, 25 + 300 + 50 + 150);
        // The limits leave room for JPEG colour loss while still telling the blue translation
        // apart from the transparent, uncoloured photo.
        assertTrue(Color.blue(translation) > 200 && Color.red(translation) < 60);

        activity.findViewById(R.id.tv_share_qqFriend).performClick();
        idle(200);
        // The share button's outcome is expected to be the share_fail string.
        assertEquals(activity.getString(R.string.share_fail), toast());
    }
}
