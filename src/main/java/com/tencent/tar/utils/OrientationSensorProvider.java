/*
 * Tracks device orientation by fusing the gravity sensor (type 9) and the gyroscope (type 4).
 * Gravity readings are first gated until their magnitude stays near 9.805 for more than 20
 * in-range samples; then each gives an absolute quaternion and a tilt angle, and the first one
 * seeds the gyroscope quaternion. Gyroscope events integrate angular velocity over the time since
 * the previous event into that quaternion. After each step the result is published to the
 * inherited quaternion and rotation matrix under synchronizationToken.
 */
package com.tencent.tar.utils;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;

public class OrientationSensorProvider extends OrientationProvider {
    public static final String TAG = OrientationSensorProvider.class.getSimpleName();
    /**
     * Rotation step built from one gyroscope event, reused across events to avoid allocation.
     */
    private final Quaternion deltaQuaternion;
    /**
     * Accumulated orientation from gyroscope integration, seeded once from the first
     * gravity-derived quaternion.
     */
    private Quaternion quaternionGyroscope;
    /**
     * Orientation computed from the latest steady gravity vector.
     */
    private Quaternion quaternionRotationVector;
    private double gyroscopeRotationVelocity;
    private boolean positionInitialised;
    private boolean gravitySteady;
    private boolean gyroscopeSteady;
    /**
     * Timestamp in nanoseconds of the previous gyroscope event; 0 means none has arrived, so no
     * time step can be formed yet.
     */
    private long timestamp;
    private static final float NS2S = 1.0E-09F;
    private static final double EPSILON = 0.10000000149011612D;
    private static final float GRAVITY = 9.805F;
    private final int TH_GRAVITY_COUNT = 20;
    private int gravityCount;
    private final Quaternion correctedQuaternion;

    public OrientationSensorProvider(SensorManager sensorManager) {
        super(sensorManager);
        this.deltaQuaternion = new Quaternion();
        this.quaternionGyroscope = new Quaternion();
        this.quaternionRotationVector = new Quaternion();
        this.gyroscopeRotationVelocity = 0.0D;
        this.positionInitialised = false;
        this.gravitySteady = false;
        this.gyroscopeSteady = false;
        this.gravityCount = 0;
        this.correctedQuaternion = new Quaternion();
        sensorList.add(sensorManager.getDefaultSensor(4));
        sensorList.add(sensorManager.getDefaultSensor(9));
    }

    /**
     * The published quaternion keeps the caller's sign, but the matrix is built from a copy with w
     * negated. Both writes happen under the shared lock so readers never see one updated without
     * the other.
     */
    private void setOrientationQuaternionAndMatrix(Quaternion quaternion) {
        this.correctedQuaternion.set(quaternion);
        this.correctedQuaternion.w(-this.correctedQuaternion.w());
        synchronized(synchronizationToken) {
            this.currentOrientationQuaternion.copyVec4(quaternion);
            SensorManager.getRotationMatrixFromVector(this.currentOrientationRotationMatrix.matrix, this.correctedQuaternion.array());
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == 9) {
            float dt = sensorEvent.values[0];
            float dy = sensorEvent.values[1];
            float dz = sensorEvent.values[2];
            double norm = Math.sqrt(dt * dt + dy * dy + dz * dz);
            // Deviation of the measured magnitude from standard gravity; a device at rest reads
            // close to 0.
            double diff = norm - 9.805000305175781D;
            if (!this.gravitySteady) {
                if (Math.abs(diff) > 0.1D) {
                    Log.d(TAG, String.format("TYPE_GRAVITY: gravity(%f %f %f) not steady, bias=%f", new Object[]{Float.valueOf(dt), Float.valueOf(dy), Float.valueOf(dz), Double.valueOf(diff)}));
                    return;
                }

                // Out-of-range readings return above without resetting the counter. The
                // post-increment returns for counts 0 to 19, so the 21st in-range reading latches
                // gravitySteady, which is never cleared.
                if (this.gravityCount++ < 20) {
                    return;
                }

                this.gravitySteady = true;
            }

            Vector3f vec3a = new Vector3f(dt, dy, dz);
            Vector3f vec3b = new Vector3f(0.0F, 0.0F, 1.0F);
            // Rotation carrying the measured gravity direction onto +Z; it is then combined with a
            // 90° turn about Z and w is negated, matching the sign convention used when
            // publishing.
            Quaternion quaternionStep0 = MatUtils.fromTwoVectors(vec3a, vec3b);
            Quaternion quaternionStep1 = new Quaternion();
            quaternionStep1.setAxisAngle(new Vector3f(0.0F, 0.0F, 1.0F), 90.0F);
            quaternionStep1.multiplyByQuat(quaternionStep0, this.quaternionRotationVector);
            this.quaternionRotationVector.w(-this.quaternionRotationVector.w());
            // Only the first steady gravity reading resets the gyroscope quaternion; later ones
            // leave gyroscope integration untouched.
            if (!this.positionInitialised) {
                this.quaternionGyroscope.set(this.quaternionRotationVector);
                this.positionInitialised = true;
            }

            // Rotation angle of quaternionStep0 in degrees, 2·acos(w): w = cos 15° gives 30°
            // between gravity and the Z axis.
            this.angleFromGravity = (float)(2.0D * Math.acos(quaternionStep0.w()) * 180.0D / 3.141592653589793D);
        } else if (sensorEvent.sensor.getType() == 4) {
            if (this.timestamp != 0L) {
                // Nanoseconds to seconds: events 20,000,000 ns apart give dt = 0.02.
                float dt = (float)(sensorEvent.timestamp - this.timestamp) * 1.0E-9F;
                float dy = sensorEvent.values[0];
                float dy1 = sensorEvent.values[1];
                float dz1 = sensorEvent.values[2];
                double norm = Math.sqrt(dy * dy + dy1 * dy1 + dz1 * dz1);
                this.gyroscopeRotationVelocity = norm;
                if (!this.gyroscopeSteady) {
                    // The first step at or below 1 rad/s latches gyroscopeSteady for good. Until
                    // then the timestamp is still advanced, so the first integrated dt spans only
                    // one event.
                    if (norm > 1.0D) {
                        Log.d(TAG, String.format("TYPE_GYROSCOPE: gyroscope(%f %f %f -> %f) not steady", new Object[]{Float.valueOf(dy), Float.valueOf(dy1), Float.valueOf(dz1), this.gyroscopeRotationVelocity}));
                        this.timestamp = sensorEvent.timestamp;
                        return;
                    }

                    this.gyroscopeSteady = true;
                }

                float axisX;
                float axisY;
                float axisZ;
                // Above about 0.1 rad/s the axis is normalised to unit length; slower readings use
                // the raw values, which shrinks the rotation axis.
                if (norm > 0.10000000149011612D) {
                    axisX = (float)((double)dy / norm);
                    axisY = (float)((double)dy1 / norm);
                    axisZ = (float)((double)dz1 / norm);
                } else {
                    axisX = dy;
                    axisY = dy1;
                    axisZ = dz1;
                }

                // Half of the rotation angle for this step: 0.5 rad/s over 0.02 s gives theta =
                // 0.005.
                double theta = norm * (double)dt / 2.0D;
                double sinTheta = Math.sin(theta);
                double cosTheta = Math.cos(theta);
                this.deltaQuaternion.setX((float)((double)axisX * sinTheta));
                this.deltaQuaternion.setY((float)((double)axisY * sinTheta));
                this.deltaQuaternion.setZ((float)((double)axisZ * sinTheta));
                this.deltaQuaternion.setW(-((float)cosTheta));
                // Combines this step with the accumulated orientation and writes the result back
                // into quaternionGyroscope before publishing it.
                this.deltaQuaternion.multiplyByQuat(this.quaternionGyroscope, this.quaternionGyroscope);
                this.setOrientationQuaternionAndMatrix(this.quaternionGyroscope);
            }

            this.timestamp = sensorEvent.timestamp;
        }

    }
}
