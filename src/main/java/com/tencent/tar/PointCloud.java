package com.tencent.tar;

import java.nio.FloatBuffer;

/**
 * Tracked feature points of one frame, x, y, z for each point.
 */
public class PointCloud {

    private final FloatBuffer points;
    private final long timestamp;

    public PointCloud(FloatBuffer points, long timestamp) {
        this.points = points;
        this.timestamp = timestamp;
    }

    public FloatBuffer getPoints() {
        return points;
    }
}
