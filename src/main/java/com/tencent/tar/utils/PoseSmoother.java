/*
 * Smooths camera poses against anchors. The distance from the camera to the nearest anchor selects
 * how strongly rotation is slerped and translation is low-pass filtered toward the previous frame,
 * and beyond 1.2 units no smoothing applies. Previous rotation, translation and look-at point live
 * in instance fields, so one instance should serve one continuous pose stream. The public smooth
 * overloads are the entry points; the others feed them.
 */
package com.tencent.tar.utils;

import com.tencent.tar.Anchor;
import com.tencent.tar.Pose;
import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector4f;

import java.util.Collection;

/**
 * pose平滑类
 */
public class PoseSmoother {
    public static final String TAG = PoseSmoother.class.getSimpleName();
    private Vector4f mLastPoint;
    private float[] mLastR;      // 上一帧矩阵的旋转部分, 四元数表示
    private float[] mLastT;      // 上一帧矩阵的位移部分
    private int mMovingCount;

    private final float OPT_MAX_DIST = 1.2f;
    private final float OPT_MIN_DIST = 0.4f;
    private final float MAX_ALPHA = 0.6f;
    private final float MIN_ALPHA = 0.2f;
    private final float MAX_LAMBDA = 0.4f;
    private final float MIN_LAMBDA = 0.2f;

    /**
     * Negates entries 1, 2, 5, 6, 9, 10, 13 and 14 of the pose matrix, rebuilds a Pose from it and
     * returns the matrix of its inverse.
     */
    private MatrixF4x4 getTwc(Pose pose) {
        float[] temp = new float[16];
        pose.toMatrix(temp, 0);
        temp[1] = -1 * temp[1];
        temp[2] = -1 * temp[2];
        temp[5] = -1 * temp[5];
        temp[6] = -1 * temp[6];
        temp[9] = -1 * temp[9];
        temp[10] = -1 * temp[10];
        temp[13] = -1 * temp[13];
        temp[14] = -1 * temp[14];
        MatrixF4x4 pose4 = new MatrixF4x4();
        Pose.fromTarMatrix(temp).inverse().toMatrix(pose4.matrix, 0);
        return pose4;
    }

    /**
     * Puts the anchor translation (entries 12–14) through the pose after the same sign flips as
     * getTwc but without inversion, and returns the length of the resulting xyz vector.
     */
    public float dist(float[] pose4, Pose pose) {
        // 通过 homo transform 变换公式 ==> Twc * wp. 方便起见, 我们手动转换一下坐标系
        Vector4f anchorPose = new Vector4f(pose4[12], pose4[13], pose4[14], 1f);

        float[] temp = new float[16];
        pose.toMatrix(temp, 0);
        temp[1] = -1 * temp[1];
        temp[2] = -1 * temp[2];
        temp[5] = -1 * temp[5];
        temp[6] = -1 * temp[6];
        temp[9] = -1 * temp[9];
        temp[10] = -1 * temp[10];
        temp[13] = -1 * temp[13];
        temp[14] = -1 * temp[14];
        MatrixF4x4 pose4x4 = new MatrixF4x4();
        Pose.fromTarMatrix(temp).toMatrix(pose4x4.matrix, 0);

        Vector4f ret = MatUtils.mul(pose4x4, anchorPose); // cp 相机坐标系里的坐标点
        return (float) Math.sqrt(ret.x() * ret.x() + ret.y() * ret.y() + ret.z() * ret.z());
    }

    public boolean isCameraMoving(Pose pose) {
        Vector4f fvCameraSpace = new Vector4f(0f, 0f, 1f, 1f);
        Vector4f cPorigin = new Vector4f(0f, 0f, 0f, 1f);
        // The first call only records the look-at point and reports movement, so smoothing state
        // starts as if moving.
        if (mLastPoint == null) {
            mLastPoint = MatUtils.mul(getTwc(pose), fvCameraSpace);
            return true;
        }
        Vector4f curPoint = MatUtils.mul(getTwc(pose), fvCameraSpace);
        Vector4f curCor = MatUtils.mul(getTwc(pose), cPorigin);
        // Both vectors start at the current camera origin: one toward the previous look-at point,
        // one toward the current point 1 unit along camera Z.
        Vector4f dv1 = MatUtils.subtract(mLastPoint, curCor);
        Vector4f dv2 = MatUtils.subtract(curPoint, curCor);
        double angle = 0;
        // Equal vectors skip acos, which would otherwise get a zero-length or rounding-prone
        // ratio; the angle stays 0, counted as still.
        if (!MatUtils.equals(dv1, dv2)) {
            angle = Math.acos(MatUtils.dot(dv1, dv2) / (MatUtils.len(dv1) * MatUtils.len(dv2)));
            angle = Math.toDegrees(angle);
        }
        mLastPoint = curPoint;
        // Movement means the view direction turned more than 1 degree since the last call.
        return angle > 1;
    }

    public float[] lowPass(float[] input, float[] lastInput, float dist) {
        int length = input.length;

        // Beyond 1.2 the input passes through unchanged and lastInput is not touched.
        if (dist > OPT_MAX_DIST) {
            return input;
        }
        float alpha;
        if (dist < OPT_MIN_DIST) {
            alpha = MAX_ALPHA;
        } else {
            // Alpha falls linearly from 0.6 at dist 0.4 to 0.2 at dist 1.2; dist 0.8 gives 0.2 +
            // 0.4 × 0.5 = 0.4.
            alpha = MIN_ALPHA + (OPT_MAX_DIST - dist) * ((MAX_ALPHA - MIN_ALPHA) / (OPT_MAX_DIST - OPT_MIN_DIST));
        }
        for (int i = 0; i < length; ++i) {
            // Moves each element by (1 − alpha) of the gap: with alpha 0.4, last 0 and input 1 the
            // result is 0.6. lastInput is changed in place and returned.
            lastInput[i] = lastInput[i] + (1 - alpha) * (input[i] - lastInput[i]);
        }
        return lastInput;
    }

    public float[] slerp(float[] input, float[] lastInput, float dist) {
        if (dist > OPT_MAX_DIST) {
            return input;
        }
        float LAMBDA;
        if (dist < OPT_MIN_DIST) {
            LAMBDA = MAX_LAMBDA;
        } else {
            // LAMBDA falls linearly from 0.4 at dist 0.4 to 0.2 at dist 1.2; dist 0.8 gives 0.2 +
            // 0.4 × 0.25 = 0.3.
            LAMBDA = MIN_LAMBDA + (OPT_MAX_DIST - dist) * ((MAX_LAMBDA - MIN_LAMBDA) / (OPT_MAX_DIST - OPT_MIN_DIST));
        }
        Quaternion q1 = new Quaternion();
        q1.setXYZW(input[0], input[1], input[2], input[3]);
        Quaternion q2 = new Quaternion();
        q2.setXYZW(lastInput[0], lastInput[1], lastInput[2], lastInput[3]);
        Quaternion out = new Quaternion();
        q1.slerp(q2, out, LAMBDA);
        return out.array();
    }

    /**
     * @param R   是否修正R
     * @param T   是否修正T
     */
    public Pose smooth(Collection<Anchor> anchors, Pose pose, boolean R, boolean T) {
        // With no anchors dist stays Float.MAX_VALUE, so both filters return their input
        // unsmoothed.
        float dist = Float.MAX_VALUE;
        for (Anchor anchor : anchors) {
            float[] pose4x4 = new float[16];
            anchor.getPose().toMatrix(pose4x4, 0);
            float tmp = dist(pose4x4, pose);
            if (tmp < dist) {
                dist = tmp;
            }
        }
        return smooth(dist, pose, R, T);
    }

    public Pose smooth(Anchor anchor, Pose pose, boolean R, boolean T) {
        float[] pose4x4 = new float[16];
        anchor.getPose().toMatrix(pose4x4, 0);
        float dist = dist(pose4x4, pose);
        return smooth(dist, pose, R, T);
    }

    private Pose smooth(float dist, Pose pose, boolean R, boolean T) {
        // 相机连续静止若干帧后, 不再平滑, 直接返回原始pose
        boolean bMoving = isCameraMoving(pose);
        if (!bMoving) {
            mMovingCount++;
        } else {
            mMovingCount = 0;
        }
        // mMovingCount is incremented twice per still frame and once after a reset. After a moving
        // frame it is 1; still frames raise it to 3, then 5, and the third consecutive still frame
        // sees 6 and passes through.
        boolean passThrough = mMovingCount++ >= 5;

        // r 四元数 x, y, z, w = 4 个数值
        float[] poseQ = new float[4];
        float[] R_array = poseQ;
        pose.getRotationQuaternion(R_array, 0);
        if (R) {
            // The first call allocates history and copies the raw rotation into it without
            // smoothing.
            if (mLastR == null) {
                mLastR = new float[4];
            } else {
                R_array = slerp(R_array, mLastR, dist);
            }
            // History is updated even in pass-through and beyond-range frames, so smoothing
            // resumes from the latest output.
            System.arraycopy(R_array, 0, mLastR, 0, R_array.length);
        }

        // xyz 位移 = 3
        float[] poseT = new float[3];
        float[] T_array = poseT;
        pose.getTranslation(T_array, 0);
        if (T) {
            if (mLastT == null) {
                mLastT = new float[3];
                mLastT[0] = .0f;
                mLastT[1] = .0f;
                mLastT[2] = .0f;
            } else {
                T_array = lowPass(T_array, mLastT, dist);
            }
            // lowPass returns mLastT itself, so this copy is then onto the same array.
            System.arraycopy(T_array, 0, mLastT, 0, T_array.length);
        }

        float[] poseS = new float[3];
        pose.getScale(poseS, 0);

        // Pass-through returns the caller's pose unchanged; scale is never smoothed either way.
        if (passThrough) {
            return pose;
        } else {
            return new Pose(T_array, R_array, poseS);
        }
    }
}
