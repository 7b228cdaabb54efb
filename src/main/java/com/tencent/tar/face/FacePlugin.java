/*
 * Connects the native face tracker to the plugin lifecycle: initialize configures the native side
 * from the session config, onFrame tracks faces in each image and wraps them into a Frame, and
 * release frees the native face resources. Native detect and track calls write into two reused
 * buffers, a face count and a flat float array of per-face records. onFrame and resolveFaceResult
 * unpack those buffers into FaceRecognition objects, and detectFace and trackFace offer the same
 * unpacking to package callers. Because every call shares these buffer fields, each result must be
 * unpacked before the next native call overwrites them.
 */
package com.tencent.tar.face;

import android.content.Context;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.jni.TARMarkerlessNative;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FacePlugin extends TarPlugin {
    /**
     * Number of floats per face record: slots 0–3 hold the rectangle, 4 the score, 5–140 the 136
     * landmark values and 141–143 the head rotation; the last three slots are not read here.
     */
    private static final int FACE_SEG_LEN = 147;

    private FaceSessionHelper mHelper;
    /**
     * Single slot that the native call fills with the number of faces found.
     */
    private int[] face_number_store = new int[1];
    /**
     * Room for ten records (1470 floats), which is why face counts are capped at ten before
     * indexing.
     */
    private float[] face_information_store = new float[FACE_SEG_LEN * 10];

    /**
     * Passes a null config and leaves mHelper null, so getHelper returns null; detectFace,
     * trackFace and the setters need neither.
     */
    public FacePlugin() {
        super(null);
    }

    public FacePlugin(Context context, Config tarConfig) {
        super(tarConfig);
        mHelper = new FaceSessionHelper(this);
    }


    @Override
    public int pluginId() {
        return 4;
    }

    @Override
    public String pluginName() {
        return "face";
    }

    @Override
    public void initialize() {
        // initialize fundamental elements
        TARMarkerNative.tarFaceSetup(mConfig.get().getStringValue(262913));
        TARMarkerNative.tarSetFrameMode(mConfig.get().getIntegerValue(262658));
        TARMarkerNative.tarFaceLowPerf();
        TARMarkerNative.tarFaceSetTrackLevel(2);
    }

    @Override
    public void reset() {

    }

    // release native face resources
    @Override
    public void release() {
        Log.d("face", "release tar face now");
        TARMarkerNative.tarFaceRelease();
    }

    @Override
    public SessionHelper getHelper() {
        return mHelper;
    }

    // builds an empty frame, attaching a downscaled copy of the image when the native side provides one
    @Override
    public Frame GetTinyEmptyFrame(ImageFrame frame) {
        byte[] tinyData = TARMarkerlessNative.getNativeTinyFrame(frame.getData(), frame.getWidth(),
                frame.getHeight(), frame.getFormat());
        // An absent or empty tiny image leaves the original frame as it is. Otherwise a copy built
        // from the frame carries the tiny data and the tiny frame size reported by the native
        // side.
        ImageFrame resultFrame = tinyData != null && tinyData.length > 0
                ? ImageFrame.createBuilder(frame).setHasTinyFrame(true).setTinyFrameData(tinyData)
                .setTinyFrameWidth(TARMarkerlessNative.tarGetTinyFrameWidth())
                .setTinyFrameHeight(TARMarkerlessNative.tarGetTinyFrameHeight()).build() : frame;
        // No recognitions are attached, so the frame carries only the image.
        return Frame.fromNativeResult(null, Frame.PoseSource.FROM_FACE_RECO, resultFrame, null);
    }

    @Override
    public Frame onCameraFrame(ImageFrame cameraFrame) {
        // Always returns null; face results come from onFrame.
        return null;
    }

    @Override
    public Frame onFrame(ImageFrame newFrame) {
        // The timing wraps only the native call, so the logged cost excludes the unpacking below.
        long start = System.currentTimeMillis();
        int ret = TARMarkerNative.tarTrackFace(newFrame.getWidth(), newFrame.getHeight(), newFrame.getData(), newFrame.getFormat() == 4, face_information_store, face_number_store);
        long end = System.currentTimeMillis();
        List<ARRecognition> arrayRecog = new ArrayList<>();
        Log.d("face", "ret=" + ret + "----face track cost: " + (end - start));
        // Any non-zero status leaves the list empty, but a Frame is still returned with the image.
        if (ret == 0) {
            int num = face_number_store[0];
            Log.d("face", "num=" + num);
            // fix to max 10
            num = num > 10 ? 10 : num;
            // Same unpacking as resolveFaceResult: face i starts at i*147, so face 2 starts at
            // 294, its score sits at 298, its landmarks at 299–434 and its rotation at 435–437.
            for (int i = 0; i < num; ++i) {
                float[] rect = new float[4];
                rect[0] = face_information_store[i * FACE_SEG_LEN + 0];
                rect[1] = face_information_store[i * FACE_SEG_LEN + 1];
                rect[2] = face_information_store[i * FACE_SEG_LEN + 2];
                rect[3] = face_information_store[i * FACE_SEG_LEN + 3];
                float score = face_information_store[i * FACE_SEG_LEN + 4];
                float[] landmarks = new float[136];
                for (int j = 0; j < 136; ++j) {
                    landmarks[j] = face_information_store[i * FACE_SEG_LEN + 5 + j];
                }
                float[] headrot = new float[3];
                headrot[0] = face_information_store[i * FACE_SEG_LEN + 141];
                headrot[1] = face_information_store[i * FACE_SEG_LEN + 142];
                headrot[2] = face_information_store[i * FACE_SEG_LEN + 143];


                FaceRecognition faceRecog = new FaceRecognition();
                faceRecog.mAngels = headrot;
                faceRecog.mLandMarks = landmarks;
                faceRecog.mRect = rect;
                faceRecog.mScore = score;
                arrayRecog.add(faceRecog);
            }
        }
        return Frame.fromNativeResult(arrayRecog, Frame.PoseSource.FROM_FACE_RECO, newFrame, null);
    }


    // sensor data update info
    @Override
    public void onSendSensorData(Collection<InertialProvider.SensorEventData> sensorData) {

    }

    // this is for debugging
    @Override
    public void startProfiler() {

    }

    @Override
    public void stopProfiler() {

    }

    @Override
    public void getProjectionMatrix(int textureId, int mode, int min, float near, float far, float[] array) {

    }

    /**
     * detect one face with given picture
     *
     * @return list of faceRecognition, which indicate the found face in given picture
     **/
    List<FaceRecognition> detectFace(int width, int height, int format, byte[] data) {
        // Differs from trackFace only in the native call; a non-zero status gives an empty list
        // rather than stale buffer contents.
        int ret = TARMarkerNative.tarDetectFace(width, height, data, format == 4, face_information_store, face_number_store);
        List<FaceRecognition> array = new ArrayList<>();
        Log.d("detect face", "ret=" + ret);
        if (ret == 0) {
            array = resolveFaceResult();
        }
        return array;
    }

    /**
     * track face in given picture. Note, the given picture is best in video mode.
     *
     * @return list of faceRecognition, which indicate the found face in given picture
     **/
    List<FaceRecognition> trackFace(int width, int height, int format, byte[] data) {
        Log.d("detect face", "isYv " + (format == 4));
        // Uses the same buffers as onFrame, so interleaving with onFrame overwrites results that
        // have not yet been unpacked.
        int ret = TARMarkerNative.tarTrackFace(width, height, data, format == 4, face_information_store, face_number_store);
        List<FaceRecognition> array = new ArrayList<>();
        Log.d("detect face", "ret=" + ret);
        if (ret == 0) {
            array = resolveFaceResult();
        }
        return array;
    }

    // the minimal face size that need to detect
    void setFaceMin(float size) {
        TARMarkerNative.tarFaceSetMin(size);
    }

    // set face predict thread num
    void setThreadNum(int num) {
        TARMarkerNative.tarFaceSetThreadNum(num);
    }

    // transfer float face array info to java face recognition
    List<FaceRecognition> resolveFaceResult() {
        // Must run right after a native detect or track call, since it reads whatever the last
        // call left in the shared buffers; a count of zero or less yields an empty list.
        List<FaceRecognition> array = new ArrayList<>();
        int num = face_number_store[0];
        Log.d("face", "num=" + num);
        // fix to max 10
        num = num > 10 ? 10 : num;

        // Each face gets fresh arrays, so the returned objects do not alias the reused buffer.
        for (int i = 0; i < num; ++i) {
            float[] rect = new float[4];
            rect[0] = face_information_store[i * FACE_SEG_LEN + 0];
            rect[1] = face_information_store[i * FACE_SEG_LEN + 1];
            rect[2] = face_information_store[i * FACE_SEG_LEN + 2];
            rect[3] = face_information_store[i * FACE_SEG_LEN + 3];
            float score = face_information_store[i * FACE_SEG_LEN + 4];
            float[] landmarks = new float[136];
            for (int j = 0; j < 136; ++j) {
                landmarks[j] = face_information_store[i * FACE_SEG_LEN + 5 + j];
            }
            float[] headrot = new float[3];
            headrot[0] = face_information_store[i * FACE_SEG_LEN + 141];
            headrot[1] = face_information_store[i * FACE_SEG_LEN + 142];
            headrot[2] = face_information_store[i * FACE_SEG_LEN + 143];

            FaceRecognition faceRecog = new FaceRecognition();
            faceRecog.mAngels = headrot;
            faceRecog.mLandMarks = landmarks;
            faceRecog.mRect = rect;
            faceRecog.mScore = score;
            array.add(faceRecog);
        }

        return array;
    }

}
