package com.tencent.tar.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Basic camera preview surface.
 */
public class TARBasicCameraPreview extends SurfaceView {

    /**
     * Constructor for creating a basic camera preview surface.
     * @param context Android context
     */
    public TARBasicCameraPreview(Context context) {
        super(context);
    }

    /**
     * Constructor for creating a basic camera preview surface.
     * @param context Android context
     * @param attrs   Android attribute set.
     */
    public TARBasicCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Constructor for creating a basic camera preview surface.
     * @param context      Android context
     * @param attrs        Android attribute set.
     * @param defStyleAttr Default style attribute.
     */
    public TARBasicCameraPreview(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * These lifecycle calls have empty bodies in this class, so on a plain instance they change
     * nothing.
     */
    public void requestStart() {

    }

    public void requestStop() {

    }

    /**
     * textureId is not read in this class.
     */
    public void openCamera(int textureId) {

    }


    public void startCamera() {

    }


    public void stopCamera() {

    }



    public void destroyCamera() {

    }
}
