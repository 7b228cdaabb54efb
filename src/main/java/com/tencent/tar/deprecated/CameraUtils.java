/*
 * Camera-frame helpers that check whether a preview size is supported, shrink YUV420 frames by
 * repeated halving toward 640x480, unpack a Bitmap into bytes and size a surface against the
 * screen. getResizeFactor640X480 picks the number of halvings. Both downSizeYUVData and
 * getResizeWidthHeight640X480 apply that same count, so the buffer one returns matches the
 * dimensions the other reports. Screen size comes from the context's DisplayMetrics.
 */
package com.tencent.tar.deprecated;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /**
     * Requires an exact match on both width and height; a null or empty list gives false.
     */
    public static boolean hasInitialPreviewSize(List<Camera.Size> ppSizes, int width, int height) {
        boolean has = false;
        if (ppSizes != null && ppSizes.size() > 0) {
            for (int i = 0; i < ppSizes.size(); i++) {
                if (ppSizes.get(i).width == width && ppSizes.get(i).height == height) {
                    return true;
                }
            }
        }
        return has;
    }

    public static byte[] halveYUV420(byte[] data, int width, int height) {
        // The output holds a half-width, half-height luma plane plus half as much again for
        // chroma; for 1280x720 that is 640*360*3/2 = 345600 bytes.
        byte[] yuv = new byte[width / 2 * height / 2 * 3 / 2];
        // half the Y of the image
        int index = 0;
        for (int j = 0; j < height; j += 2) {
            for (int i = 0; i < width; i += 2) {
                yuv[index++] = data[j * width + i];
            }
        }

        // half the UV of the image
        for (int j = 0; j < height / 2; j += 2) {
            for (int i = 0; i < width; i += 4) {
                yuv[index++] = data[width * height + j * width + i];
                yuv[index++] = data[width * height + j * width + (i + 1)];
            }
        }
        return yuv;
    }

    /**
     * Each pass halves the frame using the current width and height. Both are updated after every
     * call, so the next pass reads the smaller buffer with matching dimensions.
     */
    public static byte[] downSizeYUVData(byte[] imageData, int width, int height) {
        int factor = getResizeFactor640X480(width, height);
        for (int i = 0; i < factor; i++) {
            imageData = halveYUV420(imageData, width, height);
            width = width / 2;
            height = height / 2;
        }
        return imageData;
    }

    /**
     * Writes each pixel as four bytes in alpha, red, green, blue order, row by row. It recycles
     * the bitmap at the end, so callers must not use the bitmap afterwards; w and h must fit
     * inside the bitmap or getPixels throws.
     */
    public static byte[] getARGB(int w, int h, Bitmap bitmap) {
        int size = w * h;

        byte[] rgba = new byte[4 * size];
        int[] pixArray = new int[size];
        bitmap.getPixels(pixArray, 0, w, 0, 0, w, h);

        int offset = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pix = pixArray[y * w + x];
                rgba[offset++] = (byte) ((pix & 0xff000000) >> 24); // alpha
                rgba[offset++] = (byte) ((pix & 0x00ff0000) >> 16); // red
                rgba[offset++] = (byte) ((pix & 0x0000ff00) >> 8); // green
                rgba[offset++] = (byte) ((pix & 0x000000ff) >> 0); // blue
            }
        }

        bitmap.recycle();
        return rgba;
    }

    // 简单的一个业务逻辑，将surfaceview占满整个屏幕
    public static int[] getPreferSurfaceSizeByPreviewSize(Context context,
                                                          int previewWidth, int previewHeight, float rate) {
        float previewRatio = ((float) previewWidth) / previewHeight;

        int screenWidth = getScreenWH(context).widthPixels;
        int screenHeight = getScreenWH(context).heightPixels;
        Log.d(TAG, "screenWidth & screenHeight : " + screenWidth + " " + screenHeight);

        int[] preferSize = new int[2];

        int w1 = screenWidth;
        int h1 = screenHeight;

        // A screen wider than the preview keeps the full height and blends the width; otherwise it
        // keeps the full width and blends the height. Rate 1 fills the screen and rate 0 keeps the
        // preview ratio. Example: screen 1080x1920 with preview 1280x720 gives ratio 1.78, width
        // 1080, realHeight 607, height = rate*1920 + (1-rate)*607.
        if ((float) w1 / h1 > previewRatio) {
            int realWidth = (int) (h1 * previewRatio);

            preferSize[0] = (int) (rate * w1 + ((1.0f - rate) * realWidth));
            preferSize[1] = h1;
        } else {
            preferSize[0] = w1;
            int realHeight = (int) (w1 / previewRatio);
            preferSize[1] = (int) (rate * h1 + ((1.0f - rate) * realHeight));
        }

        return preferSize;
    }

    public static int getResizeFactor640X480(int inputWidth, int inputHeight) {
        // Integer division happens before the float conversion, so 1920x1080 gives ratios 3 and 2,
        // and log2(3) ≈ 1.58 rounds to 2 halvings. Inputs below 640 and 480 give a ratio of 0
        // whose log is negative infinity. The long that Math.round then returns has zero low bits,
        // so the int factor is 0.
        float widthRatio = inputWidth / 640;
        float heightRatio = inputHeight / 480;
        float maxRatio = Math.max(widthRatio, heightRatio);
        return (int) Math.round(Math.log(maxRatio) / Math.log(2.0));
    }

    /**
     * Applies the same halving count as downSizeYUVData but only to the numbers, e.g. 1920x1080
     * becomes 480x270.
     */
    public static int[] getResizeWidthHeight640X480(int inputWidth, int inputHeight) {
        int factor = getResizeFactor640X480(inputWidth, inputHeight);
        int newWidth = inputWidth;
        int newHeight = inputHeight;
        for (int i = 0; i < factor; i++) {
            newWidth = newWidth / 2;
            newHeight = newHeight / 2;
        }

        int[] widthHeight = new int[2];
        widthHeight[0] = newWidth;
        widthHeight[1] = newHeight;
        Log.e(TAG, "getResizeWidthHeight: " + newWidth + " " + newHeight);

        return widthHeight;
    }

    public static DisplayMetrics getScreenWH(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        return dm;
    }
}
