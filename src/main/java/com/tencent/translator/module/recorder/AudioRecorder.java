package com.tencent.translator.module.recorder;

import com.tencent.translator.jni.Speex;

/**
 * The recorder of the speech translator and the evaluator: the microphone recorder, which with
 * setting 1 (the default) hands each chunk on speex-encoded, as the services send it; with
 * setting 0 it hands on the PCM (the evaluator encodes it itself). updateSetting applies a
 * changed setting.
 */
public class AudioRecorder extends com.tencent.translator.module.record.AudioRecorder {
    public int setting = 1;
    private Speex mSpeex;

    public AudioRecorder() {
        this(0);
    }

    public AudioRecorder(int type) {
        super(type);
        updateSetting();
    }

    public synchronized void updateSetting() {
        if (setting != 0 && mSpeex == null) {
            mSpeex = new Speex();
            mSpeex.open(7);
        } else if (setting == 0 && mSpeex != null) {
            mSpeex.release();
            mSpeex = null;
        }
    }

    @Override
    protected synchronized void chunk(byte[] data, int volume) {
        if (mSpeex == null) {
            super.chunk(data, volume);
            return;
        }
        byte[] encoded = new byte[data.length / 8];
        int length = mSpeex.encodeBuffer(data, encoded);
        byte[] out = new byte[length];
        System.arraycopy(encoded, 0, out, 0, length);
        super.chunk(out, volume);
    }
}
