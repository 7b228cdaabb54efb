package com.tencent.tar.utils;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the device orientation from the sensors a subclass puts in sensorList. Subclasses write
 * the current quaternion and matrix under synchronizationToken.
 */
public abstract class OrientationProvider implements SensorEventListener {

    protected final Object synchronizationToken = new Object();
    protected final List<Sensor> sensorList = new ArrayList<>();
    protected final Quaternion currentOrientationQuaternion = new Quaternion();
    protected final MatrixF4x4 currentOrientationRotationMatrix = new MatrixF4x4();
    /** Angle in degrees between gravity and the device's Z axis. */
    protected float angleFromGravity;
    protected final SensorManager sensorManager;

    public OrientationProvider(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /** Registers for every sensor in sensorList at the fastest rate; missing sensors are skipped. */
    public void start() {
        for (Sensor sensor : sensorList) {
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /** Copies the current orientation into quaternion. */
    public void getQuaternion(Quaternion quaternion) {
        synchronized (synchronizationToken) {
            quaternion.set(currentOrientationQuaternion);
        }
    }

    public float angleFromGravity() {
        return angleFromGravity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
