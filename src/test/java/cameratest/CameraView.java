/*
 * Plays the back camera for camera tests. install registers camera 0 and grants the permissions
 * the app checks. sees turns a 720×1280 portrait bitmap into a 1280×720 landscape NV21 frame with
 * neutral chroma. It then fires surfaceCreated on the preview's holder, sets the camera's preview
 * size and hands the frame to the preview's onPreviewFrame. sees requires the page to have added,
 * as the last child of its content view, a SurfaceView that also implements
 * Camera.PreviewCallback.
 */
package cameratest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.Arrays;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** The test's back camera: what it sees is a portrait picture, delivered as the device does (NV21, turned a quarter left). */
public final class CameraView {

    private CameraView() {
    }

    /** A back camera the app may use. */
    public static void install(Application app) {
        // A default CameraInfo has facing 0, which is CAMERA_FACING_BACK.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Hands the picture (720×1280) to the preview the AR session put on the page. */
    public static void sees(Activity activity, Bitmap portrait) {
        Matrix turn = new Matrix();
        turn.postRotate(-90);
        // Rotating the 720×1280 portrait by -90° yields a 1280×720 landscape frame, matching the
        // preview size set below.
        Bitmap frame = Bitmap.createBitmap(portrait, 0, 0, 720, 1280, turn, true);
        int[] argb = new int[1280 * 720];
        // The stride of 1280 stores the pixels row by row at the frame's width, in the order
        // NV21's luma plane uses.
        frame.getPixels(argb, 0, 1280, 0, 0, 1280, 720);
        byte[] nv21 = new byte[1280 * 720 * 3 / 2];
        // The fill sets the chroma plane, which follows the 1280×720 luma bytes, to the neutral
        // value 128, so the frame has no colour. The loop below overwrites only the luma bytes.
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < argb.length; i++) {
            // Luma uses the weights 0.299, 0.587 and 0.114, scaled by 1000. For example, pure red
            // gives 255 × 299 / 1000 = 76, and white gives 255.
            nv21[i] = (byte) ((Color.red(argb[i]) * 299 + Color.green(argb[i]) * 587 + Color.blue(argb[i]) * 114) / 1000);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The preview is taken as the last child of the content view, the one the page added most
        // recently.
        SurfaceView preview = (SurfaceView) content.getChildAt(content.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Firing surfaceCreated lets the preview open and start the camera. Idling the main looper
        // afterwards runs whatever that start posts.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper();
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the frame, so the preview reads the buffer as 1280×720.
        parameters.setPreviewSize(1280, 720);
        camera.setParameters(parameters);
        ((Camera.PreviewCallback) preview).onPreviewFrame(nv21, camera);
    }
}
