package com.tencent.tar;

/**
 * Average brightness of a camera image, 0 (dark) to 1 (bright), when it could be measured.
 */
public class LightEstimate {

    private final boolean valid;
    private final float pixelIntensity;

    public LightEstimate(boolean valid, float pixelIntensity) {
        this.valid = valid;
        this.pixelIntensity = pixelIntensity;
    }

    static LightEstimate createInvalid() {
        return new LightEstimate(false, 0);
    }

    public float getPixelIntensity() {
        return pixelIntensity;
    }
}
