/*
 * Fuses the device's inertial sensors with camera-tracked frame poses to steady AR camera poses or
 * to bridge short tracking losses. Sensor events enter through onSensorDataAvailable. The
 * gyroscope path integrates rotation into a 3x3 orientation matrix and, when enabled, into two
 * quaternions that the pose methods read under locks. Accelerometer and magnetometer samples give
 * an absolute orientation that is blended in every 10 ms on a background handler thread, which
 * also keeps a five-sample yaw/pitch/roll history and flags small motion. Each per-frame
 * poseSmooth or poseAntiLost method flips the frame pose's axes, then returns it unchanged, holds
 * or blends it using recent nearest-anchor distances, or swaps in a gyro-driven rotation over the
 * last tracked translation. stop() ends the background thread.
 */
package com.tencent.tar.utils;

import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tencent.tar.Anchor;
import com.tencent.tar.Frame;
import com.tencent.tar.Pose;
import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.internal.InertialProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance owns a background thread from construction until stop(). Sensor callbacks, the
 * periodic runnable and the per-frame pose methods all work on the same fields. The two
 * gyroscope-accumulated quaternions are updated and read under _smoothLock and _antiLostLock.
 */
public class PoseFilter {
    /**
     * Below this angular speed in rad/s the gyroscope axis is left unnormalised, so
     * getRotationVectorFromGyro never divides by a near-zero magnitude.
     */
    protected static final float EPSILON = 1e-9f;
    protected static final float NS2S = 1.0f / 1000000000.0f;
    private static final String tag = "PoseFilter";
    /**
     * Scalar gain (K), error variance (P, predicted P_), process noise (Q) and measurement noise
     * (R) of kalmanfilter, shared by all three translation axes. P starts at 0.0 and is not
     * cleared when mk is set back to 0.
     */
    double K;
    double P;
    double P_;
    double Q;
    double Q1;
    double R;
    /**
     * Rotation captured at the reference frame: the frame's camera rotation times the transposed
     * RIC() matrix. The IMU-based pose methods multiply it with the gyro rotation accumulated
     * since then.
     */
    private MatrixF4x4 _R_cw_bw;
    /**
     * Axis-flipped frame matrix saved at the same moment as _R_cw_bw. Its translation is reused
     * unchanged while the rotation comes from the gyroscope; the field is null until the first
     * snapshot.
     */
    private MatrixF4x4 _T_c_cw;
    /**
     * Translation of the previous tracked frame in poseSmooth, kept in a Quaternion so slerp can
     * blend it with the next one.
     */
    private Quaternion _qPreT;
    protected float mLastAccX;
    protected float mLastAccY;
    protected float mLastAccZ;
    protected float mSpeed;
    /**
     * Moving-average filters for the three sensors. They are applied only when
     * meanFilterSmoothingEnabled is true, which defaults to false, so by default raw samples pass
     * through.
     */
    private MeanFilterSmoothing meanFilterAcceleration;
    private MeanFilterSmoothing meanFilterGyroscope;
    private MeanFilterSmoothing meanFilterMagnetic;
    /**
     * Seconds between the last two gyroscope samples, used as the integration step.
     */
    protected float dT = 0.0f;
    /**
     * Set once SensorManager.getRotationMatrix has succeeded. Gyroscope samples are ignored until
     * then, and reset() clears it again.
     */
    protected boolean isOrientationValidAccelMag = false;
    protected boolean meanFilterSmoothingEnabled = false;
    /**
     * Seconds of history each mean filter averages; its window length is the measured sample rate
     * times this value.
     */
    protected float meanFilterTimeConstant = 0.2f;
    protected float[] rmOrientationAccelMag = new float[9];
    protected long timeStampGyroscope = 0;
    protected long timeStampGyroscopeOld = 0;
    protected float[] vAcceleration = new float[3];
    protected float[] vGyroscope = new float[3];
    protected float[] vMagnetic = new float[3];
    protected float[] vOrientationAccelMag = new float[3];
    protected long mLastTime = 0;
    private boolean isInitialOrientationValid = false;
    /**
     * Weight given to the gyroscope orientation in the complementary blend; the
     * accelerometer/magnetometer orientation gets 1 minus this.
     */
    public float filterCoefficient = 0.5f;
    private float omegaMagnitude = 0.0f;
    private float thetaOverTwo = 0.0f;
    private float sinThetaOverTwo = 0.0f;
    private float cosThetaOverTwo = 0.0f;
    /**
     * Row-major 3x3 orientation matrix. It starts as identity, is seeded from the
     * accelerometer/magnetometer, is advanced by each gyroscope step and is rebuilt from the fused
     * angles every 10 ms.
     */
    private float[] rmGyroscope = new float[9];
    private float[] vOrientationGyroscope = new float[3];
    private float[] vOrientationFused = new float[3];
    /**
     * Gyroscope step as a rotation vector in x, y, z, w order, the layout
     * SensorManager.getRotationMatrixFromVector accepts.
     */
    private float[] vDeltaGyroscope = new float[4];
    private float[] rmDeltaGyroscope = new float[9];
    /**
     * Up to five recent fused yaw/pitch/roll samples in degrees, appended by the background
     * runnable.
     */
    protected LinkedList<IData> _angleList = new LinkedList<>();
    /**
     * Written every 10 ms by the background runnable from the angle spread; read by poseSmooth and
     * isSmallMove.
     */
    private boolean _bSmallMove = false;
    /**
     * True while the small-move runnable is scheduled; poseSmooth schedules it when false and
     * reset() clears it.
     */
    private boolean _bSmallMoveCheck = false;
    /**
     * Scratch quaternion reused for both gyroscope accumulations in getRotationVectorFromGyro.
     */
    private Quaternion _deltaQuaternion = new Quaternion();
    /**
     * Set when poseSmooth starts replacing rotation with the gyroscope; stays set until poseSmooth
     * sees a frame that is not tracking.
     */
    private boolean _bPoseSmoothing = false;
    /**
     * Gyroscope rotation accumulated since pose smoothing began; written under _smoothLock by the
     * sensor path and read under it by poseSmooth.
     */
    private Quaternion _quatRi = new Quaternion();
    protected final Object _smoothLock = new Object();
    private boolean _bStartTracking = false;
    private boolean _bBeforeHasVTracking = false;
    /**
     * Gyroscope rotation accumulated since IMU tracking began; written under _antiLostLock in
     * getRotationVectorFromGyro and read under it by getImuPoseWhenLost and getImuPoseWhenLost2.
     */
    private Quaternion _quatRi2 = new Quaternion();
    private boolean _bStartImuTracking = false;
    protected final Object _antiLostLock = new Object();
    /**
     * Recent flipped pose matrices, capped at five by the callers that append to them.
     */
    protected LinkedList<MatrixF4x4> _PoseList = new LinkedList<>();
    /**
     * Seven equal weights of 1/7: a plain mean over seven samples.
     */
    private final double[] A_7_1 = {0.14285714285714285d, 0.14285714285714285d, 0.14285714285714285d, 0.14285714285714285d, 0.14285714285714285d, 0.14285714285714285d, 0.14285714285714285d};
    /**
     * Seven weights -2/21, 3/21, 6/21, 7/21, 6/21, 3/21, -2/21, which sum to 1.
     */
    private final double[] A_7_2 = {-0.09523809523809523d, 0.14285714285714285d, 0.2857142857142857d, 0.3333333333333333d, 0.2857142857142857d, 0.14285714285714285d, -0.09523809523809523d};
    /**
     * Five weights -3/35, 12/35, 17/35, 12/35, -3/35, summing to 1. poseSmooth3 applies them to
     * five translations, oldest first.
     */
    private final double[] A_5_2 = {-0.08571428571428572d, 0.34285714285714286d, 0.4857142857142857d, 0.34285714285714286d, -0.08571428571428572d};
    /**
     * Up to three recent distances from the camera to the nearest tracked anchor.
     */
    protected LinkedList<Float> _DistanceList = new LinkedList<>();
    /**
     * Up to three recent lengths of the inverted pose's translation, kept by poseSmooth4.
     */
    protected LinkedList<Float> _HDistanceList = new LinkedList<>();
    /**
     * Last pose output or held, in flipped form. poseSmooth5 compares against it and can return it
     * again unchanged.
     */
    protected final MatrixF4x4 _PrePose = new MatrixF4x4();
    /**
     * Scratch vectors of kalmanfilter: prior state, updated estimate, measurement and innovation.
     */
    Vector4f X = new Vector4f();
    Vector4f X_ = new Vector4f();
    Vector4f Z = new Vector4f();
    Vector4f Diffzx = new Vector4f();
    /**
     * Number of kalmanfilter calls since seeding; 0 makes the next call store its input as the new
     * seed.
     */
    int mk = 0;
    /**
     * Last translation returned by kalmanfilter.
     */
    Vector4f mPreT = new Vector4f();
    /**
     * Previous rotation output of doSlerp and its call count; mr == 0 makes doSlerp seed instead
     * of blend.
     */
    Quaternion mQuatPreR = new Quaternion();
    int mr = 0;
    private boolean bResetAcc = false;
    private Vector4f mMPw = new Vector4f();
    /**
     * Pre-integration state: previous and current accelerometer and gyroscope samples, bias terms
     * subtracted from them, and the rotation, position and velocity deltas built up since the last
     * seed.
     */
    Vector3f acc_0 = new Vector3f();
    Vector3f acc_1 = new Vector3f();
    Vector3f gyr_0 = new Vector3f();
    Vector3f gyr_1 = new Vector3f();
    Vector3f linearized_ba = new Vector3f();
    Vector3f linearized_bg = new Vector3f();
    Quaternion delta_q = new Quaternion();
    Quaternion result_delta_q = new Quaternion();
    Vector3f delta_p = new Vector3f();
    Vector3f delta_v = new Vector3f();
    float[] out_acc = new float[3];
    Quaternion tmp_q = new Quaternion();
    Vector3f un_acc_0 = new Vector3f();
    Vector3f un_acc_1 = new Vector3f();
    Vector3f un_acc = new Vector3f();
    protected float[] _diffP = {0.0f, 0.0f, 0.0f};
    /**
     * Velocity and position integrated from gravity-removed acceleration by calculateMoveSpeed;
     * reSetAcc zeroes them on the next sample.
     */
    protected float[] _currV = {0.0f, 0.0f, 0.0f};
    protected float[] _currP = {0.0f, 0.0f, 0.0f};
    /**
     * Low-pass gravity estimate, starting at zero.
     */
    private final float[] _gravity = new float[3];
    /**
     * In calculateMoveSpeed, true means a reset is pending; in calculatePreIntegration, false
     * means a seed is pending. Each method flips the flag after acting on it.
     */
    boolean bResetCalculate = false;
    /**
     * Background thread, its handler and the self-reposting small-move check created in the
     * constructor.
     */
    protected HandlerThread _handlerThread;
    protected Handler _handler;
    protected Runnable _runable;

    /**
     * Blends the gyroscope and accelerometer/magnetometer angles per axis with weight
     * filterCoefficient. When the two angles straddle the ±π seam, the negative one is shifted up
     * by 2π before mixing, so the average does not fall between them on the wrong side.
     */
    private void calculateFusedOrientation() {
        float oneMinusCoeff = 1.0f - this.filterCoefficient;
        float[] fArr = this.vOrientationGyroscope;
        // Gyro angle below -π/2 and accel/mag angle positive: add 2π to the gyro angle first. With
        // coefficient 0.5, gyro -3.0 and accel/mag 2.8 give 0.5*3.2832 + 1.4 = 3.04 instead of the
        // naive -0.1.
        if (fArr[0] < -1.5707963267948966d && this.vOrientationAccelMag[0] > 0.0f) {
            float[] fArr2 = this.vOrientationFused;
            fArr2[0] = (float) ((((double) this.filterCoefficient) * (((double) fArr[0]) + 6.283185307179586d)) + ((double) (this.vOrientationAccelMag[0] * oneMinusCoeff)));
            // Wraps a result above π back into range. With coefficient 0.98, gyro -2.0 and
            // accel/mag 3.0 give 4.2575, which becomes -2.026.
            this.vOrientationFused[0] = (float) (((double) this.vOrientationFused[0]) - (this.vOrientationFused[0] > Math.PI ? 6.283185307179586d : 0.0d));
        } else if (this.vOrientationAccelMag[0] < -1.5707963267948966d && fArr[0] > 0.0f) {
            float[] fArr3 = this.vOrientationFused;
            fArr3[0] = (float) (((double) (fArr[0] * this.filterCoefficient)) + (((double) oneMinusCoeff) * (((double) this.vOrientationAccelMag[0]) + 6.283185307179586d)));
            this.vOrientationFused[0] = (float) (((double) this.vOrientationFused[0]) - (((double) this.vOrientationFused[0]) > Math.PI ? 6.283185307179586d : 0.0d));
        } else {
            // Same side of the seam: a plain weighted mean, so 1.0 and 1.2 with coefficient 0.5
            // give 1.1.
            this.vOrientationFused[0] = (fArr[0] * this.filterCoefficient) + (this.vOrientationAccelMag[0] * oneMinusCoeff);
        }
        float[] fArr4 = this.vOrientationGyroscope;
        if (fArr4[1] < -1.5707963267948966d && this.vOrientationAccelMag[1] > 0.0f) {
            float[] fArr5 = this.vOrientationFused;
            fArr5[1] = (float) ((((double) this.filterCoefficient) * (((double) fArr4[1]) + 6.283185307179586d)) + ((double) (this.vOrientationAccelMag[1] * oneMinusCoeff)));
            this.vOrientationFused[1] = (float) (((double) this.vOrientationFused[1]) - (this.vOrientationFused[1] > Math.PI ? 6.283185307179586d : 0.0d));
        } else if (this.vOrientationAccelMag[1] < -1.5707963267948966d && fArr4[1] > 0.0f) {
            float[] fArr6 = this.vOrientationFused;
            fArr6[1] = (float) (((double) (fArr4[1] * this.filterCoefficient)) + (((double) oneMinusCoeff) * (((double) this.vOrientationAccelMag[1]) + 6.283185307179586d)));
            this.vOrientationFused[1] = (float) (((double) this.vOrientationFused[1]) - (((double) this.vOrientationFused[1]) > Math.PI ? 6.283185307179586d : 0.0d));
        } else {
            this.vOrientationFused[1] = (fArr4[1] * this.filterCoefficient) + (this.vOrientationAccelMag[1] * oneMinusCoeff);
        }
        float[] fArr7 = this.vOrientationGyroscope;
        if (fArr7[2] < -1.5707963267948966d && this.vOrientationAccelMag[2] > 0.0f) {
            float[] fArr8 = this.vOrientationFused;
            fArr8[2] = (float) ((((double) this.filterCoefficient) * (((double) fArr7[2]) + 6.283185307179586d)) + ((double) (this.vOrientationAccelMag[2] * oneMinusCoeff)));
            this.vOrientationFused[2] = (float) (((double) this.vOrientationFused[2]) - (this.vOrientationFused[2] > Math.PI ? 6.283185307179586d : 0.0d));
        } else if (this.vOrientationAccelMag[2] < -1.5707963267948966d && fArr7[2] > 0.0f) {
            float[] fArr9 = this.vOrientationFused;
            fArr9[2] = (float) (((double) (fArr7[2] * this.filterCoefficient)) + (((double) oneMinusCoeff) * (((double) this.vOrientationAccelMag[2]) + 6.283185307179586d)));
            this.vOrientationFused[2] = (float) (((double) this.vOrientationFused[2]) - (((double) this.vOrientationFused[2]) > Math.PI ? 6.283185307179586d : 0.0d));
        } else {
            this.vOrientationFused[2] = (fArr7[2] * this.filterCoefficient) + (this.vOrientationAccelMag[2] * oneMinusCoeff);
        }
        // Rebuilds the gyroscope matrix from the fused angles, so the next gyroscope step
        // integrates from the corrected orientation rather than the drifting one.
        this.rmGyroscope = getRotationMatrixFromOrientation(this.vOrientationFused);
        float[] fArr10 = this.vOrientationFused;
        // Makes the next blend's gyro input equal the fused result, until
        // getRotationVectorFromGyro rewrites it from rmGyroscope.
        System.arraycopy(fArr10, 0, this.vOrientationGyroscope, 0, fArr10.length);
    }

    /**
     * Returns, per axis in yaw, pitch, roll order, the square root of the summed squared
     * deviations from the mean (the sum is not divided by the count). One sample gives 0; an empty
     * list would give NaN, but the runnable always appends before calling.
     */
    private double[] computeStandardVar() {
        float sum_Y = 0.0f;
        float sum_P = 0.0f;
        float sum_R = 0.0f;
        Iterator<IData> it = this._angleList.iterator();
        while (it.hasNext()) {
            IData varInfo = it.next();
            sum_Y += varInfo.y;
            sum_P += varInfo.p;
            sum_R += varInfo.r;
        }
        float avg_Y = sum_Y / ((float) this._angleList.size());
        float avg_P = sum_P / ((float) this._angleList.size());
        float avg_R = sum_R / ((float) this._angleList.size());
        double sigma2_Y = 0.0d;
        double sigma2_P = 0.0d;
        double sigma2_R = 0.0d;
        Iterator<IData> it2 = this._angleList.iterator();
        while (it2.hasNext()) {
            IData varInfo2 = it2.next();
            sigma2_Y += (double) ((varInfo2.y - avg_Y) * (varInfo2.y - avg_Y));
            sigma2_P += (double) ((varInfo2.p - avg_P) * (varInfo2.p - avg_P));
            sigma2_R += (double) ((varInfo2.r - avg_R) * (varInfo2.r - avg_R));
        }
        double var_Y = Math.sqrt(sigma2_Y);
        double var_P = Math.sqrt(sigma2_P);
        double var_R = Math.sqrt(sigma2_R);
        double[] var = {var_Y, var_P, var_R};
        return var;
    }

    /**
     * Builds a camera pose while visual tracking is lost. The rotation is the snapshot _R_cw_bw
     * combined with the gyro rotation accumulated in _quatRi2, mapped through the transposed
     * RIC(). The translation stays at the last tracked value, so position is frozen while
     * orientation follows the device.
     */
    private Pose getImuPoseWhenLost() {
        MatrixF4x4 mlastIMUR1 = new MatrixF4x4();
        mlastIMUR1.set(RIC());
        mlastIMUR1.transpose();
        Quaternion lastIMUR = new Quaternion();
        MatrixF4x4 lastIMURMat;
        // The sensor path multiplies into _quatRi2 under this lock, so the copy and its matrix
        // come from a single consistent state.
        synchronized (this._antiLostLock) {
            lastIMUR.set(this._quatRi2);
            lastIMURMat = lastIMUR.getMatrix4x4();
        }
        MatrixF4x4 multiply = MatUtils.mul(mlastIMUR1, lastIMURMat);
        MatrixF4x4 inverse = new MatrixF4x4();
        // Inverts the IMU rotation expressed in camera axes. Removing it from the snapshot
        // rotation gives the current camera-to-world rotation, which is inverted again at the next
        // step.
        Pose.fromTarMatrix(multiply.matrix).inverse().toMatrix(inverse.matrix, 0);
        MatrixF4x4 WRc = MatUtils.mul(this._R_cw_bw, inverse);
        MatrixF4x4 CRw = new MatrixF4x4();
        Pose.fromTarMatrix(WRc.matrix).inverse().toMatrix(CRw.matrix, 0);
        Vector4f CtWC = new Vector4f();
        // Translation of the last tracked frame; it is not updated from the accelerometer here.
        Pose.fromTarMatrix(this._T_c_cw.matrix).getTranslation(CtWC.array(), 0);
        float[] ct_c_cw = MatUtils.compose(CRw, CtWC).matrix;
        // Negates rows 1 and 2 of the column-major matrix, which is the same as left-multiplying
        // by diag(1,-1,-1,1). This undoes the flip applied to the incoming frame pose, since the
        // flip is its own inverse.
        ct_c_cw[1] = -ct_c_cw[1];
        ct_c_cw[2] = -ct_c_cw[2];
        ct_c_cw[5] = -ct_c_cw[5];
        ct_c_cw[6] = -ct_c_cw[6];
        ct_c_cw[9] = -ct_c_cw[9];
        ct_c_cw[10] = -ct_c_cw[10];
        ct_c_cw[13] = -ct_c_cw[13];
        ct_c_cw[14] = -ct_c_cw[14];
        return Pose.fromTarMatrix(ct_c_cw);
    }

    /**
     * Same computation as getImuPoseWhenLost, with logging of the integrated position and the
     * frozen translation; poseAntiLost2 uses this one.
     */
    private Pose getImuPoseWhenLost2() {
        MatrixF4x4 mlastIMUR1 = new MatrixF4x4();
        mlastIMUR1.set(RIC());
        mlastIMUR1.transpose();
        Quaternion lastIMUR = new Quaternion();
        MatrixF4x4 lastIMURMat;
        synchronized (this._antiLostLock) {
            lastIMUR.set(this._quatRi2);
            lastIMURMat = lastIMUR.getMatrix4x4();
        }
        MatrixF4x4 multiply = MatUtils.mul(mlastIMUR1, lastIMURMat);
        MatrixF4x4 inverse = new MatrixF4x4();
        Pose.fromTarMatrix(multiply.matrix).inverse().toMatrix(inverse.matrix, 0);
        MatrixF4x4 WRc = MatUtils.mul(this._R_cw_bw, inverse);
        MatrixF4x4 CRw = new MatrixF4x4();
        Pose.fromTarMatrix(WRc.matrix).inverse().toMatrix(CRw.matrix, 0);
        Vector4f CtWC = new Vector4f();
        Pose.fromTarMatrix(this._T_c_cw.matrix).getTranslation(CtWC.array(), 0);
        Log.d(tag, "PoseFilter tracking _currP:" + this._currP[0] + " " + this._currP[1] + " " + this._currP[2]);
        Log.d(tag, "PoseFilter tracking ct_c_cw:" + CtWC.x() + " " + CtWC.y() + " " + CtWC.z());
        float[] ct_c_cw = MatUtils.compose(CRw, CtWC).matrix;
        ct_c_cw[1] = -ct_c_cw[1];
        ct_c_cw[2] = -ct_c_cw[2];
        ct_c_cw[5] = -ct_c_cw[5];
        ct_c_cw[6] = -ct_c_cw[6];
        ct_c_cw[9] = -ct_c_cw[9];
        ct_c_cw[10] = -ct_c_cw[10];
        ct_c_cw[13] = -ct_c_cw[13];
        ct_c_cw[14] = -ct_c_cw[14];
        return Pose.fromTarMatrix(ct_c_cw);
    }

    /**
     * Runs one fusion step and returns the live vOrientationFused array, not a copy. Its contents
     * change on the next call, and reset() replaces the array.
     */
    private float[] getOrientation() {
        calculateFusedOrientation();
        return this.vOrientationFused;
    }

    /**
     * Builds a row-major 3x3 matrix from yaw o[0], pitch o[1] and roll o[2] as Z·(X·Y). All-zero
     * angles give the identity.
     */
    private float[] getRotationMatrixFromOrientation(float[] o) {
        float[] xM = new float[9];
        float[] yM = new float[9];
        float[] zM = new float[9];
        float sinX = (float) Math.sin((double) o[1]);
        float cosX = (float) Math.cos((double) o[1]);
        float sinY = (float) Math.sin((double) o[2]);
        float cosY = (float) Math.cos((double) o[2]);
        float sinZ = (float) Math.sin((double) o[0]);
        float cosZ = (float) Math.cos((double) o[0]);
        xM[0] = 1.0f;
        xM[1] = 0.0f;
        xM[2] = 0.0f;
        xM[3] = 0.0f;
        xM[4] = cosX;
        xM[5] = sinX;
        xM[6] = 0.0f;
        xM[7] = -sinX;
        xM[8] = cosX;
        yM[0] = cosY;
        yM[1] = 0.0f;
        yM[2] = sinY;
        yM[3] = 0.0f;
        yM[4] = 1.0f;
        yM[5] = 0.0f;
        yM[6] = -sinY;
        yM[7] = 0.0f;
        yM[8] = cosY;
        zM[0] = cosZ;
        zM[1] = sinZ;
        zM[2] = 0.0f;
        zM[3] = -sinZ;
        zM[4] = cosZ;
        zM[5] = 0.0f;
        zM[6] = 0.0f;
        zM[7] = 0.0f;
        zM[8] = 1.0f;
        return matrixMultiplication(zM, matrixMultiplication(xM, yM));
    }

    /**
     * Turns the latest angular velocity into a rotation over dT, as a unit quaternion with
     * half-angle θ/2 = |ω|·dT/2. Example: 1 rad/s about z with dT 0.01 gives (0, 0, sin 0.005, cos
     * 0.005) ≈ (0, 0, 0.005, 0.99999). The step is right-multiplied onto rmGyroscope and, when
     * enabled, accumulated into the smoothing and anti-lost quaternions.
     */
    private void getRotationVectorFromGyro() {
        float axisX = this.vGyroscope[0];
        float axisY = this.vGyroscope[1];
        float axisZ = this.vGyroscope[2];
        this.omegaMagnitude = (float) Math.sqrt(Math.pow((double) axisX, 2.0d) + Math.pow((double) axisY, 2.0d) + Math.pow((double) axisZ, 2.0d));
        float f = this.omegaMagnitude;
        // At near-zero speed the axis keeps its tiny raw values, and sin(0) makes the step an
        // identity rotation anyway.
        if (f > EPSILON) {
            axisX /= f;
            axisY /= f;
            axisZ /= f;
        }
        this.thetaOverTwo = (this.omegaMagnitude * this.dT) / 2.0f;
        this.sinThetaOverTwo = (float) Math.sin((double) this.thetaOverTwo);
        this.cosThetaOverTwo = (float) Math.cos((double) this.thetaOverTwo);
        float[] fArr = this.vDeltaGyroscope;
        float f2 = this.sinThetaOverTwo;
        fArr[0] = axisX * f2;
        fArr[1] = axisY * f2;
        fArr[2] = f2 * axisZ;
        fArr[3] = this.cosThetaOverTwo;
        // Accumulates the step into _quatRi with the w term negated. This happens under
        // _smoothLock because poseSmooth reads _quatRi on another call path.
        if (this._bPoseSmoothing) {
            this._deltaQuaternion.setX(fArr[0]);
            this._deltaQuaternion.setY(this.vDeltaGyroscope[1]);
            this._deltaQuaternion.setZ(this.vDeltaGyroscope[2]);
            this._deltaQuaternion.setW(-this.cosThetaOverTwo);
            synchronized (this._smoothLock) {
                this._deltaQuaternion.multiplyByQuat(this._quatRi, this._quatRi);
            }
        }
        // Same accumulation into _quatRi2 while IMU tracking is active, under the lock that
        // getImuPoseWhenLost and getImuPoseWhenLost2 read through.
        if (this._bStartImuTracking) {
            this._deltaQuaternion.setX(this.vDeltaGyroscope[0]);
            this._deltaQuaternion.setY(this.vDeltaGyroscope[1]);
            this._deltaQuaternion.setZ(this.vDeltaGyroscope[2]);
            this._deltaQuaternion.setW(-this.cosThetaOverTwo);
            synchronized (this._antiLostLock) {
                this._deltaQuaternion.multiplyByQuat(this._quatRi2, this._quatRi2);
            }
            Log.d("imufilter", "imu_cT_c_cw:\t _deltaQuaternion:" + this._deltaQuaternion.toString() + "\t _quatRi2:" + this._quatRi2.toString());
        }
        SensorManager.getRotationMatrixFromVector(this.rmDeltaGyroscope, this.vDeltaGyroscope);
        // Right-multiplying applies the step in device-local axes after the current orientation;
        // reversing the order would rotate about fixed axes instead.
        this.rmGyroscope = matrixMultiplication(this.rmGyroscope, this.rmDeltaGyroscope);
        // Refreshes the gyro angles from the updated matrix for the next fusion blend.
        SensorManager.getOrientation(this.rmGyroscope, this.vOrientationGyroscope);
    }

    /**
     * Creates one filter per sensor with the shared time constant. Changing meanFilterTimeConstant
     * later does not reach these filters.
     */
    private void initFilters() {
        this.meanFilterAcceleration = new MeanFilterSmoothing();
        this.meanFilterAcceleration.setTimeConstant(this.meanFilterTimeConstant);
        this.meanFilterMagnetic = new MeanFilterSmoothing();
        this.meanFilterMagnetic.setTimeConstant(this.meanFilterTimeConstant);
        this.meanFilterGyroscope = new MeanFilterSmoothing();
        this.meanFilterGyroscope.setTimeConstant(this.meanFilterTimeConstant);
    }

    /**
     * One-dimensional Kalman update applied to all three components with one shared variance. The
     * first call after mk is 0 stores and returns the measurement. Later calls move the previous
     * estimate toward the measurement by gain K. The returned vector is the X_ field itself, so
     * callers must use it before the next call.
     */
    private Vector4f kalmanfilter(Vector4f meas_var, float z) {
        this.Q = 1.0E-4d;
        this.Q1 = 10.0d;
        this.R = 0.01d;
        // Seeding: the measurement becomes the estimate unchanged. poseSmooth4 forces this by
        // setting mk to 0.
        if (this.mk == 0) {
            this.mk++;
            this.mPreT.copyVec4(meas_var);
            return meas_var;
        }
        this.X.copyVec4(this.mPreT);
        this.Z.copyVec4(meas_var);
        this.X_.copyVec4(this.X);
        // Predict: the position model is constant, so only the variance grows, by Q.
        this.P_ = this.P + this.Q;
        // Starting from P = 0: P_ = 1e-4 and K = 1e-4/0.0101 ≈ 0.0099. Repeated calls make K
        // settle near 0.095, where P_ solves P_² - Q·P_ - Q·R = 0.
        this.K = this.P_ / (this.P_ + this.R);
        this.Z.subtract(this.X_, this.Diffzx);
        this.Diffzx.multiplyByScalar((float) this.K);
        // New estimate = prior + K·(measurement - prior); with K 0.095, a 1 cm jump moves the
        // output about 0.95 mm.
        this.X_.add(this.Diffzx);
        this.P = (1.0d - this.K) * this.P_;
        this.mk++;
        this.mPreT.copyVec4(this.X_);
        return this.X_;
    }

    /**
     * Row-major 3x3 product A·B written into a new array, so neither input is modified.
     */
    private float[] matrixMultiplication(float[] A, float[] B) {
        float[] result = new float[9];
        result[0] = (A[0] * B[0]) + (A[1] * B[3]) + (A[2] * B[6]);
        result[1] = (A[0] * B[1]) + (A[1] * B[4]) + (A[2] * B[7]);
        result[2] = (A[0] * B[2]) + (A[1] * B[5]) + (A[2] * B[8]);
        result[3] = (A[3] * B[0]) + (A[4] * B[3]) + (A[5] * B[6]);
        result[4] = (A[3] * B[1]) + (A[4] * B[4]) + (A[5] * B[7]);
        result[5] = (A[3] * B[2]) + (A[4] * B[5]) + (A[5] * B[8]);
        result[6] = (A[6] * B[0]) + (A[7] * B[3]) + (A[8] * B[6]);
        result[7] = (A[6] * B[1]) + (A[7] * B[4]) + (A[8] * B[7]);
        result[8] = (A[6] * B[2]) + (A[7] * B[5]) + (A[8] * B[8]);
        return result;
    }

    /**
     * The move-speed integration sees the raw sample, while the orientation uses the smoothed
     * sample when smoothing is on.
     */
    private void onAcc(long timestamp, float x, float y, float z) {
        float[] fArr = this.vAcceleration;
        fArr[0] = x;
        fArr[1] = y;
        fArr[2] = z;
        calculateMoveSpeed(timestamp);
        if (this.meanFilterSmoothingEnabled) {
            this.vAcceleration = this.meanFilterAcceleration.addSamples(this.vAcceleration);
        }
        calculateOrientationAccelMag();
    }

    /**
     * The timestamp is stored before onGyroscopeChanged, which measures dT from it.
     */
    private void onGyro(long timestamp, float x, float y, float z) {
        float[] fArr = this.vGyroscope;
        fArr[0] = x;
        fArr[1] = y;
        fArr[2] = z;
        if (this.meanFilterSmoothingEnabled) {
            this.vGyroscope = this.meanFilterGyroscope.addSamples(fArr);
        }
        this.timeStampGyroscope = timestamp;
        onGyroscopeChanged();
    }

    /**
     * Only stores the field. It reaches the orientation at the next accelerometer event, because
     * calculateOrientationAccelMag runs only from onAcc.
     */
    private void onMagnetic(long timestamp, float x, float y, float z) {
        float[] fArr = this.vMagnetic;
        fArr[0] = x;
        fArr[1] = y;
        fArr[2] = z;
        if (this.meanFilterSmoothingEnabled) {
            this.vMagnetic = this.meanFilterMagnetic.addSamples(fArr);
        }
    }

    /**
     * Requests that the next calculateMoveSpeed call zero position and velocity and restart its
     * clock.
     */
    private void reSetAcc() {
        this.bResetCalculate = true;
    }

    /**
     * Removes gravity with a low-pass filter (alpha 0.8) and double-integrates the remainder.
     * Example: from a zero gravity estimate, a z sample of 9.8 moves gravity z to 1.96 and leaves
     * 7.84 as linear acceleration; steady samples drive the residue toward 0.
     */
    protected void calculateMoveSpeed(long timestamp) {
        if (this.bResetCalculate) {
            // Restarting the clock at this sample makes this step's dt 0, so only the gravity
            // estimate moves.
            this.mLastTime = timestamp;
            for (int i = 0; i < 3; i++) {
                this._currP[i] = 0.0f;
                this._currV[i] = 0.0f;
            }
            this.bResetCalculate = false;
        }
        float[] linear_acceleration = this._gravity;
        linear_acceleration[0] = (linear_acceleration[0] * 0.8f) + ((1.0f - 0.8f) * this.vAcceleration[0]);
        linear_acceleration[1] = (linear_acceleration[1] * 0.8f) + ((1.0f - 0.8f) * this.vAcceleration[1]);
        linear_acceleration[2] = (linear_acceleration[2] * 0.8f) + ((1.0f - 0.8f) * this.vAcceleration[2]);
        float[] linear_acceleration2 = {this.vAcceleration[0] - linear_acceleration[0], this.vAcceleration[1] - linear_acceleration[1], this.vAcceleration[2] - linear_acceleration[2]};
        // Timestamps are nanoseconds; 1e-9 converts to seconds.
        float dt = ((float) (timestamp - this.mLastTime)) * 1.0E-9f;
        this.mLastTime = timestamp;
        Log.d(tag, "PoseFilter tracking calculateMoveSpeed dt=" + dt + " linear_acceleration=" + linear_acceleration2[0] + " " + linear_acceleration2[1] + " " + linear_acceleration2[2]);
        // Constant-acceleration step. Position uses the old velocity, so it must come before the
        // velocity update: v 0.1, a 0.2, dt 0.01 add 0.00101 to p and then set v to 0.102.
        for (int i2 = 0; i2 < 3; i2++) {
            this._currP[i2] = (float) (((double) this._currP[i2]) + (((double) (this._currV[i2] * dt)) + (0.5d * ((double) dt) * ((double) dt) * ((double) linear_acceleration2[i2]))));
            this._currV[i2] = this._currV[i2] + (linear_acceleration2[i2] * dt);
        }
    }

    /**
     * Derives an absolute orientation from gravity and the magnetic field. getRotationMatrix
     * returns false for unusable input, for example near free fall, and then the previous angles
     * are kept.
     */
    protected void calculateOrientationAccelMag() {
        if (SensorManager.getRotationMatrix(this.rmOrientationAccelMag, null, this.vAcceleration, this.vMagnetic)) {
            SensorManager.getOrientation(this.rmOrientationAccelMag, this.vOrientationAccelMag);
            this.isOrientationValidAccelMag = true;
        }
        // Seeds the gyroscope matrix from the first valid absolute orientation. Nothing here sets
        // isInitialOrientationValid back to false, so this happens once per instance.
        if (this.isOrientationValidAccelMag && !this.isInitialOrientationValid) {
            this.rmGyroscope = matrixMultiplication(this.rmGyroscope, this.rmOrientationAccelMag);
            this.isInitialOrientationValid = true;
        }
    }

    /**
     * Integrates rotation, position and velocity deltas between two samples with the midpoint
     * rule: each accelerometer sample is rotated by the delta rotation at its own end of the
     * interval, and the two results are averaged.
     */
    protected void calculatePreIntegration(long timestamp) {
        // Seeding call: stores the current samples as the interval start and zeroes the deltas
        // without integrating.
        if (!this.bResetCalculate) {
            this.mLastTime = timestamp;
            this.acc_0.set(this.vAcceleration);
            this.gyr_0.set(this.vGyroscope);
            this.delta_p.set(new float[]{0.0f, 0.0f, 0.0f});
            this.delta_v.set(new float[]{0.0f, 0.0f, 0.0f});
            this.delta_v.setValues(new float[]{0.0f, 0.0f, 0.0f});
            this.bResetCalculate = true;
            return;
        }
        float dt = ((float) (timestamp - this.mLastTime)) * 1.0E-9f;
        this.mLastTime = timestamp;
        this.acc_1.set(this.vAcceleration);
        this.gyr_1.set(this.vGyroscope);
        // Start-of-interval acceleration, minus bias, rotated by the rotation accumulated so far.
        this.un_acc_0.set(this.acc_0);
        this.un_acc_0.subtract(this.linearized_ba);
        Quaternion.rotateVector(this.delta_q, this.un_acc_0.toArray(), 0, this.out_acc, 0);
        this.un_acc_0.set(this.out_acc);
        // Averages the two gyroscope samples, removes bias and scales by dt/2. This gives the
        // vector part of a small-angle quaternion with w = 1, which is normalised only after the
        // update.
        this.gyr_0.add(this.gyr_1);
        this.gyr_0.multiplyByScalar(0.5f);
        this.gyr_0.subtract(this.linearized_bg);
        this.gyr_0.multiplyByScalar(dt);
        this.gyr_0.multiplyByScalar(0.5f);
        this.tmp_q.setValues(this.gyr_0.x(), this.gyr_0.y(), this.gyr_0.z(), 1.0f);
        this.delta_q.multiplyByQuat(this.tmp_q, this.result_delta_q);
        this.un_acc_1.set(this.acc_1);
        this.un_acc_1.subtract(this.linearized_ba);
        // End-of-interval acceleration rotated by the already-updated rotation, so the two samples
        // are expressed in their own frames.
        Quaternion.rotateVector(this.result_delta_q, this.un_acc_1.toArray(), 0, this.out_acc, 0);
        this.un_acc_1.set(this.out_acc);
        this.un_acc_0.add(this.un_acc_1);
        this.un_acc_0.multiplyByScalar(0.5f);
        this.un_acc.set(this.un_acc_0);
        float[] delta_p_arr = this.delta_p.toArray();
        float[] delta_v_arr = this.delta_v.toArray();
        // Same constant-acceleration step as calculateMoveSpeed, applied to the pre-integrated
        // deltas.
        for (int i = 0; i < 3; i++) {
            delta_p_arr[i] = (float) (((double) delta_p_arr[i]) + (((double) (this.delta_v.toArray()[i] * dt)) + (0.5d * ((double) dt) * ((double) dt) * ((double) this.un_acc.toArray()[i]))));
            delta_v_arr[i] = delta_v_arr[i] + (this.un_acc.toArray()[i] * dt);
        }
        this.delta_p.set(delta_p_arr);
        this.delta_v.set(delta_v_arr);
        this.result_delta_q.normalise();
        this.delta_q.set(this.result_delta_q);
        // The current samples become the start of the next interval.
        this.acc_0.set(this.acc_1);
        this.gyr_0.set(this.gyr_1);
    }

    /**
     * Reports the flag the background runnable refreshes every 10 ms.
     */
    public boolean isSmallMove() {
        return this._bSmallMove;
    }

    /**
     * The first gyroscope sample only records its timestamp. Example: timestamps 1,000,000,000 and
     * 1,010,000,000 ns give dT = 0.01 s.
     */
    protected void onGyroscopeChanged() {
        if (this.isOrientationValidAccelMag) {
            long j = this.timeStampGyroscopeOld;
            if (j != 0) {
                this.dT = ((float) (this.timeStampGyroscope - j)) * 1.0E-9f;
                getRotationVectorFromGyro();
            }
            this.timeStampGyroscopeOld = this.timeStampGyroscope;
        }
    }

    /**
     * Dispatches on the Android sensor type constants: 1 accelerometer, 2 magnetic field, 4
     * gyroscope. Other types are ignored. values must hold at least three entries.
     */
    public void onSensorDataAvailable(InertialProvider.SensorEventData data) {
        if (data.sensorType == 1) {
            onAcc(data.timestamp, data.values[0], data.values[1], data.values[2]);
        } else if (data.sensorType == 2) {
            onMagnetic(data.timestamp, data.values[0], data.values[1], data.values[2]);
        } else if (data.sensorType == 4) {
            onGyro(data.timestamp, data.values[0], data.values[1], data.values[2]);
        }
    }

    /**
     * Returns the frame pose while tracking, saving it as the reference. On the first lost frame
     * after tracking, it returns the saved pose and starts gyro accumulation. On later lost frames
     * it returns the gyro-driven pose from getImuPoseWhenLost. mbResetPose[0] is set to true
     * whenever the returned pose is not the frame's own, so the array needs at least one element.
     */
    public Pose poseAntiLost(Frame frame, boolean[] mbResetPose, ArrayList<Anchor> trackedAnchors) {
        Pose poseTar = frame.getPose();
        float[] ct_c_cw = new float[16];
        poseTar.toMatrix(ct_c_cw, 0);
        // Flips the frame pose into the working axis convention, negating rows 1 and 2; the same
        // flip converts results back.
        ct_c_cw[1] = -ct_c_cw[1];
        ct_c_cw[2] = -ct_c_cw[2];
        ct_c_cw[5] = -ct_c_cw[5];
        ct_c_cw[6] = -ct_c_cw[6];
        ct_c_cw[9] = -ct_c_cw[9];
        ct_c_cw[10] = -ct_c_cw[10];
        ct_c_cw[13] = -ct_c_cw[13];
        ct_c_cw[14] = -ct_c_cw[14];
        MatrixF4x4 ct_c_cwMat = new MatrixF4x4();
        ct_c_cwMat.setMatrix(ct_c_cw);
        MatrixF4x4 ct_c_c1 = new MatrixF4x4();
        // CRW is the rotation of the inverted flipped pose; ct_c_w is the flipped pose's
        // translation.
        Pose.fromTarMatrix(ct_c_cwMat.matrix).inverse().toMatrix(ct_c_c1.matrix, 0);
        MatrixF4x4 CRW = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_c1.matrix).extractRotation().toMatrix(CRW.matrix, 0);
        Vector4f ct_c_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).getTranslation(ct_c_w.array(), 0);
        MatrixF4x4 RIC1 = new MatrixF4x4();
        RIC1.set(RIC());
        RIC1.transpose();
        // Each tracked frame renews the snapshot, so the IMU path always starts from the last good
        // pose.
        if (frame.getTrackingState() == Frame.TrackingState.TRACKING) {
            this._T_c_cw = new MatrixF4x4();
            Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._T_c_cw.matrix, 0);
            this._R_cw_bw = MatUtils.mul(CRW, RIC1);
            this._bBeforeHasVTracking = true;
            this._bStartImuTracking = false;
        } else if (!this._bBeforeHasVTracking || this._bStartImuTracking) {
            if (this._bStartImuTracking) {
                this._bBeforeHasVTracking = false;
                poseTar = getImuPoseWhenLost();
                mbResetPose[0] = true;
            }
            return poseTar;
        } else {
            // First lost frame: restarts the gyro accumulation from a fresh quaternion and returns
            // the saved pose flipped back.
            this._quatRi2 = new Quaternion();
            this._bStartImuTracking = true;
            // ct_c_cw2 is a copy of _T_c_cw's array, so the stored reference that
            // getImuPoseWhenLost reads later keeps its form.
            float[] ct_c_cw2 = this._T_c_cw.matrix.clone();
            ct_c_cw2[1] = -ct_c_cw2[1];
            ct_c_cw2[2] = -ct_c_cw2[2];
            ct_c_cw2[5] = -ct_c_cw2[5];
            ct_c_cw2[6] = -ct_c_cw2[6];
            ct_c_cw2[9] = -ct_c_cw2[9];
            ct_c_cw2[10] = -ct_c_cw2[10];
            ct_c_cw2[13] = -ct_c_cw2[13];
            ct_c_cw2[14] = -ct_c_cw2[14];
            poseTar = Pose.fromTarMatrix(ct_c_cw2);
            mbResetPose[0] = true;
        }
        return poseTar;
    }

    /**
     * Variant in which the reference snapshot and gyro accumulation start on the first tracked
     * frame that has anchors. A tracked frame without anchors stops IMU tracking and sets _quatRi2
     * to identity (0,0,0,1). Lost frames then get the gyro-driven pose from getImuPoseWhenLost2,
     * with mbResetPose[0] set.
     */
    public Pose poseAntiLost2(Frame frame, boolean[] mbResetPose, ArrayList<Anchor> trackedAnchors) {
        Pose poseTar = frame.getPose();
        float[] ct_c_cw = new float[16];
        poseTar.toMatrix(ct_c_cw, 0);
        ct_c_cw[1] = -ct_c_cw[1];
        ct_c_cw[2] = -ct_c_cw[2];
        ct_c_cw[5] = -ct_c_cw[5];
        ct_c_cw[6] = -ct_c_cw[6];
        ct_c_cw[9] = -ct_c_cw[9];
        ct_c_cw[10] = -ct_c_cw[10];
        ct_c_cw[13] = -ct_c_cw[13];
        ct_c_cw[14] = -ct_c_cw[14];
        MatrixF4x4 ct_c_cwMat = new MatrixF4x4();
        ct_c_cwMat.setMatrix(ct_c_cw);
        MatrixF4x4 ct_c_c1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).inverse().toMatrix(ct_c_c1.matrix, 0);
        MatrixF4x4 CRW = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_c1.matrix).extractRotation().toMatrix(CRW.matrix, 0);
        Vector4f ct_c_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).getTranslation(ct_c_w.array(), 0);
        MatrixF4x4 CRW1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).extractRotation().toMatrix(CRW1.matrix, 0);
        MatrixF4x4 RIC1 = new MatrixF4x4();
        RIC1.set(RIC());
        RIC1.transpose();
        if (frame.getTrackingState() == Frame.TrackingState.TRACKING) {
            // Without anchors there is no reference to bridge from, so accumulation stops and the
            // quaternion returns to identity.
            if (trackedAnchors.size() <= 0) {
                this._bStartImuTracking = false;
                this._quatRi2.setValues(0.0f, 0.0f, 0.0f, 1.0f);
            } else {
                this._bBeforeHasVTracking = true;
                // Only the first anchored frame snapshots the pose. _quatRi2 keeps accumulating
                // from that moment, so the bridged rotation is measured from this snapshot.
                if (!this._bStartImuTracking) {
                    this._bStartImuTracking = true;
                    this._T_c_cw = new MatrixF4x4();
                    Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._T_c_cw.matrix, 0);
                    this._R_cw_bw = MatUtils.mul(CRW, RIC1);
                }
            }
        } else if (this._bBeforeHasVTracking && !this._bStartImuTracking) {
            this._quatRi2 = new Quaternion();
            this._bStartImuTracking = true;
            this.bResetAcc = false;
            reSetAcc();
            Log.d(tag, "PoseFilter tracking start imu #################################");
            float[] ct_c_cw2 = this._T_c_cw.matrix.clone();
            ct_c_cw2[1] = -ct_c_cw2[1];
            ct_c_cw2[2] = -ct_c_cw2[2];
            ct_c_cw2[5] = -ct_c_cw2[5];
            ct_c_cw2[6] = -ct_c_cw2[6];
            ct_c_cw2[9] = -ct_c_cw2[9];
            ct_c_cw2[10] = -ct_c_cw2[10];
            ct_c_cw2[13] = -ct_c_cw2[13];
            ct_c_cw2[14] = -ct_c_cw2[14];
            poseTar = Pose.fromTarMatrix(ct_c_cw2);
            mbResetPose[0] = true;
        } else if (!this._bStartImuTracking) {
            return poseTar;
        } else {
            this._bBeforeHasVTracking = false;
            poseTar = getImuPoseWhenLost2();
            mbResetPose[0] = true;
        }
        return poseTar;
    }

    /**
     * While tracking and moving little, freezes the translation at the moment smoothing begins and
     * drives rotation from the gyroscope instead of the camera. Once started, smoothing continues
     * through any tracked frame, even after motion grows, and ends on the first frame that is not
     * tracking.
     */
    public Pose poseSmooth(Frame frame, ArrayList<Anchor> trackedAnchors) {
        // The periodic small-move check starts with the first call, and again after reset().
        if (!this._bSmallMoveCheck) {
            this._bSmallMoveCheck = true;
            this._handler.post(this._runable);
        }
        Pose poseTar = frame.getPose();
        float[] ct_c_cw2 = new float[16];
        poseTar.toMatrix(ct_c_cw2, 0);
        ct_c_cw2[1] = -ct_c_cw2[1];
        ct_c_cw2[2] = -ct_c_cw2[2];
        ct_c_cw2[5] = -ct_c_cw2[5];
        ct_c_cw2[6] = -ct_c_cw2[6];
        ct_c_cw2[9] = -ct_c_cw2[9];
        ct_c_cw2[10] = -ct_c_cw2[10];
        ct_c_cw2[13] = -ct_c_cw2[13];
        ct_c_cw2[14] = -ct_c_cw2[14];
        MatrixF4x4 ct_c_cwMat = new MatrixF4x4();
        ct_c_cwMat.setMatrix(ct_c_cw2);
        MatrixF4x4 ct_c_c1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).inverse().toMatrix(ct_c_c1.matrix, 0);
        MatrixF4x4 CRW = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_c1.matrix).extractRotation().toMatrix(CRW.matrix, 0);
        Vector4f ct_c_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).getTranslation(ct_c_w.array(), 0);
        // Keeps a running halfway blend of consecutive frame translations in _qPreT and logs it
        // with the frame-to-frame distance.
        if (frame.getTrackingState() == Frame.TrackingState.TRACKING) {
            if (!this._bStartTracking) {
                this._bStartTracking = true;
                this._qPreT = new Quaternion();
                this._qPreT.copyVec4(ct_c_w);
            } else {
                Quaternion qT = new Quaternion();
                qT.copyVec4(ct_c_w);
                Vector4f diffT = new Quaternion();
                qT.subtract(this._qPreT, diffT);
                float diff_x = diffT.x();
                float diff_y = diffT.y();
                float diff_z = diffT.z();
                float disT = (float) Math.sqrt(Math.pow((double) diff_x, 2.0d) + Math.pow((double) diff_y, 2.0d) + Math.pow((double) diff_z, 2.0d));
                // A 0.5 slerp moves _qPreT halfway toward the current translation: previous
                // (0,0,0) and current (0.02,0,0) store about (0.01,0,0) for the next frame.
                qT.slerp(this._qPreT, this._qPreT, 0.5f);
                ct_c_w.copyVec4(this._qPreT);
                Log.d("Session", "ct_c_cw: \t" + ct_c_w.x() + "\t" + ct_c_w.y() + "\t" + ct_c_w.z() + "\t" + disT);
            }
        } else {
            this._bStartTracking = false;
        }
        // The frame pose passes through when neither small motion nor active smoothing applies, or
        // when tracking is lost; loss also ends smoothing.
        if ((!this._bSmallMove && !this._bPoseSmoothing) || frame.getTrackingState() != Frame.TrackingState.TRACKING) {
            if (frame.getTrackingState() != Frame.TrackingState.TRACKING) {
                this._bPoseSmoothing = false;
            }
            return poseTar;
        }
        MatrixF4x4 RIC1 = new MatrixF4x4();
        RIC1.set(RIC());
        RIC1.transpose();
        // First smoothed frame: snapshot the pose, start a fresh accumulation and return the frame
        // pose, so the output switches source without a jump.
        if (!this._bPoseSmoothing) {
            this._quatRi = new Quaternion();
            this._bPoseSmoothing = true;
            this._T_c_cw = new MatrixF4x4();
            Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._T_c_cw.matrix, 0);
            this._R_cw_bw = MatUtils.mul(CRW, RIC1);
            return poseTar;
        }
        Quaternion lastIMUR = new Quaternion();
        MatrixF4x4 lastIMURMat;
        // Reads _quatRi under the same lock the sensor path uses when multiplying into it.
        synchronized (this._smoothLock) {
            lastIMUR.set(this._quatRi);
            lastIMURMat = lastIMUR.getMatrix4x4();
        }
        MatrixF4x4 multiply = MatUtils.mul(RIC1, lastIMURMat);
        MatrixF4x4 inverse = new MatrixF4x4();
        Pose.fromTarMatrix(multiply.matrix).inverse().toMatrix(inverse.matrix, 0);
        MatrixF4x4 WRc = MatUtils.mul(this._R_cw_bw, inverse);
        MatrixF4x4 CRw = new MatrixF4x4();
        Pose.fromTarMatrix(WRc.matrix).inverse().toMatrix(CRw.matrix, 0);
        Vector4f CtWC = new Vector4f();
        Pose.fromTarMatrix(this._T_c_cw.matrix).getTranslation(CtWC.array(), 0);
        float[] ct_c_cw3 = MatUtils.compose(CRw, CtWC).matrix;
        ct_c_cw3[1] = -ct_c_cw3[1];
        ct_c_cw3[2] = -ct_c_cw3[2];
        ct_c_cw3[5] = -ct_c_cw3[5];
        ct_c_cw3[6] = -ct_c_cw3[6];
        ct_c_cw3[9] = -ct_c_cw3[9];
        ct_c_cw3[10] = -ct_c_cw3[10];
        ct_c_cw3[13] = -ct_c_cw3[13];
        ct_c_cw3[14] = -ct_c_cw3[14];
        return Pose.fromTarMatrix(ct_c_cw3);
    }

    /**
     * Smooths translation over the last five tracked poses, but only while the camera sits close
     * to the nearest anchor. It needs three consecutive nearest-anchor distances first, and the
     * raw pose is returned until then. Losing tracking empties both histories.
     */
    public Pose poseSmooth3(Frame frame, ArrayList<Anchor> trackedAnchors) {
        Pose poseTar = frame.getPose();
        float[] ct_c_cw = new float[16];
        poseTar.toMatrix(ct_c_cw, 0);
        ct_c_cw[1] = -ct_c_cw[1];
        ct_c_cw[2] = -ct_c_cw[2];
        ct_c_cw[5] = -ct_c_cw[5];
        ct_c_cw[6] = -ct_c_cw[6];
        ct_c_cw[9] = -ct_c_cw[9];
        ct_c_cw[10] = -ct_c_cw[10];
        ct_c_cw[13] = -ct_c_cw[13];
        ct_c_cw[14] = -ct_c_cw[14];
        MatrixF4x4 ct_c_cwMat = new MatrixF4x4();
        ct_c_cwMat.setMatrix(ct_c_cw);
        MatrixF4x4 ct_c_c1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).inverse().toMatrix(ct_c_c1.matrix, 0);
        Vector4f ct_c_c1_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_c1.matrix).getTranslation(ct_c_c1_w.array(), 0);
        MatrixF4x4 CRW = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_c1.matrix).extractRotation().toMatrix(CRW.matrix, 0);
        Vector4f ct_c_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).getTranslation(ct_c_w.array(), 0);
        MatrixF4x4 CR1W = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).extractRotation().toMatrix(CR1W.matrix, 0);
        if (frame.getTrackingState() != Frame.TrackingState.TRACKING) {
            this._DistanceList.clear();
            this._PoseList.clear();
            return poseTar;
        }
        // Drops the oldest entries before this frame adds, so the lists never exceed three
        // distances and five poses.
        if (this._DistanceList.size() >= 3) {
            this._DistanceList.removeFirst();
        }
        if (this._PoseList.size() >= 5) {
            this._PoseList.removeFirst();
        }
        Vector4f mMWp = new Vector4f();
        // Finds the anchor nearest the camera by moving each anchor's world position into camera
        // coordinates with the flipped pose matrix and taking its length. mMWp keeps that anchor's
        // world position.
        if (trackedAnchors.size() > 0) {
            float disT_minT = 10000.0f;
            Iterator<Anchor> it = trackedAnchors.iterator();
            while (it.hasNext()) {
                Pose anchPose = it.next().getPose();
                Vector4f p_w = new Vector4f();
                anchPose.getTranslation(p_w.array(), 0);
                p_w.setW(1.0f);
                Vector4f p_c = MatUtils.mul(ct_c_cwMat, p_w);
                float x = p_c.x();
                float y = p_c.y();
                float z = p_c.z();
                float disT = (float) Math.sqrt(Math.pow((double) x, 2.0d) + Math.pow((double) y, 2.0d) + Math.pow((double) z, 2.0d));
                if (disT_minT > disT) {
                    mMWp.copyVec4(p_w);
                    disT_minT = disT;
                }
            }
            Log.d("poseSmooth3", "poseSmooth3 kalmanfilter minDistance=" + disT_minT + " minMPw.z()=" + mMWp.z());
            this._DistanceList.add(Float.valueOf(disT_minT));
        }
        // A frame without anchors still dropped the oldest distance, leaving two. The raw pose is
        // returned until the next anchored frame restores three.
        if (this._DistanceList.size() != 3) {
            return poseTar;
        }
        float sum = 0.0f;
        Iterator<Float> it2 = this._DistanceList.iterator();
        while (it2.hasNext()) {
            sum += it2.next().floatValue();
        }
        float avg = sum / ((float) this._DistanceList.size());
        Iterator<Float> it3 = this._DistanceList.iterator();
        while (it3.hasNext()) {
            it3.next().floatValue();
        }
        // Smooths only when the mean distance is below the nearest anchor's |world z| plus 0.2.
        // Example: z -1.5 gives a limit of 1.7, so a mean of 1.6 smooths and 1.8 clears the pose
        // history.
        if (avg < Math.abs(mMWp.z()) + 0.2f) {
            this._PoseList.add(ct_c_cwMat);
            if (this._PoseList.size() == 5) {
                Vector4f mp = new Vector4f();
                for (int i = 0; i < this._PoseList.size(); i++) {
                    MatrixF4x4 poseMatrix = this._PoseList.get(i);
                    Vector4f tt = new Vector4f();
                    Pose.fromTarMatrix(poseMatrix.matrix).getTranslation(tt.array(), 0);
                    // Weighted sum of the five translations with the A_5_2 weights; constant or
                    // linearly moving positions pass through unchanged because the weights sum to
                    // 1.
                    tt.multiplyByScalar((float) this.A_5_2[i]);
                    mp.add(tt);
                }
                // Only the translation is smoothed; the rotation is taken from the current frame
                // pose.
                Pose.fromTarMatrix(CR1W.matrix).toMatrix(ct_c_cwMat.matrix, 0);
                ct_c_cwMat.matrix[12] = mp.x();
                ct_c_cwMat.matrix[13] = mp.y();
                ct_c_cwMat.matrix[14] = mp.z();
                // Replaces the raw newest entry with the smoothed one, so later windows build on
                // smoothed positions.
                this._PoseList.removeLast();
                this._PoseList.add(ct_c_cwMat);
            }
        } else {
            this._PoseList.clear();
        }
        // Remembers the output pose for the hold logic in poseSmooth5.
        Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._PrePose.matrix, 0);
        // Flips a copy because ct_c_cwMat may be stored in _PoseList; flipping it in place would
        // corrupt that entry.
        float[] ct_c_cw2 = ct_c_cwMat.matrix.clone();
        ct_c_cw2[1] = -ct_c_cw2[1];
        ct_c_cw2[2] = -ct_c_cw2[2];
        ct_c_cw2[5] = -ct_c_cw2[5];
        ct_c_cw2[6] = -ct_c_cw2[6];
        ct_c_cw2[9] = -ct_c_cw2[9];
        ct_c_cw2[10] = -ct_c_cw2[10];
        ct_c_cw2[13] = -ct_c_cw2[13];
        ct_c_cw2[14] = -ct_c_cw2[14];
        return Pose.fromTarMatrix(ct_c_cw2);
    }

    /**
     * Near an anchor, filters the translation with kalmanfilter and blends the rotation toward the
     * previous output with doSlerp. Farther away, it passes the pose through and reseeds the
     * filter. Results start once three anchor distances and three pose-translation lengths have
     * been collected.
     */
    public Pose poseSmooth4(Frame frame, ArrayList<Anchor> trackedAnchors) {
        Pose poseTar = frame.getPose();
        float[] ct_c_cw = new float[16];
        poseTar.toMatrix(ct_c_cw, 0);
        ct_c_cw[1] = -ct_c_cw[1];
        ct_c_cw[2] = -ct_c_cw[2];
        ct_c_cw[5] = -ct_c_cw[5];
        ct_c_cw[6] = -ct_c_cw[6];
        ct_c_cw[9] = -ct_c_cw[9];
        ct_c_cw[10] = -ct_c_cw[10];
        ct_c_cw[13] = -ct_c_cw[13];
        ct_c_cw[14] = -ct_c_cw[14];
        MatrixF4x4 ct_c_cwMat = new MatrixF4x4();
        ct_c_cwMat.setMatrix(ct_c_cw);
        MatrixF4x4 ct_c_c1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).inverse().toMatrix(ct_c_c1.matrix, 0);
        Vector4f ct_c_c1_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_c1.matrix).getTranslation(ct_c_c1_w.array(), 0);
        MatrixF4x4 CRW = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_c1.matrix).extractRotation().toMatrix(CRW.matrix, 0);
        Vector4f ct_c_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).getTranslation(ct_c_w.array(), 0);
        MatrixF4x4 CRW1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).extractRotation().toMatrix(CRW1.matrix, 0);
        if (frame.getTrackingState() != Frame.TrackingState.TRACKING) {
            this._DistanceList.clear();
            this._HDistanceList.clear();
            this._PoseList.clear();
            return poseTar;
        }
        if (this._DistanceList.size() >= 3) {
            this._DistanceList.removeFirst();
        }
        if (this._HDistanceList.size() >= 3) {
            this._HDistanceList.removeFirst();
        }
        Vector4f mMWp = new Vector4f();
        if (trackedAnchors.size() > 0) {
            float disT_minT = 10000.0f;
            Iterator<Anchor> it = trackedAnchors.iterator();
            while (it.hasNext()) {
                Pose anchPose = it.next().getPose();
                Vector4f p_w = new Vector4f();
                anchPose.getTranslation(p_w.array(), 0);
                p_w.setW(1.0f);
                Vector4f p_c = MatUtils.mul(ct_c_cwMat, p_w);
                float x = p_c.x();
                float y = p_c.y();
                float z = p_c.z();
                float disT = (float) Math.sqrt(Math.pow((double) x, 2.0d) + Math.pow((double) y, 2.0d) + Math.pow((double) z, 2.0d));
                if (disT_minT > disT) {
                    mMWp.copyVec4(p_w);
                    disT_minT = disT;
                }
            }
            Log.d("poseSmooth3", "poseSmooth3 kalmanfilter minDistance=" + disT_minT + " minMPw.z()=" + mMWp.z());
            this._DistanceList.add(Float.valueOf(disT_minT));
        }
        // Length of the inverted pose's translation, kept as a second three-sample history.
        float mag = (float) Math.sqrt(Math.pow((double) ct_c_c1_w.x(), 2.0d) + Math.pow((double) ct_c_c1_w.y(), 2.0d) + Math.pow((double) ct_c_c1_w.z(), 2.0d));
        this._HDistanceList.add(Float.valueOf(mag));
        if (this._DistanceList.size() == 3 && this._HDistanceList.size() == 3) {
            float sum = 0.0f;
            Iterator<Float> it2 = this._DistanceList.iterator();
            while (it2.hasNext()) {
                sum += it2.next().floatValue();
            }
            float avg = sum / ((float) this._DistanceList.size());
            double sigma2 = 0.0d;
            Iterator<Float> it3 = this._DistanceList.iterator();
            while (it3.hasNext()) {
                float dis = it3.next().floatValue() - avg;
                sigma2 += (double) (dis * dis);
            }
            // Spread is the square root of the summed squared deviations, not divided by three.
            // percent is that spread over the mean distance; both are only logged here.
            double standard = Math.sqrt(sigma2);
            double percent = (1.0d * standard) / ((double) avg);
            float sum2 = 0.0f;
            Iterator<Float> it4 = this._HDistanceList.iterator();
            while (it4.hasNext()) {
                sum2 += it4.next().floatValue();
            }
            float avg_h = sum2 / ((float) this._HDistanceList.size());
            double sigma2_h = 0.0d;
            Iterator<Float> it5 = this._HDistanceList.iterator();
            while (it5.hasNext()) {
                float dis2 = it5.next().floatValue() - avg_h;
                sigma2_h += (double) (dis2 * dis2);
            }
            double standard_h = Math.sqrt(sigma2_h);
            // Same closeness limit as poseSmooth3: the nearest anchor's |world z| plus 0.2.
            float disT_minT2 = Math.abs(mMWp.z()) + 0.2f;
            // Ratio of mean distance to the limit, below 1 in the smoothing branch. Example: 1.6 /
            // 1.7 ≈ 0.94 is passed to doSlerp as the blend factor.
            float z2 = avg / disT_minT2;
            Log.d("poseSmooth3", "poseSmooth3 standard=" + standard + " percent=" + percent + " avg=" + avg + " standard_h=" + standard_h + " _DistanceList.get(last)=" + this._DistanceList.get(2));
            if (avg < disT_minT2) {
                Log.d("poseSmooth3", "poseSmooth3 kalmanfilter ct_c_cw=" + ct_c_w);
                Vector4f newT = kalmanfilter(ct_c_w, z2);
                MatrixF4x4 slerpR = doSlerp(CRW1, z2);
                Log.d("poseSmooth3", "poseSmooth3 kalmanfilter ct_c_cw newT=" + newT);
                Pose.fromTarMatrix(slerpR.matrix).toMatrix(ct_c_cwMat.matrix, 0);
                ct_c_cwMat.matrix[12] = newT.x();
                ct_c_cwMat.matrix[13] = newT.y();
                ct_c_cwMat.matrix[14] = newT.z();
            } else {
                // Far from the anchor: reseeds the Kalman filter with this translation, so
                // smoothing restarts from the current position without lag when the camera comes
                // close again.
                this.mk = 0;
                kalmanfilter(ct_c_w, z2);
                Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._PrePose.matrix, 0);
            }
            // Flips in place, since this matrix is not kept anywhere else after _PrePose was
            // copied from it.
            float[] ct_c_cw2 = ct_c_cwMat.matrix;
            ct_c_cw2[1] = -ct_c_cw2[1];
            ct_c_cw2[2] = -ct_c_cw2[2];
            ct_c_cw2[5] = -ct_c_cw2[5];
            ct_c_cw2[6] = -ct_c_cw2[6];
            ct_c_cw2[9] = -ct_c_cw2[9];
            ct_c_cw2[10] = -ct_c_cw2[10];
            ct_c_cw2[13] = -ct_c_cw2[13];
            ct_c_cw2[14] = -ct_c_cw2[14];
            return Pose.fromTarMatrix(ct_c_cw2);
        }
        Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._PrePose.matrix, 0);
        return poseTar;
    }

    /**
     * The first call after mr is 0 returns curR unchanged and remembers its rotation. Later calls
     * slerp the current rotation with the previous output by alpha, store the result for the next
     * call and return it as a new matrix.
     */
    private MatrixF4x4 doSlerp(MatrixF4x4 curR, float alpha) {
        float[] rotation3 = new float[4];
        Pose.fromTarMatrix(curR.matrix).getRotationQuaternion(rotation3, 0);
        Quaternion curQ = new Quaternion();
        curQ.setXYZW(rotation3[0], rotation3[1], rotation3[2], rotation3[3]);
        if (this.mr == 0) {
            this.mr++;
            this.mQuatPreR.copyVec4(curQ);
            return curR;
        }
        Quaternion SlerpQ = new Quaternion();
        curQ.slerp(this.mQuatPreR, SlerpQ, alpha);
        MatrixF4x4 nR = new MatrixF4x4();
        Pose.makeRotation(SlerpQ.x(), SlerpQ.y(), SlerpQ.z(), SlerpQ.w()).toMatrix(nR.matrix, 0);
        this.mr++;
        this.mQuatPreR.copyVec4(SlerpQ);
        return nR;
    }

    /**
     * Holds the previous output pose while the camera is near an anchor, the anchor distance is
     * steady and the camera has moved less than 3 cm from the held pose. Otherwise the frame pose
     * is passed through and becomes the new reference. Losing tracking empties the histories.
     */
    public Pose poseSmooth5(Frame frame, ArrayList<Anchor> trackedAnchors) {
        Pose poseTar = frame.getPose();
        float[] ct_c_cw = new float[16];
        poseTar.toMatrix(ct_c_cw, 0);
        ct_c_cw[1] = -ct_c_cw[1];
        ct_c_cw[2] = -ct_c_cw[2];
        ct_c_cw[5] = -ct_c_cw[5];
        ct_c_cw[6] = -ct_c_cw[6];
        ct_c_cw[9] = -ct_c_cw[9];
        ct_c_cw[10] = -ct_c_cw[10];
        ct_c_cw[13] = -ct_c_cw[13];
        ct_c_cw[14] = -ct_c_cw[14];
        MatrixF4x4 ct_c_cwMat = new MatrixF4x4();
        ct_c_cwMat.setMatrix(ct_c_cw);
        MatrixF4x4 ct_c_c1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).inverse().toMatrix(ct_c_c1.matrix, 0);
        Vector4f ct_c_c1_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_c1.matrix).getTranslation(ct_c_c1_w.array(), 0);
        MatrixF4x4 CRW = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_c1.matrix).extractRotation().toMatrix(CRW.matrix, 0);
        Vector4f ct_c_w = new Vector4f();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).getTranslation(ct_c_w.array(), 0);
        MatrixF4x4 CRW1 = new MatrixF4x4();
        Pose.fromTarMatrix(ct_c_cwMat.matrix).extractRotation().toMatrix(CRW1.matrix, 0);
        if (frame.getTrackingState() == Frame.TrackingState.TRACKING) {
            if (this._DistanceList.size() >= 3) {
                this._DistanceList.removeFirst();
            }
            if (this._PoseList.size() >= 5) {
                this._PoseList.removeFirst();
            }
            Vector4f mMWp = new Vector4f();
            if (trackedAnchors.size() > 0) {
                float disT_minT = 10000.0f;
                Iterator<Anchor> it = trackedAnchors.iterator();
                while (it.hasNext()) {
                    Pose anchPose = it.next().getPose();
                    Vector4f p_w = new Vector4f();
                    anchPose.getTranslation(p_w.array(), 0);
                    p_w.setW(1.0f);
                    Vector4f p_c = MatUtils.mul(ct_c_cwMat, p_w);
                    float x = p_c.x();
                    float y = p_c.y();
                    float z = p_c.z();
                    float disT = (float) Math.sqrt(Math.pow((double) x, 2.0d) + Math.pow((double) y, 2.0d) + Math.pow((double) z, 2.0d));
                    if (disT_minT > disT) {
                        mMWp.copyVec4(p_w);
                        disT_minT = disT;
                    }
                }
                Log.d("poseSmooth3", "poseSmooth5 kalmanfilter minDistance=" + disT_minT + " minMPw.z()=" + mMWp.z());
                this._DistanceList.add(Float.valueOf(disT_minT));
            }
            if (this._DistanceList.size() == 3) {
                float sum = 0.0f;
                Iterator<Float> it2 = this._DistanceList.iterator();
                while (it2.hasNext()) {
                    sum += it2.next().floatValue();
                }
                float avg = sum / ((float) this._DistanceList.size());
                double sigma2 = 0.0d;
                Iterator<Float> it3 = this._DistanceList.iterator();
                while (it3.hasNext()) {
                    float dis = it3.next().floatValue() - avg;
                    sigma2 += (double) (dis * dis);
                }
                double standard = Math.sqrt(sigma2);
                // Relative spread of the three distances. Example: 1.0, 1.004, 0.996 give
                // sqrt(3.2e-5) ≈ 0.0057 over a mean of 1.0, which is below the 0.008 limit.
                double percent = (1.0d * standard) / ((double) avg);
                Vector4f pre_ct_c_cw = new Vector4f();
                // Camera position of the held pose; its distance to the current camera position
                // measures drift away from the hold.
                Pose.fromTarMatrix(this._PrePose.matrix).inverse().getTranslation(pre_ct_c_cw.array(), 0);
                Vector4f diffT = new Vector4f();
                pre_ct_c_cw.subtract(ct_c_c1_w, diffT);
                float diff_x = diffT.x();
                float diff_y = diffT.y();
                float diff_z = diffT.z();
                float disT2 = (float) Math.sqrt(Math.pow((double) diff_x, 2.0d) + Math.pow((double) diff_y, 2.0d) + Math.pow((double) diff_z, 2.0d));
                float disT_minT2 = Math.abs(mMWp.z()) + 0.2f;
                Log.d("poseSmooth3", "poseSmooth3 standard=" + standard + " percent=" + percent + " disT=" + disT2 + " _DistanceList.get(last)=" + this._DistanceList.get(2));
                // All three conditions must hold to keep the previous pose. Because _PrePose is
                // not updated while holding, slow drift adds up until it exceeds 0.03 and releases
                // the hold.
                if (avg < disT_minT2 && percent < 0.008d && disT2 < 0.03d) {
                    // Copies the held pose over this frame's matrix, so the output repeats the
                    // previous one exactly.
                    Pose.fromTarMatrix(this._PrePose.matrix).toMatrix(ct_c_cwMat.matrix, 0);
                } else {
                    Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._PrePose.matrix, 0);
                    this._PoseList.add(ct_c_cwMat);
                }
                float[] ct_c_cw2 = ct_c_cwMat.matrix;
                ct_c_cw2[1] = -ct_c_cw2[1];
                ct_c_cw2[2] = -ct_c_cw2[2];
                ct_c_cw2[5] = -ct_c_cw2[5];
                ct_c_cw2[6] = -ct_c_cw2[6];
                ct_c_cw2[9] = -ct_c_cw2[9];
                ct_c_cw2[10] = -ct_c_cw2[10];
                ct_c_cw2[13] = -ct_c_cw2[13];
                ct_c_cw2[14] = -ct_c_cw2[14];
                return Pose.fromTarMatrix(ct_c_cw2);
            }
            // Before three anchored distances exist, the current pose still becomes the hold
            // reference.
            Pose.fromTarMatrix(ct_c_cwMat.matrix).toMatrix(this._PrePose.matrix, 0);
        } else {
            this._DistanceList.clear();
            this._PoseList.clear();
        }
        return poseTar;
    }

    /**
     * Clears the gyroscope integration and angle history and cancels the small-move runnable.
     * poseSmooth reschedules it on its next call. Accelerometer/magnetometer orientation must
     * become valid again before gyroscope samples are used.
     */
    public void reset() {
        this.omegaMagnitude = 0.0f;
        this.thetaOverTwo = 0.0f;
        this.sinThetaOverTwo = 0.0f;
        this.cosThetaOverTwo = 0.0f;
        this.rmGyroscope = new float[9];
        this.vOrientationGyroscope = new float[3];
        this.vOrientationFused = new float[3];
        this.vDeltaGyroscope = new float[4];
        this.rmDeltaGyroscope = new float[9];
        this.isOrientationValidAccelMag = false;
        this._angleList.clear();
        this._handler.removeCallbacks(this._runable);
        this._bSmallMoveCheck = false;
    }

    public void setFilterCoefficient(float filterCoeff) {
        this.filterCoefficient = filterCoeff;
    }

    /**
     * Quits the background looper; runnables posted after this are not run.
     */
    public void stop() {
        this._handlerThread.quit();
    }

    /**
     * Starts rmGyroscope as the identity and launches the background thread right away, so every
     * instance needs stop() to end it.
     */
    public PoseFilter() {
        initFilters();
        this.vOrientationGyroscope[0] = 0.0f;
        this.vOrientationGyroscope[1] = 0.0f;
        this.vOrientationGyroscope[2] = 0.0f;
        this.rmGyroscope[0] = 1.0f;
        this.rmGyroscope[1] = 0.0f;
        this.rmGyroscope[2] = 0.0f;
        this.rmGyroscope[3] = 0.0f;
        this.rmGyroscope[4] = 1.0f;
        this.rmGyroscope[5] = 0.0f;
        this.rmGyroscope[6] = 0.0f;
        this.rmGyroscope[7] = 0.0f;
        this.rmGyroscope[8] = 1.0f;
        this._handlerThread = new HandlerThread("posefilter");
        this._handlerThread.start();
        this._handler = new Handler(this._handlerThread.getLooper());
        // Periodic small-move detector: fuses orientation, keeps the last five yaw/pitch/roll
        // samples in degrees and sets _bSmallMove from their spread.
        this._runable = new Runnable() {
            public void run() {
                // Reposts itself first, keeping the 10 ms cadence until reset() removes it or
                // stop() quits the thread.
                PoseFilter.this._handler.postDelayed(this, 10);
                float[] orientationGyro = PoseFilter.this.getOrientation();
                float Y = (float) Math.toDegrees((double) orientationGyro[0]);
                float P = (float) Math.toDegrees((double) orientationGyro[1]);
                float R = (float) Math.toDegrees((double) orientationGyro[2]);
                if (PoseFilter.this._angleList.size() >= 5) {
                    PoseFilter.this._angleList.removeFirst();
                }
                PoseFilter.this._angleList.add(new IData(Y, P, R));
                // Per-axis spread in degrees, in yaw, pitch, roll order.
                double[] var = PoseFilter.this.computeStandardVar();
                // small move: no angle deviates between 2.5 and 300 degrees over the window
                if ((!(var[0] > 2.5d) || !(var[0] < 300.0d)) && (!(var[1] > 2.5d) || !(var[1] < 300.0d)) && (!(var[2] > 2.5d) || !(var[2] < 300.0d))) {
                    PoseFilter.this._bSmallMove = true;
                } else {
                    PoseFilter.this._bSmallMove = false;
                }
            }
        };
    }

    /**
     * Fixed rotation built by MatUtils.ypr2R from -90, 0, 180. Callers copy it into their own
     * matrix before transposing.
     */
    public static MatrixF4x4 RIC() {
        return MatUtils.ypr2R(-90.0f, 0.0f, 180.0f);
    }

    /**
     * Per-channel moving average whose window is the measured sample rate times timeConstant.
     * Example: 200 samples in the first second with constant 0.2 give a window of 40.
     */
    public class MeanFilterSmoothing {
        private int count = 0;
        private int filterWindow = 20;
        private float hz = 0.0f;
        private float startTime = 0.0f;
        private float timeConstant = 1.0f;
        private float timestamp = 0.0f;
        private ArrayList<LinkedList<Number>> dataLists = new ArrayList<>();
        private boolean dataInit = false;

        /**
         * Arithmetic mean; an empty list returns 0.
         */
        private float getMean(List<Number> data) {
            float s = 0.0f;
            float size = 0.0f;
            for (int i = 0; i < data.size(); i++) {
                s += data.get(i).floatValue();
                size += 1.0f;
            }
            if (size != 0.0f) {
                return s / size;
            }
            return s;
        }

        /**
         * The channel count is fixed by the first call's array length, so later arrays must be no
         * longer. The rate is estimated from the call count over wall-clock time since the first
         * call.
         */
        public float[] addSamples(float[] data0) {
            if (this.startTime == 0.0f) {
                this.startTime = (float) System.nanoTime();
            }
            this.timestamp = (float) System.nanoTime();
            float diffTime = (this.timestamp - this.startTime) / 1.0E9f;
            // On the first call diffTime is 0, so hz is 0/0 = NaN and the window casts to 0. Each
            // list is then trimmed back to empty, and all returned means are 0.
            this.hz = ((float) this.count) / diffTime;
            this.count++;
            this.filterWindow = (int) (this.hz * this.timeConstant);
            for (int i = 0; i != data0.length; i++) {
                if (!this.dataInit) {
                    this.dataLists.add(new LinkedList<>());
                }
                this.dataLists.get(i).addLast(Float.valueOf(data0[i]));
                // Removes at most one old sample per call, so a window that shrinks takes several
                // calls to take effect.
                if (this.dataLists.get(i).size() > this.filterWindow) {
                    this.dataLists.get(i).removeFirst();
                }
            }
            this.dataInit = true;
            float[] means = new float[this.dataLists.size()];
            for (int i2 = 0; i2 < this.dataLists.size(); i2++) {
                means[i2] = getMean(this.dataLists.get(i2));
            }
            return means;
        }

        /**
         * Restarts the rate estimate but keeps the stored samples.
         */
        public void reset() {
            this.startTime = 0.0f;
            this.timestamp = 0.0f;
            this.count = 0;
            this.hz = 0.0f;
        }

        public void setTimeConstant(float timeConstant) {
            this.timeConstant = timeConstant;
        }
    }

    /**
     * One yaw/pitch/roll sample in degrees for the small-move history; the constructor takes yaw,
     * pitch, roll in that order.
     */
    class IData {
        public float p;
        public float r;
        public float y;

        public IData(float valueA, float valueB, float valueC) {
            this.y = valueA;
            this.p = valueB;
            this.r = valueC;
        }
    }
}
