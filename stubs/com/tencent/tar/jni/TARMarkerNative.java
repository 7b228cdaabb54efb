package com.tencent.tar.jni;

import android.content.Context;

import java.util.Arrays;

/**
 * Stand-in for the AR engine's native marker, face and visual-odometry tracker (a native library
 * that can't be had). It keeps the markers it is given, finds none of them in a frame, detects
 * no face and tracks nothing, so the SDK's Java side runs with empty results. Its licence check
 * (tarInitializeVerify) always refuses: after it no marker can be added.
 */
public class TARMarkerNative {

    private static final int NOT_FOUND = -1;
    private static boolean licenceRefused;

    public static void tarInitialize(String dataDir, int width, int height, int[] markerIds) {
        licenceRefused = false;
        Arrays.fill(markerIds, 0);
    }

    public static void tarInitializeVerify(Context context, String appId, String appKey, String dataDir, int width,
            int height, int[] markerIds) {
        licenceRefused = true;
        Arrays.fill(markerIds, 0);
    }

    public static void tarRelease() {
    }

    public static void tarSetFrameMode(int mode) {
    }

    public static int tarOnFrameV2(int width, int height, byte[] data, int format) {
        return 0;
    }

    public static byte[] getNativeTinyFrame(byte[] data, int width, int height, int format) {
        return null;
    }

    public static void tarGetProjectionMatrix(int width, int height, float near, float far, float[] matrix) {
        android.opengl.Matrix.perspectiveM(matrix, 0, 60, height == 0 ? 1 : (float) width / height, near, far);
    }

    public static int tarGetMarkerTransformAndScreenV2(int id, float[] modelMatrix, float[] corners, float[] area) {
        return NOT_FOUND;
    }

    private static int addMarker(int id, int[] markerIds) {
        if (licenceRefused) {
            return NOT_FOUND;
        }
        for (int i = 0; i < markerIds.length; i++) {
            if (markerIds[i] <= 0) {
                markerIds[i] = id;
                return 0;
            }
        }
        return NOT_FOUND;
    }

    public static int tarAddMarker(int id, String type, String dir, String name, int[] markerIds) {
        return addMarker(id, markerIds);
    }

    public static int tarAddMarkerRegen(int id, String type, String dir, String name, int[] markerIds, boolean regen) {
        return addMarker(id, markerIds);
    }

    public static int tarAddMarkerBinary(int id, String type, String dir, String name, byte[] image, int length,
            int[] markerIds) {
        return addMarker(id, markerIds);
    }

    public static int tarAddMarkerBinaryRegen(int id, String type, String dir, String name, byte[] image, int length,
            int[] markerIds, boolean regen) {
        return addMarker(id, markerIds);
    }

    public static int tarAddCloudMarker(int id, String type, String dir, String name, byte[] image, int length,
            float[] corners, int cornerCount, String url, int[] markerIds, boolean regen) {
        return addMarker(id, markerIds);
    }

    public static int tarDelMarker(int id, int[] markerIds) {
        for (int i = 0; i < markerIds.length; i++) {
            if (markerIds[i] == id) {
                markerIds[i] = 0;
                return 0;
            }
        }
        return NOT_FOUND;
    }

    public static void tarSetMarkerStatus(int id, boolean enabled, int[] markerIds, int[] statusIds) {
    }

    public static void tarSmartMotionDetect(int width, int height, byte[] data, boolean rgba, int[] characteIds,
            int[] flags) {
    }

    public static boolean tarProfilerSupported() {
        return false;
    }

    public static void tarStartProfiler() {
    }

    public static void tarStopProfiler() {
    }

    public static void tarFaceSetup(String modelDir) {
    }

    public static void tarFaceRelease() {
    }

    public static void tarFaceLowPerf() {
    }

    public static void tarFaceSetMin(float size) {
    }

    public static void tarFaceSetThreadNum(int num) {
    }

    public static void tarFaceSetTrackLevel(int level) {
    }

    /** Writes the face count (none) into faceCount[0]. */
    public static int tarDetectFace(int width, int height, byte[] data, boolean rgba, float[] faceInfo, int[] faceCount) {
        faceCount[0] = 0;
        return 0;
    }

    public static int tarTrackFace(int width, int height, byte[] data, boolean rgba, float[] faceInfo, int[] faceCount) {
        faceCount[0] = 0;
        return 0;
    }

    public static void tarVIOInitialize(String cameraParam, int width, int height) {
    }

    public static void tarVIOReset() {
    }

    public static int tarVIOGetTargetRectVP(int id, int width, int height, byte[] data, boolean rgba, float[] point,
            float[] scale) {
        return NOT_FOUND;
    }

    public static void tarVoTrackingInit(String camera, int width, int height, int colorType, int colorWidth,
            int colorHeight, float viewSize, float focus) {
    }

    public static int tarVoTrackingOnFrame(int width, int height, byte[] data, boolean rgba) {
        return NOT_FOUND;
    }

    public static void tarVoTrackingRelease() {
    }

    public static void tarVoTrackingReset() {
    }

    public static void tarVoTrackingSetTrackingPoint(float x, float y) {
    }

    public static void tarVoTrackingGetLostCount(int[] count) {
    }

    public static void tarVoTrackingGetModelMatrix(float[] m) {
        android.opengl.Matrix.setIdentityM(m, 0);
    }

    public static void tarVoTrackingGetViewMatrix(float[] m) {
        android.opengl.Matrix.setIdentityM(m, 0);
    }

    public static void tarVoTrackingGetProjectionMatrix(float[] m) {
        android.opengl.Matrix.setIdentityM(m, 0);
    }

    public static void tarVoTrackingGetMvpMatrix(float[] m) {
        android.opengl.Matrix.setIdentityM(m, 0);
    }

    public static void tarVoTrackingGetOriginTrackingScale(float[] scale) {
    }

    public static void tarVoTrackingGetTrackingPoint(float[] point) {
    }

    /** Writes the tracking state (lost) into state[0]. */
    public static void tarVoTrackingGetTrackingState(int[] state) {
        state[0] = NOT_FOUND;
    }
}
