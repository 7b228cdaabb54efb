package com.tencent.tar.internal;

import android.hardware.SensorEvent;

/**
 * A source of inertial sensor samples (gravity, gyroscope, accelerometer, magnetic field).
 */
public interface InertialProvider {

    /**
     * Receives the samples of the sensor types it needs.
     */
    interface EventListener {
        boolean isDeviceNeeded(int deviceType);

        void onSensorChanged(SensorEventData data);
    }

    /**
     * A copy of one sensor sample: Android sensor type, timestamp in nanoseconds and values.
     */
    class SensorEventData {
        public final int sensorType;
        public final long timestamp;
        public final float[] values;

        public SensorEventData(SensorEvent event) {
            sensorType = event.sensor.getType();
            timestamp = event.timestamp;
            values = event.values.clone();
        }
    }

    void addEventListener(EventListener listener);

    void resume();

    void stop();

    int[] runningDevices();
}
