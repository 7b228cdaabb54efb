package com.tencent.tar.application.engine;

/**
 * Gets cloud recognition answers and the camera steadiness check.
 */
public interface CloudResultListener {

    void arCloudRecResult(String json);

    void arMotionDetectResult(boolean cameraStable, int[] characteIds, int count);
}
