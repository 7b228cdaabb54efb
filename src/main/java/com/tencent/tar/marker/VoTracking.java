/*
 * Wraps a native visual-odometry tracker: every public method forwards to TARMarkerNative, copying
 * frame bytes into a fresh array before handing them over and reading results back through small
 * output arrays. Alongside this, private do* handlers form a Java state machine, each setting
 * mNextState, that combines native target-rect tracking with device orientation. A tapped point is
 * tracked in the image while native tracking succeeds (Vo). When it fails, the point's stored
 * world-space position is re-projected through the current orientation (Imu) until native tracking
 * finds it again. Pixel and GL conversions depend on mOrientation, the frame size and
 * mProjectionMatrix[0].
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.markerless.VoOrientationProvider;
import com.tencent.tar.utils.OrientationProvider;

/**
 * VoTracking Module.
 */

public class VoTracking {
    /**
     * Fixed GL-space depth at which a pixel point is placed when converted to a 3D position, in
     * computeImuPos and glModelMatrix.
     */
    private static final float MODEL_POSE_Z = -6.0f;

    private static final boolean USE_NATIVE = true;
    public static final String TAG = VoTracking.class.getSimpleName();

    private Context mContext;

    /**
     * Steps of the private state machine; each do* handler names the step to run next, and Reset
     * always passes through ResetComplete back to Init.
     */
    enum State {
        None,
        Init,
        InitComplete,
        SetTarget,
        SetTargetComplete,
        Track,
        TrackComplete,
        Reset,
        ResetComplete,
    }

    /**
     * Order matters: nativeGetTrackingState maps the native integer to a constant by ordinal, so 0
     * is None, 1 is Imu and 2 is Vo.
     */
    public enum TrackingState {
        None,
        Imu,
        Vo,
    }

    // State machine
    private State mNextState = State.Init;

    //--- input parameters - start ---//
    private ImageFrame mCurrentFrame;

    /**
     * Pixel point set by a touch; doInitComplete routes to SetTarget or Reset when it is non-null,
     * and doSetTarget consumes it and sets it back to null.
     */
    private float[] mNewTrackPoint;        // track point for new target
    private boolean mReset = false;
    //--- input parameters - end ---//

    //--- state variable ---//
    private int mOrientation;
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Incremented each time doTrack falls from Vo to Imu; cleared by clearAll.
     */
    private int mLostCount;

    private TrackingState mTrackingState = TrackingState.None;

    // tracking point - camera coordinate system
    // output - usage: to draw gl model. need tran to gl coordinate system
    private float[] mModelPoint;
    /**
     * Only element 0 is read, by gl2pxl, as the focal term for pixel and GL scaling.
     */
    private float[] mProjectionMatrix = new float[16];

    // output - usage: to scale cutimag rect
    private float mTrackingScale = 1.0f;
    // output - usage: to scale model size
    private float mModelPointScale = 1.0f;
    //---state variable ---//

    // orientation provider
    private OrientationProvider mCurrentOrientationProvider;


    /**
     * Identity matrix whose translation slots 12 to 14 hold the target's world-space position;
     * null until the first SetTarget and after a reset.
     */
    private float[] mImuModelMatrix;

    // gravity and real objects
    private float[] mAlignVector = new float[3];


    /**
     * doInit and clearAll cast the provider back to VoOrientationProvider, so this field must keep
     * holding that type.
     */
    public VoTracking(Context context) {
        this.mContext = context;
        mCurrentOrientationProvider = new VoOrientationProvider(
                (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE));
    }


    //======= state machine begin ========//
    private boolean doInit() {
        // Returning false leaves mNextState at Init, so initialisation is retried until the
        // provider reports ready.
        if (((VoOrientationProvider) mCurrentOrientationProvider).isReady()) {
            mNextState = State.InitComplete;
            return true;
        }

        return false;
    }

    private boolean doInitComplete() {
        // A reset request takes priority over a new touch point and over ongoing tracking.
        if (mReset) {
            mNextState = State.Reset;
            return true;
        }

        // TouchUp
        if (null != mNewTrackPoint) {
            if (mTrackingState == TrackingState.None) {
                mNextState = State.SetTarget;
            } else {
                // A new target while already tracking goes through Reset first; since clearAll
                // leaves mNewTrackPoint set, the point is picked up after Init with the state back
                // at None and reaches SetTarget.
                mNextState = State.Reset;
            }
            return true;
        }

        if (mTrackingState != TrackingState.None) {
            mNextState = State.Track;
        } else {
            mNextState = State.None;
        }

        return true;
    }

    /**
     * Precondition: mNewTrackPoint is non-null. The world position is only seeded when
     * mImuModelMatrix is null, which holds for the first target and after any reset.
     */
    private boolean doSetTarget() {
        // real objects - alignVector
        mAlignVector = computeAlignVector();

        if (null == mImuModelMatrix) {
            mImuModelMatrix = new float[16];
            Matrix.setIdentityM(mImuModelMatrix, 0);
            // compute imu position by vo result
            float[] glPosition = computeImuPos(mNewTrackPoint[0], mNewTrackPoint[1]);
            mImuModelMatrix[12] = glPosition[0];
            mImuModelMatrix[13] = glPosition[1];
            mImuModelMatrix[14] = glPosition[2];
        }

        // auto trackVoTarget
        if (autoTrackVoTarget(mNewTrackPoint[0], mNewTrackPoint[1])) {
            // Whether native tracking finds the tapped point decides if tracking starts in Vo or
            // Imu mode; on success mModelPoint and mTrackingScale are also updated.
            mTrackingState = TrackingState.Vo;
        } else {
            mTrackingState = TrackingState.Imu;
        }

        // compute scale of model point - use NewTrackPoint
        computeModelPointScale(mNewTrackPoint[0], mNewTrackPoint[1]);

        mNewTrackPoint = null;

        mNextState = State.SetTargetComplete;
        return true;
    }

    private boolean doSetTargetComplete() {
        mNextState = State.Track;
        return true;
    }

    private boolean doTrack() {
        // On Vo failure the state switches to Imu but no Imu re-projection happens in this call;
        // mModelPoint keeps its last tracked value because autoTrackVoTarget writes it only on
        // success.
        if (mTrackingState == TrackingState.Vo) {
            if (!autoTrackVoTarget(mModelPoint[0], mModelPoint[1])) {
                mTrackingState = TrackingState.Imu;
                mLostCount++;
            }
        } else if (mTrackingState == TrackingState.Imu) {
            // imu tracking
            // imu position to screen point
            Vector4f imuPos = MatUtils.mul(qR_o_bw().getMatrix4x4(), new Vector4f(
                    mImuModelMatrix[12],
                    mImuModelMatrix[13],
                    mImuModelMatrix[14],
                    1.0f));

            // imu point to screen point
            mModelPoint = transferOpenGlToCam(new float[]{
                    imuPos.x(), imuPos.y(), imuPos.z()});

            if (autoTrackVoTarget(mModelPoint[0], mModelPoint[1])) {
                mTrackingState = TrackingState.Vo;
            } else {
                mTrackingState = TrackingState.Imu;
            }
        }

        // Vo ready, update imu position
        if (mTrackingState == TrackingState.Vo) {
            // compute imu position
            float[] glPosition = computeImuPos(mModelPoint[0], mModelPoint[1]);
            mImuModelMatrix = new float[16];
            Matrix.setIdentityM(mImuModelMatrix, 0);
            mImuModelMatrix[12] = glPosition[0];
            mImuModelMatrix[13] = glPosition[1];
            mImuModelMatrix[14] = glPosition[2];
        }

        mNextState = State.TrackComplete;
        return true;
    }

    private boolean doTrackComplete() {
        mNextState = State.None;
        return true;
    }

    private boolean doReset() {
        clearAll();
        mNextState = State.ResetComplete;
        return true;
    }

    private boolean doResetComplete() {
        mReset = false;
        mNextState = State.Init;
        return true;
    }

    //======= state machine end ========//

    //======= private method begin ========//
    private float[] computeAlignVector() {
        // Crosses the camera z axis with the orientation-rotated z axis, giving a vector
        // perpendicular to both; w is set to 1 before normalising and only x, y, z are returned.
        Vector4f align = MatUtils.cross(
                new Vector4f(0, 0, 1, 0),
                MatUtils.mul(qR_bw_o().getMatrix4x4(), new Vector4f(0, 0, 1, 0)));
        align.w(1.0f);
        align.normalize();
        return new float[]{align.x(), align.y(), align.z()};
    }

    /**
     * Builds a rotation about GL z that turns the x axis onto mAlignVector.
     */
    private float[] computeAlignMatrix() {
        // bind camera pointz in opengl space
        Vector3f src = new Vector3f(1.0f, 0.0f, 0.f);

        // bind gravity in opengl space
        Vector3f dst = new Vector3f(mAlignVector[0], mAlignVector[1], mAlignVector[2]);

        // compute rotation angle
        float angle = MatUtils.angleDeg(src, dst);

        // counter-clockwise rotate
        if (src.x() * dst.y() - src.y() * dst.x() < 0) {
            angle = 360.0f - angle;
        }

        Quaternion alignQuaternion = new Quaternion();
        alignQuaternion.setAxisAngle(new Vector3f(0.f, 0.f, 1.0f), angle);
        return alignQuaternion.getMatrix4x4().getMatrix();
    }

    /**
     * Back-projects a pixel to GL space at depth MODEL_POSE_Z, then rotates it with qR_bw_o into
     * the world frame stored in mImuModelMatrix.
     */
    private float[] computeImuPos(float x, float y) {
        // set the position of the render point
        float[] modelPose = transferCamToOpenGl(x, y, MODEL_POSE_Z);

        // convert to world coordinate system
        Vector4f trackingPose = MatUtils.mul(qR_bw_o().getMatrix4x4(), new Vector4f(
                modelPose[0],
                modelPose[1],
                modelPose[2],
                1.0f));
        return new float[]{trackingPose.x(), trackingPose.y(), trackingPose.z()};
    }

    private boolean computeModelPointScale(float x, float y) {

        // When the provider's angle from gravity is above 90 degrees, the method returns false and
        // mModelPointScale keeps its previous value.
        if (mCurrentOrientationProvider.angleFromGravity() > 90.0f) {
            Log.w(TAG, String.format("angleFromGravity=%f", mCurrentOrientationProvider.angleFromGravity()));
            return false;
        }

        Vector4f vCameraZ = new Vector4f(0.0f, 0.0f, 1, 0.0f);

        // compute scale-y
        // devive  ~ ground
        // x, y(pxl) => y(gravity)
        float vA = MatUtils.angleDeg(vCameraZ, MatUtils.mul(qR_bw_o().getMatrix4x4(), new Vector4f(0.0f, 1.0f, 0.0f, 0.0f)));
        // Each factor is (1 - |90 - angle| / 90 * (1 - pos / size))^2 * 1.2. With vA = 90 it is
        // 1.2 for any y. With vA = 45 and y at half the height it is (1 - 0.5 * 0.5)^2 * 1.2 =
        // 0.675.
        float sY = (1 - (Math.abs(90 - vA) / 90.0f) * (1 - y / mFrameHeight));
        sY = (float) Math.pow(sY, 2) * 1.2f;

        // compute scale-x
        // device ~ ground
        // x, y(pxl) => x(gravity)
        float vB = MatUtils.angleDeg(vCameraZ, MatUtils.mul(qR_bw_o().getMatrix4x4(), new Vector4f(-1.0f, 0.0f, 0.0f, 0.0f)));
        float sX = (1 - (Math.abs(90 - vB) / 90.0f) * (1 - x / mFrameWidth));
        sX = (float) Math.pow(sX, 2) * 1.2f;
        // The final scale is the product of both factors, e.g. 1.2 * 0.675 = 0.81.
        float s = sX * sY;

        Log.d(TAG, String.format("computeModelPointScale: sx=%f, sy=%f, scale=%f", sX, sY, s));


        // update scale
        mModelPointScale = s;

        return true;
    }

    /**
     * Combines the provider's current orientation quaternion with the screen-orientation offset
     * from qR_o_b into a new quaternion.
     */
    private Quaternion qR_o_bw() {
        Quaternion qR = new Quaternion();
        mCurrentOrientationProvider.getQuaternion(qR);
        Quaternion qR_bw_w = new Quaternion();
        qR_o_b().multiplyByQuat(qR, qR_bw_w);

        return qR_bw_w;
    }

    private Quaternion qR_o_b() {
        Quaternion qR = new Quaternion();
        // Only orientation 0 gets a 90-degree turn about z; any other value leaves the quaternion
        // as constructed.
        if (0 == mOrientation) {
            // shift from portrait world to landscape world
            qR.setAxisAngle(new Vector3f(0, 0, 1), 90);
        }
        return qR;
    }

    private Quaternion qR_bw_o() {
        // Transposing a pure rotation matrix gives its inverse; callers use this as the mapping
        // from the device frame into the world frame.
        Quaternion qR = qR_o_bw();
        qR.getMatrix4x4().transpose();
        return qR;
    }

    private Quaternion qR_b_o() {
        Quaternion qR = qR_o_b();
        qR.getMatrix4x4().transpose();
        return qR;
    }


    // X,Y(pxl) -> x,y(GL)
    private float[] transferCamToOpenGl(float x, float y, float z) {

        // pxl => GL scale
        float screenScale = 1.0f / gl2pxl(mProjectionMatrix, z);

        float xGl;
        float yGl;

        // Orientation 0 centres the point and flips y. Otherwise both axes swap, which
        // transferOpenGlToCam undoes. For a 640x480 frame at scale 1/80, pixel (400, 140) maps to
        // GL (1.0, 1.25).
        if (0 == mOrientation) {
            xGl = (x - mFrameWidth / 2) * screenScale;
            yGl = (mFrameHeight / 2 - y) * screenScale;
        } else {
            xGl = (mFrameHeight / 2 - y) * screenScale;
            yGl = (mFrameWidth / 2 - x) * screenScale;
        }

        return new float[]{xGl, yGl, z};
    }

    private float[] transferOpenGlToCam(float[] glPose) {
        // Uses the GL point's own z as the depth, so a point farther away projects closer to the
        // frame centre.
        float px2gl = gl2pxl(mProjectionMatrix, glPose[2]);
        float xcam;
        float ycam;

        if (0 == mOrientation) {
            // Inverse of transferCamToOpenGl: GL (1.0, 1.25) at 80 pixels per unit in a 640x480
            // frame gives back pixel (400, 140).
            xcam = mFrameWidth / 2 + glPose[0] * px2gl;
            ycam = mFrameHeight / 2 - glPose[1] * px2gl;
        } else {
            xcam = mFrameWidth / 2 - glPose[1] * px2gl;
            ycam = mFrameHeight / 2 - glPose[0] * px2gl;
        }

        return new float[]{xcam, ycam};
    }

    private float gl2pxl(float[] projectionMatrix, float zDist) {
        // The focal term is negated because z in front of the camera is negative in GL space,
        // keeping the ratio positive; the width used follows the screen orientation.
        float fLength = -projectionMatrix[0];
        float framewidth = 0 == mOrientation ? mFrameWidth : mFrameHeight;
        return (fLength * framewidth) / (2 * zDist);
    }

    private float[] glModelMatrix() {
        float[] modelMatrix = new float[16];
        Matrix.setIdentityM(modelMatrix, 0);
        // Translation-only matrix placing the model at the current tracked pixel, back-projected
        // at depth MODEL_POSE_Z.
        float[] modelPos = transferCamToOpenGl(mModelPoint[0], mModelPoint[1], MODEL_POSE_Z);
        modelMatrix[12] = modelPos[0];
        modelMatrix[13] = modelPos[1];
        modelMatrix[14] = modelPos[2];

        return modelMatrix;
    }

    private float[] glViewMatrix() {
        Quaternion qRatation_bw_w = qR_o_bw();
        MatrixF4x4 matrixF4X4 = new MatrixF4x4();
        // Copies the rotation from qR_o_bw into a new MatrixF4x4, so the view matrix holds
        // orientation only, with no translation.
        matrixF4X4.set(qRatation_bw_w.getMatrix4x4());
        return matrixF4X4.getMatrix();
    }

    private void resetVo() {
        TARMarkerNative.tarVIOReset();
    }

    private void clearAll() {
        // Clears the Java tracking state and also resets the native VIO tracker and the
        // orientation provider, so all three start over together.
        mModelPoint = null;
        mTrackingScale = 1.0f;
        mTrackingState = TrackingState.None;
        mImuModelMatrix = null;
        resetVo();
        ((VoOrientationProvider) mCurrentOrientationProvider).reset();
        mLostCount = 0;
    }

    private void initVo(String voCamParam, int width, int height) {
        TARMarkerNative.tarVIOInitialize(voCamParam, width, height);
    }

    /**
     * Precondition: mCurrentFrame is non-null. Native code receives its own copy of the frame
     * bytes plus in/out arrays for the point and scale. A nonzero return code means failure and
     * leaves mModelPoint and mTrackingScale unchanged.
     */
    private boolean autoTrackVoTarget(float x, float y) {

        byte[] imageData = new byte[mCurrentFrame.getData().length];
        System.arraycopy(mCurrentFrame.getData(), 0, imageData,
                0, imageData.length);

        // in: point to track, out: tracked point
        float[] trackingPoint = {x, y,};
        float[] trackingScale = new float[1];

        int ret = TARMarkerNative.tarVIOGetTargetRectVP(0,
                mFrameWidth,
                mFrameHeight,
                imageData,
                true,
                trackingPoint,
                trackingScale);
        if (ret != 0) {
            Log.d(TAG, String.format("trackVoTarget failed: ret=%d", ret));
            return false;
        }

        Log.d(TAG, String.format("trackVoTarget: success, scale=%f, position=(%2f, %2f))", trackingScale[0], trackingPoint[0], trackingPoint[1]));

        // The native call overwrites trackingPoint with the tracked position, so this stores the
        // output, not the input point.
        mModelPoint = new float[]{trackingPoint[0], trackingPoint[1]};
        mTrackingScale = trackingScale[0];

        return true;
    }


    private int nativeGetLostCount() {
        int[] lastCount = new int[1];
        TARMarkerNative.tarVoTrackingGetLostCount(lastCount);
        return lastCount[0];
    }


    private float[] nativeGetModelMatrix() {
        float[] m = new float[16];
        TARMarkerNative.tarVoTrackingGetModelMatrix(m);
        return m;
    }

    private float[] nativeGetViewMatrix() {
        float[] m = new float[16];
        TARMarkerNative.tarVoTrackingGetViewMatrix(m);
        return m;
    }

    private float[] nativeGetProjectionMatrix() {
        float[] m = new float[16];
        TARMarkerNative.tarVoTrackingGetProjectionMatrix(m);
        return m;

    }

    private float[] nativeGetMvpMatrix() {
        float[] m = new float[16];
        TARMarkerNative.tarVoTrackingGetMvpMatrix(m);
        return m;

    }

    private float nativeGetOriginTrackingScale() {
        float[] scale = new float[1];
        TARMarkerNative.tarVoTrackingGetOriginTrackingScale(scale);
        return scale[0];
    }

    private float[] nativeGetTrackingPoint() {
        float[] point = new float[2];
        TARMarkerNative.tarVoTrackingGetTrackingPoint(point);
        return point;
    }

    private TrackingState nativeGetTrackingState() {
        int[] state = new int[1];
        TARMarkerNative.tarVoTrackingGetTrackingState(state);
        // A native value outside 0 to 2 would raise ArrayIndexOutOfBoundsException here.
        return TrackingState.values()[state[0]];
    }

    private void nativeInit(String camera, int width, int height, int colorType, int colorWidth, int colorHeight, float oVS, float focus) {
        TARMarkerNative.tarVoTrackingInit(camera, width, height, colorType, colorWidth, colorHeight, oVS, focus);
    }

    private int nativeOnFrame(ImageFrame imageFrame) {
        byte[] imageData = new byte[imageFrame.getData().length];
        System.arraycopy(imageFrame.getData(), 0, imageData,
                0, imageData.length);

        // Uses the frame's own width and height rather than mFrameWidth and mFrameHeight, and
        // passes a private copy of the pixel data.
        return TARMarkerNative.tarVoTrackingOnFrame(
                imageFrame.getWidth(),
                imageFrame.getHeight(),
                imageData,
                true);
    }

    private void nativeRelease() {
        TARMarkerNative.tarVoTrackingRelease();
    }

    private void nativeReset() {
        TARMarkerNative.tarVoTrackingReset();
    }

    private void nativeSetTrackingPoint(float x, float y) {
        TARMarkerNative.tarVoTrackingSetTrackingPoint(x, y);
    }


    //======= private method end ========//



    //======= public method begin ========//

    public int getLostCount() {
        // Reads the loss counter kept by the native tracker, not the Java field mLostCount.
        return nativeGetLostCount();
    }

    /**
     * Model matrix for 3D rendering.
     *
     * @return model matrix
     */
    public float[] getModelMatrix() {
        return nativeGetModelMatrix();
    }

    /**
     * View matrix for 3D rendering.
     *
     * @return view matrix
     */
    public float[] getViewMatrix() {
        return nativeGetViewMatrix();
    }

    /**
     * Projection matrix for 3D rendering.
     *
     * @return projection matrix
     */
    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix();
    }

    /**
     * Get Mvp Matrix for 3D rendering.
     *
     * @return mvp matrix
     */
    public float[] getMvpMatrix() {
        return nativeGetMvpMatrix();
    }

    /**
     * Get Original Tracking Scale.
     *
     * @return Original Tracking Scale
     */
    public float getNativeScale() {
        return nativeGetOriginTrackingScale();
    }

    /**
     * Get Tracking Point.
     *
     * @return Tracking point
     */
    public float[] getTrackingPoint() {
        return nativeGetTrackingPoint();
    }

    /**
     * Get TrackingState.
     *
     * @return TrackingState
     */
    public TrackingState getTrackingState() {
        return nativeGetTrackingState();
    }

    /**
     * Init camera configure.
     *
     * @param camConfig camera configure
     * @param width camera configure
     * @param height camera configure
     * @param extColorType camera configure
     * @param extColorWidth camera configure
     * @param extColorHeight camera configure
     * @param extColorOvs camera configure
     * @param extColorFocus camera configure
     */
    public void init(String camConfig, int width, int height, int extColorType, int extColorWidth,
                     int extColorHeight, float extColorOvs, float extColorFocus) {
        // Arguments are forwarded unchanged to native initialisation.
        nativeInit(camConfig, width, height, extColorType, extColorWidth, extColorHeight, extColorOvs, extColorFocus);
    }

    /**
     * Input a camera image frame finish in the preview callback.
     *
     * @param imageFrame camera image frame
     * @return track result
     */
    public int onFrame(ImageFrame imageFrame) {
        // Returns the native tracker's result code as is.
        return nativeOnFrame(imageFrame);

    }

    /** Release resource. */
    public void release() {
        nativeRelease();
    }

    /** Reset resource. */
    public void reset() {
        // Resets only the native tracker; the Java-side state machine fields are not touched here.
        nativeReset();
    }

    /**
     * Set Tracking Point.
     *
     * @param x trackingpoint x position
     * @param y trackingpoint y position
     */
    public void setTrackingPoint(float x, float y) {
        // Hands the pixel point straight to the native tracker; it does not go through
        // mNewTrackPoint or the Java state machine.
        nativeSetTrackingPoint(x, y);
    }


    //======= public method end ========//
}
