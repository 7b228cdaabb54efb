package com.tencent.tar;

import java.nio.FloatBuffer;

/**
 * {@code Plane} represents a flat surface (such as a table, ceiling or floor) in the real world.
 *
 * <p>A plane's extents, pose and other physical properties are improved as new visual information
 * becomes available during tracking.
 *
 */
public class Plane {
    private static final String TAG = "Plane";

    public enum Type {
        HORIZONTAL_UPWARD_FACING,
        HORIZONTAL_DOWNWARD_FACING,
        NON_HORIZONTAL
    }

    /**
     * The plane's tracking state.
     */
    public enum TrackingState {
        /** The plane is being tracked. */
        TRACKING,

        /** The plane is not currently being tracked. */
        NOT_CURRENTLY_TRACKING,

        /** The plane will never be tracked again. */
        STOPPED_TRACKING,
    }

    /**
     * Once set, the getters below report the plane at the end of the subsumedBy chain instead of
     * this one.
     */
    private Plane subsumedBy = null;

    private TrackingState trackingState = TrackingState.TRACKING;
    int internalPlaneId = 0;
    private Pose worldTCenter = null;
    private float extentX = 0;
    private float extentZ = 0;
    /**
     * Seconds.
     */
    private double timestamp;

    /**
     * Public and written directly; Frame copies the raw 16-value anchor matrix here.
     */
    public float[] mvpMatrix = new float[16];
    private FloatBuffer polygon = null;
    private final Type planeType;

    /**
     * 获取平面中心位于世界坐标系中的位置。
     * 返回的Pose会随着底层底层AR系统对平面的位置的更新而不断更新。
     * @return 中心Pose
     */
    public Pose getCenterPose() {
        if (subsumedBy != null) {
            return getSubsumedBy().getCenterPose();
        }
        return worldTCenter;
    }

    /**
     * @return 平面的长度。这里我们假设有一个扁平的矩形平面，平面的宽为 extentX 米并且其中点位于原点。
     */
    public float getExtentX() {
        if (subsumedBy != null){
            return getSubsumedBy().getExtentX();
        }
        return extentX;
    }

    /**
     * @return 平面的宽度。这里我们假设有一个扁平的矩形平面，平面的长度为 extentZ 米并且其中点位于原点。
     */
    public float getExtentZ() {
        if (subsumedBy != null){
            return getSubsumedBy().getExtentZ();
        }
        return extentZ;
    }

    /**
     * 返回平面的多边形FloatBuffer，FloatBuffer的结构是：[x1, z1, x2, z2, x3, z3, ...]
     * 相对于平面的中点
     * @return 相对于平面坐标系的一个浮点序列，用来构造平面的多边形
     */
    public FloatBuffer getPlanePolygon() {
        if (subsumedBy != null) {
            return getSubsumedBy().getPlanePolygon();
        }
        return polygon;
    }

    /**
     * 返回合并了此平面的平面，没有则为null
     * @return subsumedBy
     */
    public Plane getSubsumedBy() {
        // Collapses the chain as it walks. Example: after A → B → C, A.getSubsumedBy() returns C
        // and A then points straight at C.
        if (this.subsumedBy != null) {
            Plane result = this.subsumedBy.getSubsumedBy();
            if (result != null) {
                this.subsumedBy = result;
            }
        }
        return this.subsumedBy;
    }

    /**
     * 以秒为单位返回last update时间
     * @return timestamp
     */
    double getTimestampSec() {
        if (subsumedBy != null) {
            return getSubsumedBy().getTimestampSec();
        }
        return timestamp;
    }

    /**
     * The tracking state for the plane in the current frame.
     *
     * @return the current trackingState for the plane, either {@link TrackingState#TRACKING} or
     *     {@link TrackingState#NOT_CURRENTLY_TRACKING} or {@link TrackingState#STOPPED_TRACKING}.
     */
    public TrackingState getTrackingState() {
        if (subsumedBy != null) {
            return getSubsumedBy().getTrackingState();
        }
        return trackingState;
    }

    public Type getType() {
        return planeType;
    }

    void setTrackingState(TrackingState trackingState) {
        this.trackingState = trackingState;
    }

    /**
     * planeBoundary must hold an even number of values. An odd length leaves a trailing 0 and an
     * odd-sized buffer, which isPointInConvexPolygon2d rejects.
     */
    void updateBoundary(double[] planeBoundary, Pose anchor) {
        Pose bias = anchor.inverse();
        float[] res = new float[planeBoundary.length];
        float[] a = new float[3], b = new float[3];
        for (int i = 0; i < planeBoundary.length / 2; i++) {
            a[0] = (float) planeBoundary[2 * i];
            a[1] = 0;
            // The second value of each pair becomes negative z, e.g. (1, 2) becomes (1, 0, -2)
            // before moving into the anchor's local frame.
            a[2] = -(float) planeBoundary[2 * i + 1];
            bias.transformPoint(a, 0, b, 0);
            res[2 * i] = b[0];
            res[2 * i + 1] = b[2];
        }
        polygon = FloatBuffer.wrap(res);
    }

    Plane(Pose anchor, float extentX, float extentZ) {
        this(anchor, extentX, extentZ, null);
    }

    /**
     * Leaves the extents unchanged.
     */
    void updatePlane(Pose anchor, FloatBuffer polygon, double timestamp) {
        this.worldTCenter = anchor;
        this.polygon = polygon;
        this.timestamp = timestamp;
    }

    /**
     * Leaves the polygon unchanged.
     */
    void updatePlaneData(Pose anchor, float extentX, float extentZ) {
        this.worldTCenter = anchor;
        this.extentX = extentX;
        this.extentZ = extentZ;
    }

    Plane(Pose anchor, float extentX, float extentZ, FloatBuffer polygon) {
        // Every plane built here is HORIZONTAL_UPWARD_FACING, so HitTest always re-orients its hit
        // poses.
        this.planeType = Type.HORIZONTAL_UPWARD_FACING;
        updatePlaneData(anchor, extentX, extentZ);
        this.polygon = polygon;
        subsumedBy = null;
    }


}
