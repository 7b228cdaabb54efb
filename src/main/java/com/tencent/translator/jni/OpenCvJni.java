package com.tencent.translator.jni;

import android.graphics.Bitmap;

/**
 * Image helpers for drawing translations over a photo, done in Java.
 */
public class OpenCvJni {

    /** True once the helpers can be used; the Java implementation needs no loading. */
    public static boolean isInit = true;

    /**
     * Fills background with the colour of text's surroundings (the mean of its border pixels), so
     * the original text is covered, and returns a colour that stands out on it (0xRRGGBB).
     */
    public long fusion(Bitmap text, Bitmap background) {
        int width = text.getWidth();
        int height = text.getHeight();
        long red = 0, green = 0, blue = 0;
        int count = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (x != 0 && y != 0 && x != width - 1 && y != height - 1) {
                    continue;
                }
                int pixel = text.getPixel(x, y);
                red += (pixel >> 16) & 0xFF;
                green += (pixel >> 8) & 0xFF;
                blue += pixel & 0xFF;
                count++;
            }
        }
        int r = (int) (red / count), g = (int) (green / count), b = (int) (blue / count);
        background.eraseColor(0xFF000000 | (r << 16) | (g << 8) | b);
        return ((255 - r) << 16) | ((255 - g) << 8) | (255 - b);
    }
}
