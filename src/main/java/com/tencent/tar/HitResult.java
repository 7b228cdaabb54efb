package com.tencent.tar;

/**
 * Where a hit test met tracked geometry, and how far from the camera.
 */
public abstract class HitResult {

    private final Pose hitPose;
    private final float distance;

    HitResult(Pose hitPose, float distance) {
        this.hitPose = hitPose;
        this.distance = distance;
    }

    public Pose getHitPose() {
        return hitPose;
    }

    public float getDistance() {
        return distance;
    }
}
