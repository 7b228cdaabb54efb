/*
 * Abstract base that holds a recognition's numeric id and its Config.Recognitions type, which are
 * set through the two-argument constructor or the setters and read through id() and
 * recognitionType().
 */
package com.tencent.tar.internal;

import com.tencent.tar.Config;

public abstract class ARRecognition {

    protected int mId;
    protected Config.Recognitions mRecognitionType;
    public int id() {
        return mId;
    }

    public Config.Recognitions recognitionType() {
        return mRecognitionType;
    }

    public void setId(int v) {
        mId = v;
    }

    public void setRecognitionType(Config.Recognitions v) {
        mRecognitionType = v;
    }
    protected ARRecognition() {}

    protected ARRecognition(Config.Recognitions version, int id) {
        setRecognitionType(version);
        setId(id);
    }
}
