/*
 * Exercises the AR library under Robolectric: a marker session from configuration to pause, the
 * Pose math, and the markerless orientation provider. The session test supplies by hand what a
 * device would: a back camera registered with ShadowCamera, the preview surface's creation
 * callbacks and one camera frame. It then polls update until the image arrives. The orientation
 * test feeds sensor events straight into the provider.
 */
package com.tencent.tar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.marker.MarkerSessionHelper;
import com.tencent.tar.markerless.VoOrientationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArSessionTest {

    /**
     * The marker session the photo screen runs: configure, check the device, resume, take a camera
     * frame through the marker tracker, pause.
     */
    @Test
    public void markerSessionRunsOnADeviceWithACamera() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Session session = new Session(activity);
        com.tencent.tar.Config config = new com.tencent.tar.Config(activity);
        config.enableMarker();
        config.disable(268);
        session.configure(config);

        // With no camera registered in ShadowCamera the session reports no support, and
        // registering camera 0 facing back turns it on.
        assertFalse("no camera, no AR", session.isSupported());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        assertTrue(session.isSupported());

        assertTrue(session.getHelper() instanceof MarkerSessionHelper);
        // update returns null while the session is not running, both before resume and after the
        // pause at the end.
        assertNull("not running yet", session.update());
        session.resume();
        try {
            Frame frame = session.update();
            assertNotNull(frame);
            assertEquals(Frame.TrackingState.NOT_TRACKING, frame.getTrackingState());

            // The preview surface comes up and the camera delivers one grey NV21 frame.
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Once the session is resumed, the test takes its preview as the last child of the
            // activity's content view; the same view later serves as the camera's PreviewCallback.
            SurfaceView preview = (SurfaceView) content.getChildAt(content.getChildCount() - 1);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            // The callbacks are invoked by hand, so the session's surface handling runs as it
            // would when a real surface appears.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Camera camera = Camera.open(0);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(1280, 720);
            camera.setParameters(parameters);
            // NV21 is a full Y plane plus interleaved V/U at quarter resolution, so 1.5 bytes per
            // pixel: 1280 × 720 = 921600, plus 460800, gives 1382400 bytes. Filling the buffer
            // with 128 makes a flat mid-grey frame with neutral chroma.
            byte[] nv21 = new byte[1280 * 720 * 3 / 2];
            Arrays.fill(nv21, (byte) 128);
            ((Camera.PreviewCallback) preview).onPreviewFrame(nv21, camera);
            // The frame is handled off the test thread, so update is polled up to 250 times with
            // 20 ms sleeps, about 5 s in all.
            for (int i = 0; i < 250 && session.update().getImage() == null; i++) {
                Thread.sleep(20);
            }
            frame = session.update();
            assertNotNull("the camera frame reached the session", frame.getImage());
            assertEquals(1280, frame.getImage().getWidth());
            // With only the marker tracker configured, the pose comes from the marker path, and a
            // flat grey frame holds nothing to recognise.
            assertEquals(Frame.PoseSource.FROM_MARKER, frame.getPoseSource());
            assertTrue(frame.getRecognitions().isEmpty());
        } finally {
            session.pause();
        }
        assertNull(session.update());
    }

    @Test
    public void poseMatrixRoundTripAndInverse() {
        float s = (float) Math.sqrt(0.5);
        // With s = √0.5 = cos 45° = sin 45°, the quaternion (x, y, z, w) = (0, 0, s, s) has a
        // half-angle of 45°, which is a 90° turn.
        Pose pose = new Pose(new float[]{1, 2, 3}, new float[]{0, 0, s, s}); // 90° about z
        float[] point = new float[3];
        pose.transformPoint(new float[]{1, 0, 0}, 0, point, 0);
        // Rotating (1, 0, 0) by 90° about z gives (0, 1, 0), and adding the translation (1, 2, 3)
        // gives (1, 3, 3).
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

    /** The markerless orientation is ready once gravity is read, and then turns with the gyroscope. */
    @Test
    public void voOrientationTurnsWithTheGyroscopeAfterGravity() {
        VoOrientationProvider provider = new VoOrientationProvider((SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // A gravity reading of 9.805 m/s² straight along z makes the provider ready, with an angle
        // of 0 from gravity.
        provider.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY),
                new float[]{0, 0, 9.805f}).build());
        assertTrue(provider.isReady());
        assertEquals(0f, provider.angleFromGravity(), 1e-3f);

        provider.onSensorChanged(SensorEventBuilder.newBuilder(gyroscope, new float[]{0, 0, 0.5f})
                .setTimestamp(1_000_000_000L).build());
        // The two gyroscope samples are 1_020_000_000 − 1_000_000_000 = 20_000_000 ns = 0.02 s
        // apart. At 0.5 rad/s that is 0.01 rad about z, which would give a quaternion z of
        // sin(0.005) ≈ 0.005. That is far above the 1e-4 the assertion asks for.
        provider.onSensorChanged(SensorEventBuilder.newBuilder(gyroscope, new float[]{0, 0, 0.5f})
                .setTimestamp(1_020_000_000L).build());
        Quaternion orientation = new Quaternion();
        provider.getQuaternion(orientation);
        assertTrue("0.5 rad/s for 0.02 s turns about z", Math.abs(orientation.z()) > 1e-4f);
    }
}
