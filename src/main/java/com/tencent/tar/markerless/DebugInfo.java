package com.tencent.tar.markerless;

import com.tencent.tar.PointCloud;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * What the markerless tracker reports about one frame beyond its pose, for the debug overlays.
 */
public class DebugInfo {
    public PointCloud allMapPoints;
    public FloatBuffer initMatchedPoints;
    public FloatBuffer featurePoints;
    public long nativeInitTime;
    public long nativeFirstPlaneTime;
    public int keyframeSize;
    public int mapPointSize;
    public long timestamp;
    public int trackStatus;
    public int planeStatus;
    public List<float[]> recognitionBounds;
}
