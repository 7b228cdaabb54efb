/*
 * Derives device orientation from the gravity sensor alone. Each usable gravity reading becomes a
 * quaternion through MatUtils.fromTwoVectors with +Z, is stored as the current quaternion and
 * rotation matrix, and gives angleFromGravity. Readings are ignored until gravity has settled: the
 * magnitude must be within 0.1 of GRAVITY, and more than TH_GRAVITY_COUNT such readings must
 * arrive. After that, every reading is used without any further check. Gravity alone does not fix
 * rotation about the gravity axis.
 */
package com.tencent.tar.markerless;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.utils.OrientationProvider;

public class GuideBoxOrientationProvider extends OrientationProvider {
    public static final String TAG = GuideBoxOrientationProvider.class.getSimpleName();
    private static final float GRAVITY = 9.805f;

    private com.tencent.tar.deprecated.representation.Quaternion quaternionGyroscope = new com.tencent.tar.deprecated.representation.Quaternion();
    private com.tencent.tar.deprecated.representation.Quaternion quaternionRotationVector = new com.tencent.tar.deprecated.representation.Quaternion();
    private final com.tencent.tar.deprecated.representation.Quaternion correctedQuaternion;
    private boolean gravitySteady = false;
    private final int TH_GRAVITY_COUNT = 20;
    private int gravityCount = 0;

    public GuideBoxOrientationProvider(SensorManager sensorManager) {
        super(sensorManager);
        correctedQuaternion = new com.tencent.tar.deprecated.representation.Quaternion();
        sensorList.add(sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY));
    }

    /**
     * The quaternion is stored as given, but the matrix is built from a copy whose w is negated.
     * Negating w turns (w, v) into -(w, -v), which is the inverse rotation, so the matrix
     * describes the inverse of the stored quaternion. Both are written under synchronizationToken,
     * so readers that take the same lock see a matching pair.
     */
    private void setOrientationQuaternionAndMatrix(com.tencent.tar.deprecated.representation.Quaternion quaternion) {
        correctedQuaternion.set(quaternion);
        correctedQuaternion.w(-correctedQuaternion.w());

        synchronized (synchronizationToken) {
            currentOrientationQuaternion.copyVec4(quaternion);
            SensorManager.getRotationMatrixFromVector(currentOrientationRotationMatrix.matrix, correctedQuaternion.array());
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            double norm = Math.sqrt(x * x + y * y + z * z);
            double bias = norm - GRAVITY;
            if (!gravitySteady) {
                // For example, a reading with a norm of 9.95 has a bias of 0.145 and is dropped,
                // while a norm of 9.85 (bias 0.045) passes.
                if (Math.abs(bias) > 0.1) {
                    Log.d(TAG, String.format("TYPE_GRAVITY: gravity(%f %f %f) not steady, bias=%f", x, y, z, bias));
                    return;
                }
                // The post-increment compares the old value, so steady readings 0 through 19 are
                // dropped and the 21st sets gravitySteady. Unsteady readings return earlier and do
                // not reset the count, so the steady readings need not be consecutive.
                if (gravityCount ++ < TH_GRAVITY_COUNT)
                    return;
                gravitySteady = true;
            }

            com.tencent.tar.deprecated.representation.Quaternion quaternion = MatUtils.fromTwoVectors(
                    new Vector3f(x, y, z),
                    new Vector3f(0, 0, 1)
            );

            { // Using Rotation vector
                new com.tencent.tar.deprecated.representation.Quaternion().multiplyByQuat(quaternion, quaternionRotationVector);
                // Invert w of the rotation quaternion.
                quaternionRotationVector.w(-quaternionRotationVector.w());
                // quaternionGyroscope only holds a copy of the w-negated result, which is what is
                // passed on for storage.
                quaternionGyroscope.set(quaternionRotationVector);
                setOrientationQuaternionAndMatrix(this.quaternionGyroscope);
                // Gives the quaternion's rotation angle in degrees as 2·acos(w). For example, w =
                // 1 (gravity already on Z) gives 0, and w ≈ 0.707 gives 90; a w outside [-1, 1]
                // would give NaN.
                angleFromGravity = (float)(Math.acos(quaternion.w()) * 2.0 * 180.0 / Math.PI);
            }
        }
    }
}
