/*
 * Draws "hello world" in black on a white bitmap and hands it to ImageTranslation, with a
 * WupGateway started for each test. It polls until the callback delivers a result, which must
 * report "ok", recognise "hello", translate it and carry a fused bitmap. The test notes beforehand
 * whether /sdcard exists, and afterwards removes that tree only if the test created it.
 */
package com.tencent.translator.service.imagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.tencent.translator.entity.RequestData;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
// The plain Application: native graphics runs this test in a sandbox of its own, and MyApplication loads the native
// logging library, which the JVM lets only one sandbox class loader load.
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTranslationTest {
    private WupGateway gateway;
    // ImageTranslation saves both images under this fixed device path, which here is the host's.
    private final java.io.File dumpRoot = new java.io.File("/sdcard");
    private boolean dumpRootExisted;

    @Before
    public void startGateway() throws Exception {
        dumpRootExisted = dumpRoot.exists();
        gateway = WupGateway.start();
        RequestData.setWupUrl("https://" + gateway.domain());
    }

    @After
    public void stopGateway() throws Exception {
        gateway.stop();
        if (!dumpRootExisted && dumpRoot.exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dumpRoot.toPath())) {
                // Files.walk lists a directory before its contents, and reverse path order puts
                // deeper paths first. Each file is therefore deleted before its directory, which
                // File.delete needs to be empty.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    @Test
    public void aPhotographedTextComesBackTranslatedAndDrawnIn() throws Exception {
        Bitmap photo = Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        // Text size 56 with its baseline at y = 80 fits inside the 120-pixel height. Native
        // graphics mode makes drawText actually set the pixels that recognition reads.
        new Canvas(photo).drawText("hello world", 20, 80, paint);

        AtomicReference<ImageTranslateResult> result = new AtomicReference<>();
        new ImageTranslation(result::set, RuntimeEnvironment.getApplication(), true).translateImage(photo, "en", "zh");
        // Waits up to 400 × 50 ms = 20 s, and the AtomicReference makes a result set on another
        // thread visible here.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(50);
        }

        assertEquals("ok", result.get().getErrMsg());
        ImageScanTranslateRecord record = result.get().getResultArray().get(0);
        assertTrue(record.sourceText, record.sourceText.toLowerCase().contains("hello"));
        assertTrue(record.targetText, record.targetText.contains("你好"));
        assertNotNull(result.get().getFusionBitmap());
    }
}
