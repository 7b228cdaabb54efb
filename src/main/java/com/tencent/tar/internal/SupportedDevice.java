/*
 * Reports whether the device has at least one camera and all four motion sensors (gravity,
 * gyroscope, accelerometer, magnetic field); isOrbSlamSupported requires both.
 */
package com.tencent.tar.internal;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SupportedDevice {

    public static boolean isCameraSupported(Context context) {
        // The count comes from the legacy android.hardware.Camera API, and any nonzero count
        // counts as supported.
        if (Camera.getNumberOfCameras() == 0) return false;
        else return true;
    }

    public static boolean isIMUSupported(Context context) {
        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts as unsupported, and so does any one of the four sensors
        // that has no default sensor.
        if (sensorManager == null) return false;
        int[] deviceTypes = {Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};
        for (int type : deviceTypes) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor == null) {
                return false;
            }
        }

        return true;
    }

    public static boolean isOrbSlamSupported(Context context) {
        if (!isCameraSupported(context)) {
            return false;
        }
        if (!isIMUSupported(context)) {
            return false;
        }
        return true;
    }
}
