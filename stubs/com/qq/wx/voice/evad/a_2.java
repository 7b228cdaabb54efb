package com.qq.wx.voice.evad;

/**
 * Stands in for the voice activity detector of an outside voice SDK (no artifact served):
 * a plain energy detector over 16-bit little-endian PCM. c() sets it up (0 = ok), a() takes a
 * buffer and returns the milliseconds of silence heard since the last speech, d() releases it.
 */
public class a_2 {

    private int sampleRate;
    private float threshold;
    private long silenceSamples;
    private boolean open;

    public int c(int sampleRate, int frontTimeout, float sensitivity, int backTimeout, int endTimeout) {
        if (sampleRate <= 0 || sensitivity <= 0) {
            return -1;
        }
        this.sampleRate = sampleRate;
        // mean absolute amplitude a frame needs to count as speech; a higher sensitivity lowers it
        this.threshold = 1000f / sensitivity;
        this.silenceSamples = 0;
        this.open = true;
        return 0;
    }

    public int a(byte[] buffer, int length) {
        if (!open || buffer == null) {
            return 0;
        }
        int samples = Math.min(length, buffer.length) / 2;
        long sum = 0;
        for (int i = 0; i < samples; i++) {
            sum += Math.abs((short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8)));
        }
        if (samples > 0 && sum / (float) samples >= threshold) {
            silenceSamples = 0;
        } else {
            silenceSamples += samples;
        }
        return (int) (silenceSamples * 1000 / sampleRate);
    }

    public void d() {
        open = false;
    }
}
