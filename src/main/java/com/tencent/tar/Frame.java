package com.tencent.tar;

import android.view.MotionEvent;

import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.jni.TARMarkerlessNative;
import com.tencent.tar.markerless.DebugInfo;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Per-frame snapshot of tracking output. Frames are built through the static factories, which fill
 * in the session, pose and image. A Frame made with the bare constructor has no session and no
 * pose.
 */
public class Frame {
    private static final String TAG = "Frame";

    /**
     * The trackable's tracking state.
     *
     */
    public enum TrackingState {
        TRACKING,
        NOT_TRACKING,
    }

    /**
     * hitTest回调函数接口
     */
    public interface HitTestCallback{
        void onHit(boolean succeeded, List<HitResult> hitResults);
    }

    /**
     * 位姿的来源信息
     */
    public enum PoseSource {
        /**
         * 来自图片追踪引擎
         */
        FROM_MARKER,

        /**
         * 来自3D人脸识别引擎
         */
        FROM_FACE_RECO,

        /**
         * 来自于纯IMU引擎
         */
        FROM_PURE_IMU,

        /**
         * 来自SLAM引擎
         */
        FROM_SLAM,
    };

    /**
     * Shared by every frame that has no data of that kind, and handed out directly by the getters.
     * Callers must not add to them, or the change would appear in all such frames.
     */
    static final ArrayList<Anchor> ANCHORS_EMPTY_LIST = new ArrayList<>();
    static final ArrayList<Plane> PLANES_EMPTY_LIST = new ArrayList<>();
    static final ArrayList<ARRecognition> AR_RECOGNITION_EMPTY_LIST = new ArrayList<>();

    ImageFrame image;

    /**
     * Stays -1 unless a native SLAM result was supplied.
     */
    int resultCode = -1;

    // 位姿的来源信息
    PoseSource poseSource;

    StatefulPose displayPose;
    int displayRotation;
    boolean viewGeometryChanged;

    Session session;
    LightEstimate lightEstimate;

    PointCloud pointCloud;
    StatefulPose pointCloudPose;

    long timestamp;
    ArrayList<Plane> planes = PLANES_EMPTY_LIST;

    ArrayList<Anchor> updatedAnchors = ANCHORS_EMPTY_LIST;
    ArrayList<Plane> updatedPlanes = PLANES_EMPTY_LIST;
    ArrayList<ARRecognition> recognitions = AR_RECOGNITION_EMPTY_LIST;
    DebugInfo debugInfo;

    public Frame() {
    }

    /**
     * fromNativeResult
     * @param recognition
     * @param poseSource
     * @param image
     * @param session
     * @return
     */
    public static Frame fromNativeResult(List<ARRecognition> recognition, PoseSource poseSource, ImageFrame image,
            Session session) {

        // Starts from an identity pose in UNKNOWN state, so the frame reports NOT_TRACKING unless
        // a factory assigns a pose.
        Frame frame = createNoCameraImageYetFrame(session);

        // Null or empty input keeps the shared empty list; otherwise the list is copied so later
        // changes to the caller's list do not reach this frame.
        if (recognition != null && recognition.size() > 0) {
            frame.recognitions = new ArrayList<>();
            frame.recognitions.addAll(recognition);
        }
        frame.image = image;
        // image must be non-null; its light estimate replaces the invalid default.
        frame.lightEstimate = new LightEstimate(true, image.getLightEstimate());
        frame.poseSource = poseSource;
        return frame;
    }

    /**
     * fromPose
     * @param pose
     * @param poseSource
     * @param image
     * @param session
     * @return
     */
    public static Frame fromPose(Pose pose, PoseSource poseSource, ImageFrame image,
            Session session) {

        Frame frame = createNoCameraImageYetFrame(session);

        frame.image = image;

        // Writes into the StatefulPose created just above, which belongs to this frame only.
        frame.displayPose.pose = pose;
        frame.displayPose.state = StatefulPose.State.VALID;

        frame.poseSource = poseSource;

        return frame;
    }

    /**
     * The debug info for the trackable.
     *
     * @return Return the debug info, can be null.
     */
    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    /**
     * get image
     * @return image frame
     */
    public ImageFrame getImage() {
        return this.image;
    }

    /**
     * Returns the estimated light of the world.
     *
     * @return the most recently estimated light
     * @throws IllegalStateException if lighting is not enabled
     */
    public LightEstimate getLightEstimate() {
        if (lightEstimate == null) {
            throw new IllegalStateException("Lighting is not enabled.");
        }
        return lightEstimate;
    }

    /**
     * get PointCloud
     * @return The latest PointCloud.
     */
    public PointCloud getPointCloud() {
        return this.pointCloud;
    }

    /**
     * get PointCloudPose
     * @return The Pose of the most recent PointCloud
     */
    public Pose getPointCloudPose() {
        // pointCloudPose is null unless a SLAM result carried a non-empty point cloud, so check
        // getPointCloud() for null first.
        return pointCloudPose.pose;
    }

    /**
     * get Pose
     * @return
     */
    public Pose getPose() {
        // Null only for a Frame made with the bare constructor.
        return displayPose != null ? displayPose.pose : null;
    }

    /**
     * 获取位姿的来源信息
     * @return the source of Pose
     */
    public PoseSource getPoseSource() {
        return poseSource;
    }

    public Collection<ARRecognition> getRecognitions(){
        return this.recognitions;
    }

    /**
     * get native running result
     * @return Native result
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * get Timestamp
     * @return
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * get TrackingState
     * @return
     */
    public TrackingState getTrackingState() {
        // TRACKING requires a pose that exists and reports itself valid.
        return displayPose != null && displayPose.isValid() ? TrackingState.TRACKING : TrackingState.NOT_TRACKING;
    }

    /**
     * get updated Anchors
     * @return
     */
    public Collection<Anchor> getUpdatedAnchors() {
        return this.updatedAnchors;
    }

    /**
     * get updated Plane
     * @return
     */
    public Collection<Plane> getUpdatedPlanes() {
        return this.updatedPlanes;
    }

    /**
     * get ViewMatrix
     * @param viewMatrixRowMajor
     * @param offset
     */
    public void getViewMatrix(float[] viewMatrixRowMajor, int offset) {
        // The view matrix is the inverse of the camera pose. It requires a non-null pose.
        getPose().inverse().toMatrix(viewMatrixRowMajor, offset);
    }

    /**
     * hit Test
     * @param pixelX
     * @param pixelY
     * @param viewPose
     * @param projectMatrix
     * @return
     */
    public List<HitResult> hitTest(float pixelX, float pixelY, Pose viewPose, Pose projectMatrix) {
        // Both poses are expanded to 4x4 matrices of 16 floats before the session call.
        float[] viewMatrix = new float[16];
        float[] projMatrix = new float[16];
        viewPose.toMatrix(viewMatrix, 0);
        projectMatrix.toMatrix(projMatrix, 0);
        // Requires a session, which only the factory methods set.
        return this.session.hitTest(pixelX, pixelY, viewMatrix, projMatrix);
    }

    /**
     * Returns {@code true} if the display rotation changed in the given frame. This occurs during
     * the first frame after an orientation change.
     *
     * @return {@code true} if the display rotation has changed, {@code false} otherwise.
     */
    public boolean isDisplayRotationChanged() {
        return viewGeometryChanged;
    }

    /**
     * Returns results if the current Frame and Trackable intersect with the user tap at the given
     * coordinates.
     *
     * @param hitTestCallback the hit test callback
     */
    public void hitTest(float x, float y,HitTestCallback hitTestCallback){
        this.session.hitTest(x,y,hitTestCallback);
    }

    /**
     * Returns results if the current Frame and Trackable intersect with the user tap at the given coordinates.
     *
     * @param motionEvent Android的触摸事件，用来判断是否点击到平面或点云等三维对象
     * @param hitTestCallback the hit test callback
     */
    public void hitTest(MotionEvent motionEvent,HitTestCallback hitTestCallback) {
        // Uses the event's view-relative pixel coordinates.
        hitTest(motionEvent.getX(),motionEvent.getY(),hitTestCallback);
    }
    /**
     * Pose, timestamp, points, planes, recognitions and source are filled only when the error code
     * is 0. Image, light estimate and debug info are set in every case, so image must be non-null
     * even for a null or failed result.
     */
    public static Frame fromNativeResult(TARMarkerlessNative.SlamResult result, ImageFrame image, Session session) {

        Frame frame = createNoCameraImageYetFrame(session);

        if (result != null && result.getErrorCode()== 0) {

            // The error code here is always 0.
            frame.displayPose = new StatefulPose(Pose.fromTarMatrix(result.getPoseMatrix()), result.getErrorCode());
            // On failure the timestamp stays 0 from the default frame.
            frame.timestamp = image.getCallbackTime();

            // points
            if(result.getPointCloud()!= null && result.getPointCloud().length>0){
                // FloatBuffer.wrap shares the native array rather than copying it.
                FloatBuffer floatBuffer = FloatBuffer.wrap(result.getPointCloud());
                frame.pointCloud = new PointCloud(floatBuffer, image.getCallbackTime());
                // Same StatefulPose object as displayPose, so the cloud and camera poses can never
                // differ.
                frame.pointCloudPose = frame.displayPose;
            }

            // planes
            List<TARMarkerlessNative.SlamResult.PlaneData> planes = result.getPlanes();
            if(planes!= null && planes.size()>0) {
                frame.planes = new ArrayList<>();
                for(TARMarkerlessNative.SlamResult.PlaneData p : planes){
                    // Extents are fixed at 1.0. HitTest therefore reports hits within 1.0 on x and
                    // z and sets hitInExtents only within 0.5.
                    Plane plane = new Plane(Pose.fromTarMatrix(p.anchor), 1.0f, 1.0f, p.boundary);
                    frame.planes.add(plane);
                    // p.anchor must hold at least 16 values; the raw matrix is kept alongside the
                    // parsed pose.
                    System.arraycopy(p.anchor, 0, plane.mvpMatrix, 0, 16);
                }
                // Same list object as planes, not a copy.
                frame.updatedPlanes = frame.planes;
            }

            // cloud recognition results
            frame.recognitions = new ArrayList<>();
            frame.recognitions.addAll(result.getCloudRecognitions());

            // set slam result source
            frame.poseSource = PoseSource.FROM_SLAM;
        }

        frame.image = image;
        frame.lightEstimate = new LightEstimate(true, image.getLightEstimate());

        // Always non-null for frames built here, even when result is null.
        frame.debugInfo = new DebugInfo();

        if(result != null) {
            frame.resultCode = result.getErrorCode();
            // debug info for all mappoint
            if (result.getAllMapPoints() != null) {
                PointCloud allPointCloud = new PointCloud(FloatBuffer.wrap(result.getAllMapPoints()),
                        image.getCallbackTime());
                frame.debugInfo.allMapPoints = allPointCloud;
            }

            // debug init matched points
            if (result.getInitMatched() != null) {
                frame.debugInfo.initMatchedPoints = FloatBuffer.wrap(result.getInitMatched());
            }

            // feature points
            if (result.getFeaturePoints() != null) {
                frame.debugInfo.featurePoints = FloatBuffer.wrap(result.getFeaturePoints());
            }

            // init time
            frame.debugInfo.nativeInitTime = result.getNativeInitTime();

            // first plane time
            frame.debugInfo.nativeFirstPlaneTime = result.getNativeFirstPlaneTime();

            // key frame and map point size
            frame.debugInfo.keyframeSize = result.getKeyFramesSize();
            frame.debugInfo.mapPointSize = result.getMapPointsSize();

            // timestamp
            frame.debugInfo.timestamp = frame.image.getCallbackTime();

            // track status
            frame.debugInfo.trackStatus = result.getErrorCode();

            // plane status
            frame.debugInfo.planeStatus = result.getPlaneStatusCode();

            // recognition bounds
            frame.debugInfo.recognitionBounds = result.getRecognitionBounds();
        }
        return frame;
    }

    /**
     * Baseline for every factory. resultCode keeps -1, and poseSource and recognitions keep their
     * field defaults.
     */
    static Frame createNoCameraImageYetFrame(Session session) {
        Frame frame = new Frame();
        frame.session = session;
        frame.timestamp = 0;
        frame.displayPose = new StatefulPose(
                Pose.IDENTITY,
                StatefulPose.State.UNKNOWN);
        frame.displayRotation = -1;
        frame.viewGeometryChanged = false;
        frame.lightEstimate = LightEstimate.createInvalid();
        frame.pointCloud = null;
        frame.pointCloudPose = null;
        frame.planes = PLANES_EMPTY_LIST;
        frame.updatedAnchors = ANCHORS_EMPTY_LIST;
        frame.updatedPlanes = PLANES_EMPTY_LIST;
        frame.image = null;
        frame.debugInfo = null;

        return frame;
    }

}
