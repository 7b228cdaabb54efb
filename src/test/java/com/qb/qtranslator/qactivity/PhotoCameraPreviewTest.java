package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import static org.robolectric.Shadows.shadowOf;

/** The photo page opened from the translate tab starts on the camera: its preview runs, no result is shown, and word pick opens the word box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PhotoCameraPreviewTest {

    @Test
    public void openedFromTheTabItShowsTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().setClass(app, PhotoActivity.class)).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue("the camera preview runs", content.getChildAt(content.getChildCount() - 1) instanceof SurfaceView);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.full_screen_result_image_view).getVisibility());
        activity.findViewById(R.id.word_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.word_result_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.camera_image_button).getVisibility());
    }
}
