/*
 * Builds camera poses from the device orientation sensor, combined with the tracker's last pose
 * and point cloud. start and stop pass straight through to an OrientationSensorProvider, whose
 * quaternion is read by both pose methods. computeNewPose(Frame, Pose) estimates a uniform scale
 * from the middle point of the frame's point cloud. It then chains the sensor rotation, the fixed
 * IMU-to-camera rotation, the inverted last pose and an offset translation into a new scaled pose.
 * currentFramePose returns a pose built only from the sensor rotation combined with a 90° turn
 * about Z.
 */
package com.tencent.tar.markerless;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.tar.Frame;
import com.tencent.tar.PointCloud;
import com.tencent.tar.Pose;
import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.utils.OrientationProvider;
import com.tencent.tar.utils.OrientationSensorProvider;

public class ImuQuickInitializer {
    public static final String TAG = ImuQuickInitializer.class.getSimpleName();

    public ImuQuickInitializer(Context context) {
        mCurrentOrientationProvider = new OrientationSensorProvider((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    private OrientationProvider mCurrentOrientationProvider;
    /**
     * A new matrix is built on every call by passing yaw -90, pitch 0 and roll 180 to
     * MatUtils.ypr2R.
     */
    public static MatrixF4x4 RIC() {
        // Xc = RIC @ Xi
        return MatUtils.ypr2R(-90, 0, 180);
    }

    /**
     * Takes the point at index numPoints/2 (7 points give index 3, floats 9 to 11) and returns its
     * distance from the origin divided by 4, since sqrt(h1) is 1. For example, a point (3, 0, 4)
     * gives 5/4 = 1.25. An empty cloud reads index 0 of a zero-length array and throws.
     */
    private float computeScale(PointCloud pointCloud) {
        // b = s * Rci @ a + t

        float[] cloud = pointCloud.getPoints().array();
        int numPoints = cloud.length / 3;

        // 先用中点
        float a = cloud[numPoints / 2 * 3], b = cloud[numPoints / 2 * 3 + 1], c = cloud[numPoints / 2 * 3+ 2];
        double h1 = 1, h2 = Math.sqrt(a * a + b * b + c * c);
        double scale = h2 * Math.sqrt(h1) / 4;
        Log.d(TAG, "computeScale: scale=" + scale);
        return (float) scale;
    }

    private Pose computeNewPose(Pose last, Pose offset, float[] scale) {
        com.tencent.tar.deprecated.representation.Quaternion orientationQuaternion = new com.tencent.tar.deprecated.representation.Quaternion();
        mCurrentOrientationProvider.getQuaternion(orientationQuaternion);
        MatrixF4x4 Rc_ = orientationQuaternion.getMatrix4x4();

        MatrixF4x4 Rci = new MatrixF4x4();
        Rci.set(RIC());
        Rci.transpose();


        float[] lastMat = new float[16];
        last.toMatrix(lastMat, 0);
        // Flip the y and z axes of the pose matrix.
        lastMat[1] *= -1; lastMat[2] *= -1;
        lastMat[5] *= -1; lastMat[6] *= -1;
        lastMat[9] *= -1; lastMat[10] *= -1;
        lastMat[13] *= -1; lastMat[14] *= -1;

        MatrixF4x4 Rc0 = new MatrixF4x4();
        // Rc0 is the inverse of the flipped last pose; R_i0 keeps only its rotation and p keeps
        // only its translation.
        Pose.fromTarMatrix(lastMat).inverse().toMatrix(Rc0.matrix, 0);

        MatrixF4x4 R_i0 = new MatrixF4x4();
        Pose.fromTarMatrix(Rc0.matrix).extractRotation().toMatrix(R_i0.matrix, 0);


        Vector4f p = new Vector4f();
        Pose.fromTarMatrix(Rc0.matrix).getTranslation(p.array(), 0);

        float[] t = new float[3];
        offset.getTranslation(t, 0);

        // m1 = R_i0 · Rci · Rc_, where Rci is RIC transposed, which is its inverse because RIC is
        // a rotation. m2 rotates the offset translation by m1 (w = 0, so no translation is added)
        // and then adds p.
        MatrixF4x4 m1 = MatUtils.mul(R_i0, MatUtils.mul(Rci, Rc_));
        Vector4f m2 = MatUtils.add(MatUtils.mul(m1, new Vector4f(t[0], t[1], t[2], 0)), p);
        MatrixF4x4 m3 = MatUtils.compose(m1, m2);
        Pose.fromTarMatrix(m3.getMatrix());

        // The position is taken from m3, mapped through the flipped last matrix and scaled by
        // scale[0] alone. w is reset to 1 because the scaling also multiplied it, and the result
        // is mapped back through Rc0.
        Vector4f pos = new Vector4f(m3.matrix[12], m3.matrix[13], m3.matrix[14], 1);
        MatrixF4x4 lastMatrix = new MatrixF4x4();
        lastMatrix.setMatrix(lastMat);
        Vector4f scaledPos = MatUtils.mul(scale[0], MatUtils.mul(lastMatrix, pos));
        scaledPos.w(1);
        Vector4f pos2 = MatUtils.mul(Rc0, scaledPos);

        // Each of the first three columns is scaled by its own entry of scale; the public overload
        // passes three equal values. Entries 3, 7 and 11 are then zeroed and 12 to 15 are set to
        // pos2 and 1, which leaves an affine matrix.
        float[] mat = m3.matrix;
        mat[0] *= scale[0]; mat[1] *= scale[0]; mat[2] *= scale[0];
        mat[4] *= scale[1]; mat[5] *= scale[1]; mat[6] *= scale[1];
        mat[8] *= scale[2]; mat[9] *= scale[2]; mat[10] *= scale[2];

        mat[3] = 0;
        mat[7] = 0;
        mat[11] = 0;
        mat[12] = pos2.x(); mat[13] = pos2.y(); mat[14] = pos2.z(); mat[15] = 1;
        return Pose.fromTarMatrix(m3.getMatrix());
    }

    public Pose computeNewPose(Frame frame, Pose fixOffsetPose) {
        float scale = computeScale(frame.getPointCloud());
        // The same scale is used on all three axes.
        float[] scales = {scale, scale, scale};
        return computeNewPose(frame.getPose(), fixOffsetPose, scales);
    }

    /**
     * Allocates new quaternions on each call and combines the sensor quaternion with a 90°
     * rotation about +Z through multiplyByQuat.
     */
    public Pose currentFramePose() {
        com.tencent.tar.deprecated.representation.Quaternion orientationQuaternion = new com.tencent.tar.deprecated.representation.Quaternion();
        mCurrentOrientationProvider.getQuaternion(orientationQuaternion);

        com.tencent.tar.deprecated.representation.Quaternion tmpRotation = new com.tencent.tar.deprecated.representation.Quaternion();
        tmpRotation.setAxisAngle(new Vector3f(0, 0, 1), 90);
        com.tencent.tar.deprecated.representation.Quaternion transformedQuaternion = new com.tencent.tar.deprecated.representation.Quaternion();
        tmpRotation.multiplyByQuat(orientationQuaternion, transformedQuaternion);

        MatrixF4x4 rotationMatrix = new MatrixF4x4();
        rotationMatrix.set(transformedQuaternion.getMatrix4x4());

        return Pose.fromTarMatrix(rotationMatrix.matrix);
    }

    /**
     * The provider has to be started before the pose methods read an orientation that tracks the
     * device.
     */
    public void start() {
        mCurrentOrientationProvider.start();
    }

    public void stop() {
        mCurrentOrientationProvider.stop();
    }

}
