package com.tencent.tar.face;

import com.tencent.tar.Config;
import com.tencent.tar.internal.ARRecognition;

/**
 * One detected face: bounding rect (4 values), score, 68 landmarks (x, y) and head rotation
 * angles.
 */
public class FaceRecognition extends ARRecognition {

    public float[] mRect;
    public float mScore;
    public float[] mLandMarks;
    public float[] mAngels;

    public FaceRecognition() {
        super(Config.Recognitions.FACE, 0);
    }
}
