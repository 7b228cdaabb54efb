package com.tencent.tar.face;

import android.content.Context;
import android.util.Log;

import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.facerecognize.FaceRecoRequest;
import com.tencent.tar.cloud.facerecognize.FaceRecoResult;
import com.tencent.tar.cloud.markerclasses.CloudResult;
import com.tencent.tar.cloud.markerclasses.MarkerClassesRequest;
import com.tencent.tar.jni.TARMarkerNative;

import java.util.List;

/**
 * @hide
 */
public class TAREngine {
    private static final String TAG = "TAREngine";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static TAREngine mTARController;
    /**
     * Built with the no-argument constructor, so it has no config or helper. Native setup is done
     * by tarFaceInitialize, not by the plugin's initialize.
     */
    FacePlugin mPlugin = new FacePlugin();

    public static TAREngine getInstance() {
        if (mTARController == null)
            mTARController = new TAREngine();
        return mTARController;
    }

    /**
     * Always returns true, whatever the native setup calls do.
     */
    public boolean tarFaceInitialize(Context context, String manifest, int textureId, int width, int frameMode) {
        // initialize fundamental elements
        TARMarkerNative.tarFaceSetup(manifest);
        Log.e("face", " tar face setupdone ");
        TARMarkerNative.tarFaceLowPerf();
        TARMarkerNative.tarSetFrameMode(frameMode);
        TARMarkerNative.tarFaceSetTrackLevel(2);
        return true;
    }

    public List<FaceRecognition> tarFaceDetect(int width, int height, byte[] data) {
        // Format 3 sends false as the native flag, because only format 4 sets it. The same holds
        // for tarFaceTrack.
        return mPlugin.detectFace(width, height, 3, data);
    }

    // track face in given picture. Note, the given picture is best in video mode.
    public List<FaceRecognition> tarFaceTrack(int width, int height, byte[] data) {
        return mPlugin.trackFace(width, height, 3, data);
    }

    // the minimal face size that need to detect
    public void tarFaceSetMin(float size) {
        // Same native call as FacePlugin.setFaceMin; mPlugin is not involved.
        TARMarkerNative.tarFaceSetMin(size);
    }

    // set face predict thread num
    public void tarFaceSetThreadNum(int num) {
        TARMarkerNative.tarFaceSetThreadNum(num);
    }

    public void tarFaceRelease() {
        TARMarkerNative.tarFaceRelease();
    }

    /**
     * this function is used for cloud face recognize
     * best call in threads
     *
     * @param request (avoid too much parameters)
     * @return
     */
    public FaceRecoResult tarFaceRecoRequest(FaceRecoRequest request) {
        // lazy initialization
        CloudManager.getInstance().initV1();
        return CloudManager.getInstance().requestFaceRecognize(request);
    }

    public void startCloud() {
        CloudManager.getInstance().startCloud();
    }

    public void stopCloud() {
        CloudManager.getInstance().stopCloud();
    }

    /**
     * this function is used for use cloud to get classname of marker
     * best call in threads
     *
     * @param request (avoid too much parameters)
     * @return
     */
    public CloudResult tarMarkerClassesRecoRequest(MarkerClassesRequest request) {
        // lazy initialization
        CloudManager.getInstance().initV1();
        return CloudManager.getInstance().requestMarkerClassesRecognize(request);
    }

}
