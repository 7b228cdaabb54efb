package com.tencent.tar.jni;

import com.tencent.tar.internal.ARRecognition;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the AR engine's native markerless (SLAM) tracker, a native library that can't be
 * had. Every frame comes back as "not initialised yet": no pose, planes, points or recognitions.
 */
public class TARMarkerlessNative {

    /** Error code of a frame the tracker has not initialised on. */
    private static final int NOT_INITIALIZED = 1;
    private static long lastTimestamp;

    /**
     * The tracker's answer for one frame.
     */
    public static class SlamResult {

        public static class PlaneData {
            public float[] anchor;
            public FloatBuffer boundary;
        }

        private final int errorCode;
        private final long timeStamp;
        private Collection<ARRecognition> cloudRecognitions = new ArrayList<>();
        private List<float[]> recognitionBounds;

        SlamResult(int errorCode, long timeStamp) {
            this.errorCode = errorCode;
            this.timeStamp = timeStamp;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public float[] getPoseMatrix() {
            return null;
        }

        public float[] getPointCloud() {
            return null;
        }

        public List<PlaneData> getPlanes() {
            return null;
        }

        public float[] getAllMapPoints() {
            return null;
        }

        public float[] getInitMatched() {
            return null;
        }

        public float[] getFeaturePoints() {
            return null;
        }

        public long getNativeInitTime() {
            return 0;
        }

        public long getNativeFirstPlaneTime() {
            return 0;
        }

        public int getKeyFramesSize() {
            return 0;
        }

        public int getMapPointsSize() {
            return 0;
        }

        public int getPlaneStatusCode() {
            return errorCode;
        }

        public Collection<ARRecognition> getCloudRecognitions() {
            return cloudRecognitions;
        }

        public void setCloudRecognitions(Collection<ARRecognition> recognitions) {
            cloudRecognitions = recognitions;
        }

        public List<float[]> getRecognitionBounds() {
            return recognitionBounds;
        }

        public void setRecognitionBounds(List<float[]> bounds) {
            recognitionBounds = bounds;
        }
    }

    public static void tarInitialize(String configFile, String dataDir, int width, int height) {
    }

    public static void tarRelease() {
    }

    public static void tarReset() {
    }

    public static void tarSendCommand(int command, int value, int extra, String text) {
    }

    public static SlamResult tarOnFrame(int width, int height, byte[] data, int format, long timestamp) {
        return new SlamResult(NOT_INITIALIZED, timestamp);
    }

    public static void tarOnFrameAsync(int width, int height, byte[] data, int format, long timestamp) {
        lastTimestamp = timestamp;
    }

    public static SlamResult tarOnResultAsync() {
        return new SlamResult(NOT_INITIALIZED, lastTimestamp);
    }

    public static byte[] getNativeTinyFrame(byte[] data, int width, int height, int format) {
        return null;
    }

    public static int tarGetTinyFrameWidth() {
        return 0;
    }

    public static int tarGetTinyFrameHeight() {
        return 0;
    }

    public static void tarGetProjectionMatrix(int width, int height, int rotation, float near, float far,
            float[] intrinsics, float[] matrix) {
        android.opengl.Matrix.perspectiveM(matrix, 0, 60, height == 0 ? 1 : (float) width / height, near, far);
    }

    /** Nothing is tracked, so nothing is hit. */
    public static int tarHitTestV2(float x, float y, float[] matrix, int[] hitTypes, int[] hitIds) {
        return -1;
    }

    public static int tarHitTestV3(float x, float y, float[] pose, float[] projection, float[] hitMatrix) {
        return -1;
    }

    public static void tarUpdateSensorDataArray(int[] types, long[] timestamps, float[] values, int[] count) {
    }

    public static int tarGetRecognitionCount() {
        return 0;
    }

    public static void tarGetRecognition(int index, int[] cls, int[] label, int[] id, float[] pose, float[] bounds) {
    }

    public static void tarOnWillRecognition(int frameId) {
    }

    public static void tarOnRecognitionItemReady(int frameId, int cls, int label, float left, float top, float width,
            float height) {
    }

    public static void tarOnRecognitionFinished(boolean found) {
    }

    public static boolean tarProfilerSupported() {
        return false;
    }

    public static void tarStartProfiler() {
    }

    public static void tarStopProfiler() {
    }
}
