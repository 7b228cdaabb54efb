package com.tencent.tar.markerless;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.utils.OrientationProvider;

public class VoOrientationProvider extends OrientationProvider {
    public static final String TAG = VoOrientationProvider.class.getSimpleName();
    private static final int PANIC_THRESHOLD = 60;
    /**
     * SensorEvent timestamps are in nanoseconds, so a 20,000,000 ns gap becomes 0.02 s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Angular speed in rad/s below which the gyro axis is not normalized.
     */
    private static final double EPSILON = 0.1f;
    private static final float OUTLIER_THRESHOLD = 0.85f;
    /**
     * Agreement below 0.85 switches to gyro-only output, and only below 0.65 does it also count
     * toward a panic reset.
     */
    private static final float OUTLIER_PANIC_THRESHOLD = 0.65f;
    private static final float GRAVITY = 9.805f;
    // angle threshold for determine whether gyroscope is steady
    private static final float ANGLE_THRESHOLD = 5f;
    /**
     * Fraction moved toward the rotation-vector estimate on each agreeing gyro sample.
     */
    private static final float DIRECT_INTERPOLATION_WEIGHT = 0.005f;
    private final com.tencent.tar.deprecated.representation.Quaternion deltaQuaternion = new com.tencent.tar.deprecated.representation.Quaternion();
    private com.tencent.tar.deprecated.representation.Quaternion quaternionGyroscope = new com.tencent.tar.deprecated.representation.Quaternion();
    private com.tencent.tar.deprecated.representation.Quaternion quaternionRotationVector = new com.tencent.tar.deprecated.representation.Quaternion();
    private double gyroscopeRotationVelocity = 0.0f;
    private long timestamp;
    // Gyroscope data received while this is false is ignored.
    private boolean positionInitialised = false;
    // panicCounter is increased, whenever a large discrepancy between the two solutions
    // is detected. The counter is reset, once the two solutions are coping with each other.
    // In case this values becomes larger than PANIC_THRESHOLD, a hard reset is performed,
    // reverting to the rotation vector solution.
    private int panicCounter;
    // Temporary variables for comfort.
    private final float[] temporaryQuaternion = new float[4];
    private final com.tencent.tar.deprecated.representation.Quaternion correctedQuaternion = new com.tencent.tar.deprecated.representation.Quaternion();
    private final com.tencent.tar.deprecated.representation.Quaternion interpolatedQuaternion = new com.tencent.tar.deprecated.representation.Quaternion();
    // The indicator, whether the gyroscope is steady or not.
    private boolean gyroscopeSteady = false;
    private float[] gVec = new float[3];
    private Object gravityLock = new Object();

    public VoOrientationProvider(SensorManager sensorManager) {
        super(sensorManager);
        sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY));
    }

    /**
     * Checks whether the device is quasi-static. This is the case, if our understanding of
     * "up" (according to the motion sensors) and the gravity vector roughly align.
     *
     * @return Whether the device is quasi-static.
     */
    private boolean checkGravity() {
        float[] gravity = gravity();
        Vector4f grav1 = new Vector4f(gravity[0], gravity[1], gravity[2], 0);
        Vector4f grav2 = new Vector4f(0, 0, 1, 0);
        // qR_o_b * grav1 generates a vector in Android's coordinate system. This can be compared to grav2.
        grav1 = MatUtils.mul(qR_o_b().getMatrix4x4(), grav1);
        grav2 = MatUtils.mul(qR_o_bw().getMatrix4x4(), grav2);
        Vector4f d = MatUtils.fromTwoVectors(grav1, grav2);
        // acos(w) is half the rotation angle, hence the doubling. For example, w = 0.999 gives
        // about 0.0447 rad, doubled to about 5.1 degrees, which is just over the threshold. A w
        // outside [-1, 1] gives NaN, which fails the comparison.
        double valueRad = Math.acos(d.w());
        float valueDegree = (float) Math.toDegrees(valueRad * 2);

        return valueDegree < ANGLE_THRESHOLD;
    }

    private com.tencent.tar.deprecated.representation.Quaternion qR_o_b() {
        com.tencent.tar.deprecated.representation.Quaternion qR_o_b = new com.tencent.tar.deprecated.representation.Quaternion();
        qR_o_b.setAxisAngle(new Vector3f(0, 0, 1), 90);
        return qR_o_b;
    }

    /**
     * Gets the current orientation quaternion, rotated by qR_o_b.
     *
     * @return The rotated orientation quaternion.
     */
    private com.tencent.tar.deprecated.representation.Quaternion qR_o_bw() {
        com.tencent.tar.deprecated.representation.Quaternion current = currentOrientationQuaternion;
        com.tencent.tar.deprecated.representation.Quaternion qR_o_bw = new com.tencent.tar.deprecated.representation.Quaternion();
        qR_o_b().multiplyByQuat(current, qR_o_bw);
        return qR_o_bw;
    }

    /**
     * Sets our own quaternion and rotation-matrix to the one provided by the argument "input".
     * The handedness will be switched.
     *
     * @param input The input quaternion, following Android's specifications.
     */
    private void setOrientationQuaternionAndMatrix(com.tencent.tar.deprecated.representation.Quaternion input) {
        correctedQuaternion.set(input);
        // Only the copy passed to getRotationMatrixFromVector has w negated. The stored quaternion
        // keeps the input's sign.
        correctedQuaternion.w(-correctedQuaternion.w());
        // The quaternion and matrix are updated together under the shared token so readers holding
        // it never see one without the other.
        synchronized (synchronizationToken) {
            currentOrientationQuaternion.copyVec4(input);
            SensorManager.getRotationMatrixFromVector(currentOrientationRotationMatrix.matrix, correctedQuaternion.array());
        }
    }

    /**
     * Get the gravity from the device in the current device's coordinates.
     *
     * @return The gravity vector.
     */
    public float[] gravity() {
        synchronized (gravityLock) {
            // Returns a copy so callers cannot alter gVec outside gravityLock.
            float[] gCopy = new float[gVec.length];
            System.arraycopy(gVec, 0, gCopy, 0, gVec.length);
            return gCopy;
        }
    }

    public boolean isReady() {
        return positionInitialised;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity gives the rotation-vector estimate; the first reading also seeds the gyro state.
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            synchronized (gravityLock) {
                System.arraycopy(event.values, 0, gVec, 0, gVec.length);
            }
            com.tencent.tar.deprecated.representation.Quaternion quaternion = MatUtils.fromTwoVectors(
                    new Vector3f(event.values[0], event.values[1], event.values[2]), new Vector3f(0, 0, 1));
            quaternionRotationVector.set(quaternion);
            quaternionRotationVector.w(-quaternionRotationVector.w());
            if (!positionInitialised) {
                quaternionGyroscope.set(quaternionRotationVector);
                positionInitialised = true;
            }
            angleFromGravity = (float) Math.toDegrees(Math.acos(quaternion.w()) * 2);
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        // It is important, to first have the initial orientation values.

        if (!positionInitialised) {
            return;
        }
        // Integration step: Discretizing the rotation over time requires knowledge of the last timestamp.
        if (timestamp != 0) {
            // dT is the time step; and event.timestamp is the time t at which the new gyroscope data has arrived.
            final float dT = (event.timestamp - timestamp) * NS2S;

            // Axis of the rotation sample.
            float[] gyroAxes = event.values;
            float axisX = gyroAxes[0];
            float axisY = gyroAxes[1];
            float axisZ = gyroAxes[2];

            // Calculate the angular speed of the sample.
            gyroscopeRotationVelocity = Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
            // Samples above 1 rad/s are dropped until one steady sample arrives, and
            // gyroscopeSteady is never cleared afterwards. The early return still moves the
            // timestamp on, so the next dT spans only the last sample.
            if (!gyroscopeSteady) {
                if (gyroscopeRotationVelocity > 1.0f) {
                    Log.d(TAG, String.format("TYPE_GYROSCOPE: gyroscope(%f %f %f -> %f) not steady", axisX, axisY, axisZ, gyroscopeRotationVelocity));
                    timestamp = event.timestamp;
                    return;
                } else {
                    gyroscopeSteady = true;
                }
            }

            // Normalize the rotation vector if it's big enough to get the axis.
            if (gyroscopeRotationVelocity > EPSILON) {
                axisX /= gyroscopeRotationVelocity;
                axisY /= gyroscopeRotationVelocity;
                axisZ /= gyroscopeRotationVelocity;
            }
            // Integrate around this axis with the angular speed by the timestep
            // in order to get a delta rotation from this sample over the timestep.
            // We will convert this axis-angle representation of the delta rotation
            // into a quaternion before turning it into the rotation matrix.
            final double thetaOverTwo = gyroscopeRotationVelocity * dT / 2.0f;
            final double sinThetaOverTwo = Math.sin(thetaOverTwo);
            final double cosThetaOverTwo = Math.cos(thetaOverTwo);
            deltaQuaternion.setX((float) (sinThetaOverTwo * axisX));
            deltaQuaternion.setY((float) (sinThetaOverTwo * axisY));
            deltaQuaternion.setZ((float) (sinThetaOverTwo * axisZ));
            deltaQuaternion.setW((float) -cosThetaOverTwo);

            // Move current gyro orientation.
            deltaQuaternion.multiplyByQuat(quaternionGyroscope, quaternionGyroscope);

            // Calculate dot-product to calculate whether the two orientation sensors have diverged
            // (if the dot-product is closer to 0 than to 1), because when they have the
            // complementary filter does not work properly.
            float dotProd = quaternionGyroscope.dotProduct(quaternionRotationVector);

            // The absolute value is used because q and -q describe the same rotation.
            if (Math.abs(dotProd) < OUTLIER_THRESHOLD) {
                // Increment panic counter if we are detecting large diversions between both solution (this
                // happens if dot-product is closer to 0 than to 1).
                if (Math.abs(dotProd) < OUTLIER_PANIC_THRESHOLD) {
                    panicCounter++;
                }
                // On divergence the gyro estimate is published alone, without being pulled toward
                // the rotation vector.
                setOrientationQuaternionAndMatrix(quaternionGyroscope);

            } else {
                // Both rotation sensors are coping with each other, so we can apply the complementary
                // filter nicely.


                // Interpolate with a fixed weight between the two on quaternions derived orientation estimates.
                quaternionGyroscope.slerp(quaternionRotationVector, interpolatedQuaternion, DIRECT_INTERPOLATION_WEIGHT);
                setOrientationQuaternionAndMatrix(interpolatedQuaternion);
                // The blended result becomes the new gyro state, so the next integration starts
                // from it.
                quaternionGyroscope.copyVec4(interpolatedQuaternion);

                // Reset the panic counter
                panicCounter = 0;
            }

            // If it reached the maximation panic counter, it indicates a gyroscope drift or a gyroscope failure.
            // In this case, a hard reset is performed, which will correct any drift on all axes (yaw/pitch/roll).
            // If the phone is not held still, it will therefore introduce jumps in the orientation.

            if (panicCounter > PANIC_THRESHOLD) {
                Log.d("Rotation Vector", "Panic counter is bigger than threshold; this indicates a Gyroscope failure. Panic reset is imminent.");

                // Check whether the user is shaking heavily. In this case, we delay the panic reset.
                if (gyroscopeRotationVelocity < 3.0f) {
                    Log.d("Rotation Vector", "Performing Panic-reset. Resetting orientation to rotation-vector value.");
                    setOrientationQuaternionAndMatrix(quaternionRotationVector);
                    quaternionGyroscope.copyVec4(quaternionRotationVector);
                    panicCounter = 0;
                } else {
                    Log.d("Rotation Vector", String.format("Panic reset delayed due to ongoing motion (user is still shaking the device). Gyroscope Velocity: %.2f > 3", gyroscopeRotationVelocity));
                }
            }
        }
        // Reached only for processed gyroscope samples. Other sensors, uninitialised state and
        // unsteady drops return earlier.
        timestamp = event.timestamp;
    }

    /**
     * Only these two fields are cleared. Gyro events are ignored until positionInitialised becomes
     * true again.
     */
    public void reset() {
        positionInitialised = false;
        angleFromGravity = 0.0f;
    }
}
