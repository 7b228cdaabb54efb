/*
 * Adds to the hit pose and distance the plane that was hit and three flags on where the hit fell
 * on it. All are set once, by a constructor that only this package can call.
 */
package com.tencent.tar;

/**
 * A hit on a detected plane.
 */
public class PlaneHitResult extends HitResult {

    private final Plane plane;
    private final boolean hitOnFrontFace;
    private final boolean hitInExtents;
    private final boolean hitInPolygon;

    PlaneHitResult(Pose hitPose, float distance, Plane plane, boolean hitOnFrontFace, boolean hitInExtents,
            boolean hitInPolygon) {
        super(hitPose, distance);
        this.plane = plane;
        this.hitOnFrontFace = hitOnFrontFace;
        this.hitInExtents = hitInExtents;
        this.hitInPolygon = hitInPolygon;
    }

    public boolean isHitOnFrontFace() {
        return hitOnFrontFace;
    }

    public boolean isHitInExtents() {
        return hitInExtents;
    }

    public boolean isHitInPolygon() {
        return hitInPolygon;
    }
}
