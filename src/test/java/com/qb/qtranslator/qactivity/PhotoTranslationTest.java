/*
 * Holds two independent checks. The first writes a JPEG with English text to the cache, launches
 * PhotoActivity as a share of that file, and polls until the finish layout shows. It then checks
 * the result image and the records the document button sends to OcrResultActivity. The second
 * builds an OCRTouchImageView on its own and replays a two-finger gesture through touch, expecting
 * no click.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.ocr.OCRTouchImageView;
import com.qb.qtranslator.qutil.BaseDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import domain.DomainUtil;
import drabevia.QB.AppImageScanTranslateRecord;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslationTest {
    /** A picture shared to the app is read, translated through the gateway and drawn; its records go to the document screen. */
    @Test
    public void sharedPictureIsTranslatedAndOpensAsDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The legacy wup domain is pointed at the stub gateway before the activity sends anything.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        // A camera with id 0 and the CAMERA permission are registered with the shadows before the
        // activity is built, even though the picture comes from a file.
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // The picture is 640x200 and white, with one text line at baseline y 100. The 640 width is
        // checked again on the drawn result.
        Bitmap picture = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        new Canvas(picture).drawText("Good morning teacher", 30, 100, paint);
        File file = new File(app.getCacheDir(), "shared.jpg");
        // The image is saved as JPEG at quality 90. Try-with-resources closes the stream, so the
        // file is complete before the activity reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The pic extra carries the file URI as a string, and the from extra marks the launch as a
        // share.
        Intent intent = new Intent(app, PhotoActivity.class)
                .putExtra("pic", Uri.fromFile(file).toString()).putExtra("from", "share");
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        View done = activity.findViewById(R.id.finish_button_layout);
        // The wait runs at most 1000 rounds of a 20 ms sleep plus a main-looper idle, about 20 s
        // in all.
        for (int i = 0; i < 1000 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the result is shown", View.VISIBLE, done.getVisibility());
        // The result image must be a BitmapDrawable or the cast fails. A width of 640 means the
        // drawn result keeps the source picture's width.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.full_screen_result_image_view)).getDrawable()).getBitmap();
        assertEquals(640, shown.getWidth());

        activity.findViewById(R.id.add_document_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OcrResultActivity.class.getName(), next.getComponent().getClassName());
        // The records arrive as a byte array that deserializes to a list, and only its first entry
        // is checked.
        List<?> records = (List<?>) BaseDataUtil.deserialize(next.getByteArrayExtra("ocrDocumentResult"));
        AppImageScanTranslateRecord record = (AppImageScanTranslateRecord) records.get(0);
        assertEquals("Good morning teacher", record.sourceText);
        assertEquals("好早上老师", record.targetText);
    }

    /** A pinch on the result picture zooms it and is no tap: the tap switches between original and translation. */
    @Test
    public void aPinchOnTheResultIsNoTap() {
        // The view is built with a null attribute set and made the content of a plain activity, so
        // it sits in a window.
        OCRTouchImageView view = new OCRTouchImageView(RuntimeEnvironment.getApplication(), null);
        Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(view);
        // A one-element array lets the lambda count clicks, because a local captured by a lambda
        // must be effectively final.
        int[] taps = {0};
        view.setOnClickListener(v -> taps[0]++);
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so
        // POINTER_DOWN and POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 200));
        // The fingers spread from 100 px apart on each axis (100 to 200) to 160 px apart (80 to
        // 240), which makes the pinch.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 80, 240, 240));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 80, 80, 240, 240));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 80));
        // Posted main-looper work runs here, so a click delivered after the gesture would still be
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, taps[0]);
    }

    /** A finger event with the pointers at the given x, y pairs. */
    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come as x, y pairs, so n is half the array length, and an odd trailing value
        // is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event has down time 0 and event time 10, no meta state or buttons, and precision 1
        // on both axes. Device id, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 10, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
