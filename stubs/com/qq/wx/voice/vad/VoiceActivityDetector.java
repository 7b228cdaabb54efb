package com.qq.wx.voice.vad;

import com.qq.wx.voice.evad.a_2;

/**
 * Stands in for the outside voice SDK's voice-activity detector (no artifact served), on the
 * loudness detector that stands in for its other detector (evad.a_2). engine.Init gives a handle
 * (0 on bad settings); detect returns 2 while speech is heard and 3 once silenceFrames frames of
 * silence followed it (and before any speech).
 */
public class VoiceActivityDetector {
    public static final int SPEECH = 2;
    public static final int SILENCE = 3;

    public long handle;
    public final Engine engine = new Engine();

    private final a_2 detector = new a_2();
    private int silenceMs;
    private int speechMs;
    private int rate;

    public class Engine {
        public long Init(int sampleRate, int frameLength, float threshold, int silenceFrames, int speechFrames) {
            if (detector.c(sampleRate, 0, threshold, 0, 0) != 0) {
                return 0L;
            }
            rate = sampleRate;
            silenceMs = silenceFrames * frameLength;
            speechMs = speechFrames * frameLength;
            return 1L;
        }

        public void Release(long handle) {
            detector.d();
        }
    }

    private boolean speaking;
    private int loudMs;

    public int detect(byte[] data, int length) {
        int silentFor = detector.a(data, length);
        int ms = (int) (length / 2 * 1000L / rate);
        if (silentFor == 0) {
            loudMs += ms;
            if (loudMs >= speechMs) {
                speaking = true;
            }
        } else {
            loudMs = 0;
            if (silentFor >= silenceMs) {
                speaking = false;
            }
        }
        return speaking ? SPEECH : SILENCE;
    }
}
