/*
 * Collects camera frames and inertial sensor events and passes each one to a single DataListener,
 * and also to a dump manager when one has been set through setDumpManger. The first constructor
 * builds its own providers from the config: a Camera2-based provider when the device supports it
 * and option 516 equals 2, otherwise a Camera1-based one, plus an InertialProviderImpl. The second
 * constructor takes both providers and the frame size from an ExternalDataProvider. In both,
 * options 266 and 267 decide whether the camera and sensor parts exist, and start() and stop()
 * touch only the parts that were built.
 */
package com.tencent.tar.internal;

import android.content.Context;

import com.tencent.tar.Config;
import com.tencent.tar.camera.CameraApi1Provider;
import com.tencent.tar.camera.CameraApi2Provider;
import com.tencent.tar.camera.CameraProvider;
import com.tencent.tar.camera.ImageFrame;

public class InputManager implements CameraProvider.FrameAvailableListener, InertialProvider.EventListener {

    private InertialProvider mSensorProvider;
    private CameraProvider mImageProvider;
    private DataListener mListener;
    private int mImageFrameWidth;
    private int mImageFrameHeight;

    private DumpManagerInterface mDumpManager;

    public interface DataListener {
        void onStarted();
        void onImageReady(ImageFrame imageFrame);
        void onSensorChanged(InertialProvider.SensorEventData sensorEventData);
        void onError(int error);
    }

    @Override
    public boolean isDeviceNeeded(int deviceType) {
        // Accepts every sensor type, so every event the provider sends reaches onSensorChanged.
        return true;
    }

    public InputManager(Context context, Config config, DataListener listener) {
        mImageProvider = null;
        mSensorProvider = null;
        mImageFrameWidth = 0;
        mImageFrameHeight = 0;
        mDumpManager = null;
        mListener = listener;

        if (config.isEnabled(266)) {
            // Width and height are read from options 514 and 515, and both stay 0 when option 266
            // is off.
            mImageFrameWidth = config.getIntegerValue(514);
            mImageFrameHeight = config.getIntegerValue(515);
            if (CameraProvider.isCamera2ApiSurpport(context) && config.getIntegerValue(516) == 2) {
                // The last argument is true only when option 518 equals 1.
                mImageProvider = new CameraApi2Provider(context, mImageFrameWidth, mImageFrameHeight, (config.getIntegerValue(518) == 1));
            } else {
                mImageProvider = new CameraApi1Provider(context, mImageFrameWidth, mImageFrameHeight, (config.getIntegerValue(518) == 1));
            }
            mImageProvider.setFrameAvailableListener(this);
        }
        if (config.isEnabled(267)) {
            mSensorProvider = new InertialProviderImpl(context);
            mSensorProvider.addEventListener(this);
        }
    }

    public int frameWidth() {
        return mImageFrameWidth;
    }
    public int frameHeight() {
        return mImageFrameHeight;
    }
    public void setDumpManger(DumpManagerInterface dm) {
        mDumpManager = dm;
    }

    public void onFrameAvailable(ImageFrame frame) {
        // The main listener is called first, and the dump manager then receives the same frame
        // object.
        mListener.onImageReady(frame);
        if (mDumpManager != null) {
            mDumpManager.onImageFrameReady(frame);
        }
    }

    public void onSensorChanged(InertialProvider.SensorEventData event) {
        mListener.onSensorChanged(event);
        if (mDumpManager != null) {
            mDumpManager.onSensorDataAvailable(event.sensorType, event.timestamp, event.values);
        }
    }

    public void start() {
        if (mImageProvider != null) {
            // Camera start is asynchronous: onStarted and onError arrive later through this
            // callback, and the stop notification is ignored.
            mImageProvider.requestStart(new CameraProvider.FrameRequestCallback() {
                public void onError(CameraProvider provider, int error, String message) {
                    mListener.onError(error);
                }

                public void onStarted(CameraProvider provider) {
                    mListener.onStarted();
                }

                public void onStopped(CameraProvider provider) {
                }
            });
        }
        if (mSensorProvider != null) {
            // Sensors are resumed right after the camera start is requested, without waiting for
            // the camera to report that it has started.
            mSensorProvider.resume();
        }
    }

    public void stop() {
        if (mImageProvider != null) {
            mImageProvider.requestStop();
        }
        if (mSensorProvider != null) {
            mSensorProvider.stop();
        }
    }

    public InputManager(Context context, Config config, DataListener listener, ExternalDataProvider provider) {
        mImageFrameWidth = 0;
        mImageFrameHeight = 0;
        mDumpManager = null;
        mListener = listener;
        // In this constructor the frame size always comes from the provider, even when option 266
        // is off.
        mImageFrameWidth = provider.getFrameWidth();
        mImageFrameHeight = provider.getFrameHeight();
        if (config.isEnabled(266)) {
            mImageProvider = provider.getCameraProvider();
            mImageProvider.setFrameAvailableListener(this);
        }
        if (config.isEnabled(267)) {
            mSensorProvider = provider.getInertialProvider();
            mSensorProvider.addEventListener(this);
        }
    }
}
