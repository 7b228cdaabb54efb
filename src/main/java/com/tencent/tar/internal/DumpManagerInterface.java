package com.tencent.tar.internal;

import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;

/**
 * Records a session's input and results, for replay and debugging.
 */
public interface DumpManagerInterface {

    void onImageFrameReady(ImageFrame frame);

    void onSensorDataAvailable(int sensorType, long timestamp, float[] values);

    void onResultFrameReady(Frame frame);

    void onReset();

    void onStop();
}
