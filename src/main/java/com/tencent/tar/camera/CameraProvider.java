/*
 * Base for camera frame providers: error codes passed to FrameRequestCallback.onError, start, stop
 * and error callbacks, and delivery of frames to a single FrameAvailableListener. Subclasses
 * implement requestStart and requestStop and pass each frame to provideFrame. A static check
 * reports whether camera "0" is above the legacy hardware level.
 */
package com.tencent.tar.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class CameraProvider {
    /**
     * Negative codes passed as errCode to FrameRequestCallback.onError.
     */
    public static final int ERR_INVALID_REQUEST = -1;
    public static final int ERR_NOT_ACCESSABLE = -2;
    public static final int ERR_OPEN_FAILED = -3;
    public static final int ERR_STATE_ERROR = -4;

    /**
     * Inverse of isLeagcyCamera, so a null context or a device with no cameras reports support,
     * while a failed lookup reports none.
     */
    public static boolean isCamera2ApiSurpport(Context context) {
        return !isLeagcyCamera(context);
    }

    /**
     * Checks camera "0" only: LEGACY gives true and any other level false; a null context or empty
     * id list gives false; a null level or any exception gives true. A FULL-level device thus
     * gives false and support is reported.
     */
    private static boolean isLeagcyCamera(Context context) {
        if(context == null) {
            return false;
        }
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = cameraManager.getCameraIdList();
            if( ids.length == 0 ){
                return false;
            }
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics( "0" );
            Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if( hardwareLevel != null ){
                return (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;


    }

    public interface FrameRequestCallback{
        public void onStarted(CameraProvider provider);
        public void onStopped(CameraProvider provider);
        public void onError(CameraProvider provider,int errCode , String errDesc);

    }

    public interface FrameAvailableListener{
        public void onFrameAvailable( ImageFrame frame );
    }

    public abstract void requestStart(FrameRequestCallback callback);
    public abstract void requestStop();

    public boolean mFrontCamera = false;

    public int mCameraWidth;
    public int mCameraHeight;

    /**
     * Calls the listener synchronously on the caller's thread; with no listener set the frame is
     * dropped.
     */
    protected void provideFrame( ImageFrame frame ){
        if(null != mListener ){
            mListener.onFrameAvailable(frame);
        }
    }

    private FrameAvailableListener mListener;

    public void setFrameAvailableListener(FrameAvailableListener listener ){
        mListener = listener;
    }

    public int mFps;



}
