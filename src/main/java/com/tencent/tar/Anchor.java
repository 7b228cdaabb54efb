package com.tencent.tar;

/**
 * A fixed pose in the world that the app places content on.
 */
public class Anchor {

    private final int id;
    private final Pose pose;
    private final double maxDistance;
    private final int sequence;

    Anchor(int id, Pose pose, double maxDistance, int sequence) {
        this.id = id;
        this.pose = pose;
        this.maxDistance = maxDistance;
        this.sequence = sequence;
    }

    public int getId() {
        return id;
    }

    public Pose getPose() {
        return pose;
    }
}
