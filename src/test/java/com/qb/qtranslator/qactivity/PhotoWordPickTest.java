/*
 * Checks the word-pick mode of PhotoActivity. The camera is made to see a word drawn at the centre
 * of the mask's focus box. Accelerometer readings of a still phone are then sent until the result
 * view's text contains the translation. texts flattens a view tree into one string, and wordInBox
 * maps the focus box from mask coordinates into a 720x1280 frame.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static looper.RealTime.idle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qview.MaskMidEmptyView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import cameratest.CameraView;
import cameratest.ShadowYuvImageJpeg;
import domain.DomainUtil;
import stubserver.WupGateway;

/** Word pick: a word held still in the camera's box is read and its translation shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowYuvImageJpeg.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoWordPickTest {

    /**
     * The walk is depth-first: each TextView adds its text plus a space, and any other leaf adds
     * nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The word in the middle of the box the mask shows. */
    private static Bitmap wordInBox(String word, MaskMidEmptyView mask) {
        Rect box = mask.getFocusRect();
        Bitmap seen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        seen.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(90);
        paint.setTextAlign(Paint.Align.CENTER);
        // The box centre is scaled by frame size over mask size. A centre x of 360 stays 360 in a
        // 720-wide mask but becomes 240 in a 1080-wide one. Centre alignment puts the middle of
        // the word there, and the baseline sits 30 px lower.
        new Canvas(seen).drawText(word, 720f * box.centerX() / mask.getMaskWidth(),
                1280f * box.centerY() / mask.getMaskHeight() + 30, paint);
        return seen;
    }

    @Test
    public void heldWordIsTranslated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        CameraView.install(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow sensor manager before the activity is built, so
        // one exists when the activity starts.
        shadowOf(sensors).addSensor(accelerometer);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().setClass(app, PhotoActivity.class)).setup().get();
        // The page is switched to word mode before the camera sees anything.
        activity.findViewById(R.id.word_button).performClick();

        CameraView.sees(activity, wordInBox("teacher", activity.findViewById(R.id.mask_view)));
        idle(200);

        View result = activity.findViewById(R.id.word_result_view);
        // Each round sends a single reading of 9.8 on the y axis only, matching a phone held
        // upright and still, with a timestamp that rises each time. It then lets 120 ms pass, for
        // at most 100 rounds.
        for (int i = 0; i < 100 && !texts(result).contains("老师"); i++) { // the phone is held still
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(i).setValues(new float[]{0f, 9.8f, 0f}).build());
            idle(120);
        }
        // The collected text is the failure message, so a miss shows what the result view held.
        assertTrue(texts(result), texts(result).contains("teacher") && texts(result).contains("老师"));
        assertTrue(result.getVisibility() == View.VISIBLE);
    }
}
