package com.tencent.tar.internal;

import com.tencent.tar.camera.CameraProvider;

/**
 * Camera frames and sensor samples that come from the host instead of the device.
 */
public interface ExternalDataProvider {

    CameraProvider getCameraProvider();

    InertialProvider getInertialProvider();

    int getFrameWidth();

    int getFrameHeight();

    /** True when the provider starts and stops itself. */
    boolean selfControl();
}
