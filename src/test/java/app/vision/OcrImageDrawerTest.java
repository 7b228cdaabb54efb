package app.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import drabevia.QB.AppImageScanTranslateRecord;
import drabevia.QB.AppRect;

@RunWith(RobolectricTestRunner.class)
// The plain Application: native graphics runs this test in a sandbox of its own, and MyApplication loads the native
// logging library, which the JVM lets only one sandbox class loader load.
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrImageDrawerTest {

    /** A record's box is covered in its surroundings' colour and its translation written in a contrasting one. */
    @Test
    public void translationCoversTheRecordsBox() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(250, 240, 200));
        for (int x = 30; x < 90; x++) {
            photo.setPixel(x, 20, Color.BLACK); // an original text's stroke
        }
        ArrayList<AppImageScanTranslateRecord> records = new ArrayList<>();
        records.add(record(new AppRect(20, 10, 100, 30), ""));
        records.add(record(new AppRect(20, 50, 160, 90), "早上好"));

        Bitmap out = OcrImageDrawer.render(photo, records, photo);

        assertEquals(200, out.getWidth());
        assertEquals(Color.rgb(250, 240, 200), out.getPixel(180, 20)); // outside the boxes: the photo
        assertEquals("the stroke is covered", Color.rgb(250, 240, 200), out.getPixel(60, 20));
        int dark = 0;
        for (int x = 20; x < 160; x++) {
            for (int y = 50; y < 90; y++) {
                if (Color.red(out.getPixel(x, y)) < 100) {
                    dark++;
                }
            }
        }
        assertNotEquals("the translation is drawn dark on the light patch", 0, dark);
    }

    /** A translation too long for its thin box is drawn at the smallest size rather than hanging the drawing. */
    @Test
    public void aLongTranslationInAThinBoxIsStillDrawn() throws InterruptedException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        ArrayList<AppImageScanTranslateRecord> records = new ArrayList<>();
        records.add(record(new AppRect(20, 10, 60, 13), "早上好".repeat(100)));

        Thread drawing = new Thread(() -> OcrImageDrawer.render(photo, records, photo));
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(20000);
        assertFalse("the drawing ends", drawing.isAlive());
    }

    private static AppImageScanTranslateRecord record(AppRect rect, String translation) {
        AppImageScanTranslateRecord record = new AppImageScanTranslateRecord();
        record.rect = rect;
        record.targetText = translation;
        return record;
    }
}
