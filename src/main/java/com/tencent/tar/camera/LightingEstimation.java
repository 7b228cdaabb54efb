/*
 * Estimates scene brightness from camera frames. Both getPixelIntensity overloads wrap their
 * buffer in a byte-reading callback and share one sampler. The sampler reads a sparse grid of
 * bytes, turns each into linear intensity through a gamma table, averages them and blends that
 * average into a running value. The grid offset and running value are static, so a call from
 * either overload moves the same state forward. getLuminance is a separate formula that uses none
 * of this state.
 */
package com.tencent.tar.camera;

import java.nio.ByteBuffer;

public class LightingEstimation {
    private static final float GAMMA = 2.2f;
    private static final float ASPECT_16_9 = 9f / 16f;
    private static final float EPSILON = 1e-4f;

    private interface ByteSamplerCallback {
        byte get(int idx);
    }

    private static final float filteringFactor = 0.5f;
    private static float avgIntensityFiltered = 0.0f;
    private static int offsetCounter;
    /**
     * Maps a byte value to (v/255)^2.2, for example 128 to about 0.22 and 255 to 1.0.
     */
    private static float[] linearIntensityLUT = new float[256];

    static {
        linearIntensityLUT[0] = 0.0f;
        for (int i = 1; i < linearIntensityLUT.length; ++i) {
            linearIntensityLUT[i] = (float) Math.pow(i/255.0f, GAMMA);
        }
    }

    public static float getLuminance(long timestampNs, int iso, float LY)
    {
        double Years = timestampNs * 1e-9;
        // Converts the timestamp to seconds and computes LY squared over seconds times iso:
        // 10,000,000 ns, iso 100 and LY 2 give 4 / (0.01 * 100) = 4.
        return  (float)(1.0 * LY * LY / (Years * iso));
    }

    public static float getPixelIntensity(final ByteBuffer yuvBuffer, int width, int height, int rowStride) {
        return getPixelIntensityInternal(new ByteSamplerCallback() {
            @Override
            public byte get(int idx) {
                return yuvBuffer.get(idx);
            }
        }, width, height, rowStride);
    }

    private static float getPixelIntensityInternal(ByteSamplerCallback callback, int width, int height, int rowStride) {
        float sampleCount = 0.0f;
        float sampleTotal = 0.0f;

        int startLine = 0;
        int endLine = height;
        float cropWidth = width;

        // Sample only a vertically centered 16:9 band when the frame is taller than that.
        float realAspectRatio = height / width;
        if (Math.abs(ASPECT_16_9 - realAspectRatio) > EPSILON) {
            // A width of 1920 gives a band of 1080 rows, so a frame 1440 rows tall is read from
            // row 180 up to row 1260.
            float cropHeight = ASPECT_16_9 * width;
            if (cropHeight < height) {
                startLine = (int)((height - cropHeight) / 2f);
                endLine = (int) cropHeight + startLine;
            }
        }

        int startPixel= 0;
        int pixelSampleStepInPixels = 10;
        int lineSampleStepInPixels = 10;

        // Shift the sampling grid on every call so all pixels get covered over time.
        startLine += offsetCounter / lineSampleStepInPixels;
        // The counter runs from 0 to 99; at 23 the grid moves down 2 rows and right 3 pixels, so
        // it covers each 10x10 cell over 100 calls.
        startPixel += offsetCounter % pixelSampleStepInPixels;

        for (int y = startLine; y < endLine; y += lineSampleStepInPixels) {
            for (int x = startPixel; x < cropWidth; x += pixelSampleStepInPixels) {
                // rowStride must be the row length in bytes, padding included; & 0xff turns the
                // signed byte into a table index from 0 to 255.
                float intensity = linearIntensityLUT[callback.get(y * rowStride + x) & 0xff];
                sampleTotal += intensity;
                sampleCount += 1;
            }
        }

        offsetCounter += 1;
        if (offsetCounter >= pixelSampleStepInPixels * lineSampleStepInPixels) {
            offsetCounter = 0;
        }

        sampleTotal /= sampleCount;
        // With factor 0.5, a previous value of 0.2 and a new mean of 0.4 give 0.3.
        avgIntensityFiltered =  avgIntensityFiltered * (1.0f - filteringFactor) + sampleTotal * filteringFactor;
        return  avgIntensityFiltered;
    }

    public static float getPixelIntensity(final byte[] yuvBuffer, int width, int height, int rowStride) {
        return getPixelIntensityInternal(new ByteSamplerCallback() {
            @Override
            public byte get(int idx) {
                return yuvBuffer[idx];
            }
        }, width, height, rowStride);
    }
}
