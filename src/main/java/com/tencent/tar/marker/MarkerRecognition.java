package com.tencent.tar.marker;

import com.tencent.tar.Config;
import com.tencent.tar.internal.ARRecognition;

/**
 * A marker found in the current frame: its type, model matrix and the four screen corners (x, y).
 */
public class MarkerRecognition extends ARRecognition {

    public final int type;
    public final float[] poseMatrix;
    public final float[] corners;

    public MarkerRecognition(int id, int type, float[] poseMatrix, float[] corners) {
        super(Config.Recognitions.MARKER, id);
        this.type = type;
        this.poseMatrix = poseMatrix;
        this.corners = corners;
    }
}
