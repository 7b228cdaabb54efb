package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qview.MaskMidEmptyView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import cameratest.ShadowYuvImageJpeg;
import domain.DomainUtil;
import stubserver.WupGateway;

/** Word pick: a word held still in the camera's box is read and its translation shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowYuvImageJpeg.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoWordPickTest {

    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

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

    /** A portrait camera view of the word in the box, as the camera delivers it: NV21, turned a quarter left. */
    private static byte[] cameraSees(String word, MaskMidEmptyView mask) {
        Rect box = mask.getFocusRect();
        Bitmap seen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        seen.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(90);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(seen).drawText(word, 720f * box.centerX() / mask.getMaskWidth(),
                1280f * box.centerY() / mask.getMaskHeight() + 30, paint);
        Matrix turn = new Matrix();
        turn.postRotate(-90);
        Bitmap frame = Bitmap.createBitmap(seen, 0, 0, 720, 1280, turn, true);
        int[] argb = new int[1280 * 720];
        frame.getPixels(argb, 0, 1280, 0, 0, 1280, 720);
        byte[] nv21 = new byte[1280 * 720 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < argb.length; i++) {
            nv21[i] = (byte) ((Color.red(argb[i]) * 299 + Color.green(argb[i]) * 587 + Color.blue(argb[i]) * 114) / 1000);
        }
        return nv21;
    }

    @Test
    public void heldWordIsTranslated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().setClass(app, PhotoActivity.class)).setup().get();
        activity.findViewById(R.id.word_button).performClick();

        ViewGroup content = activity.findViewById(android.R.id.content);
        SurfaceView preview = (SurfaceView) content.getChildAt(content.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle(100);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(1280, 720);
        camera.setParameters(parameters);
        ((Camera.PreviewCallback) preview).onPreviewFrame(cameraSees("teacher", activity.findViewById(R.id.mask_view)), camera);
        idle(200);

        View result = activity.findViewById(R.id.word_result_view);
        for (int i = 0; i < 100 && !texts(result).contains("老师"); i++) { // the phone is held still
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(i).setValues(new float[]{0f, 9.8f, 0f}).build());
            idle(120);
        }
        assertTrue(texts(result), texts(result).contains("teacher") && texts(result).contains("老师"));
        assertTrue(result.getVisibility() == View.VISIBLE);
    }
}
