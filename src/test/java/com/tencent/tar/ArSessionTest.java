package com.tencent.tar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.tencent.tar.marker.MarkerSessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArSessionTest {

    /** The marker session the photo screen runs: configure, check the device, resume, update, pause. */
    @Test
    public void markerSessionRunsOnADeviceWithACamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Session session = new Session(activity);
        com.tencent.tar.Config config = new com.tencent.tar.Config(activity);
        config.enableMarker();
        config.disable(268);
        session.configure(config);

        assertFalse("no camera, no AR", session.isSupported());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        assertTrue(session.isSupported());

        assertTrue(session.getHelper() instanceof MarkerSessionHelper);
        assertNull("not running yet", session.update());
        session.resume();
        try {
            Frame frame = session.update();
            assertNotNull(frame);
            assertEquals(Frame.TrackingState.NOT_TRACKING, frame.getTrackingState());
        } finally {
            session.pause();
        }
        assertNull(session.update());
    }

    @Test
    public void poseMatrixRoundTripAndInverse() {
        float s = (float) Math.sqrt(0.5);
        Pose pose = new Pose(new float[]{1, 2, 3}, new float[]{0, 0, s, s}); // 90° about z
        float[] point = new float[3];
        pose.transformPoint(new float[]{1, 0, 0}, 0, point, 0);
        assertArrayEquals(new float[]{1, 3, 3}, point, 1e-5f);

        float[] matrix = new float[16];
        pose.toMatrix(matrix, 0);
        float[] again = new float[16];
        Pose.fromTarMatrix(matrix).toMatrix(again, 0);
        assertArrayEquals(matrix, again, 1e-5f);

        float[] identity = new float[16];
        pose.compose(pose.inverse()).toMatrix(identity, 0);
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, identity, 1e-5f);
    }
}
