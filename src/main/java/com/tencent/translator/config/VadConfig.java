package com.tencent.translator.config;

/**
 * The voice-activity detector's settings for simultaneous interpretation: 16 kHz audio,
 * 20 ms frames, the loudness sensitivity, and how many silent frames end speech (500 ms) and how
 * many loud frames start it.
 */
public class VadConfig {
    public static int sampleRate = 16000;
    public static int frameLength = 20;
    public static float threshold = 3.0f;
    public static int silenceFrames = 25;
    public static int speechFrames = 3;
}
