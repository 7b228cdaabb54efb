/*
 * An Activity that owns a CameraProviderInternal, registers itself as its listener and passes each
 * camera frame straight to a native method; startCamera and stopCamera only forward to the
 * provider.
 */
package com.tencent.tar.unity;

import android.app.Activity;
import android.os.Bundle;

public class InputProviderUnityPlugin extends Activity implements CameraProviderInternal.CameraListener {
    private CameraProviderInternal mCameraProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startCamera and stopCamera depend on onCreate having run, since they use this provider.
        mCameraProvider = new CameraProviderInternal(this);
        mCameraProvider.setListener(this);
    }

    public void onCameraData(long frameId, byte[] buf, int width, int height, int format, long timestamp) {
        onImageDataReady(frameId, buf, width, height, format, timestamp);
    }

    public void onCameraStarted() {
    }


    public void onCameraStopped() {
    }

    public void onCameraError() {
    }

    /**
     * Implemented in native code; each call receives a fresh copy of the frame bytes.
     */
    native void onImageDataReady(long frameId, byte[] buf, int width, int height, int format, long timestamp);

    public void startCamera() {
        mCameraProvider.requestStart();
    }

    public void stopCamera() {
        mCameraProvider.requestStop();
    }
}
