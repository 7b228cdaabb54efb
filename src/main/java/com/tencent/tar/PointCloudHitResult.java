/*
 * Adds to the hit pose and distance the point cloud, that cloud's pose and the index of the hit
 * point within it, all set once by the package-private constructor.
 */
package com.tencent.tar;

/**
 * A hit on one point of the point cloud.
 */
public class PointCloudHitResult extends HitResult {

    private final PointCloud pointCloud;
    private final Pose pointCloudPose;
    private final int pointIndex;

    PointCloudHitResult(Pose hitPose, float distance, PointCloud pointCloud, Pose pointCloudPose, int pointIndex) {
        super(hitPose, distance);
        this.pointCloud = pointCloud;
        this.pointCloudPose = pointCloudPose;
        this.pointIndex = pointIndex;
    }
}
