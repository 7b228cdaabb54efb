/*
 * Holds one camera frame's buffers and metadata: the main image, an optional RGB image and a small
 * tiny frame, each with its own size, plus a format code, camera side, timestamps, frame id and a
 * light estimate. All values live in a private FrameData holder. ImageFrameBuilder's setters write
 * into it, and build() wraps it in an ImageFrame whose getters only read it. The holder is passed
 * by reference, never copied, so a builder keeps changing any frame it has already built, and
 * createBuilder(frame) edits that frame's own data.
 */
package com.tencent.tar.camera;

public class ImageFrame {

    /**
     * Format codes are plain ints stored in mFormat; nothing in this class checks that a value
     * passed to setFormat is one of them.
     */
    public static final int IMAGE_FORMAT_UNITY_ANDROID_BACK  = 7;
    public static final int IMAGE_FORMAT_UNITY_ANDROID_FRONT = 8;

    public static final int IMAGE_FORMAT_UNITY_iOS_BACK = 9;
    public static final int IMAGE_FORMAT_UNITY_iOS_FRONT = 10;



    public static final int IMAGE_FORMAT_RGB = 0;
    public static final int IMAGE_FORMAT_BGR = 1;
    public static final int IMAGE_FORMAT_GRAY = 2;
    public static final int IMAGE_FORMAT_NV21 = 3;
    public static final int IMAGE_FORMAT_YV12 = 4;
    public static final int IMAGE_FORMAT_iOS  = 5;
    public static final int IMAGE_FORMAT_UNITY_PC  = 6;

    public static final int IMAGE_FORMAT_RGBA = 11;

    /**
     * The JPEG code is 0xff (255), kept apart from the consecutive codes 0 to 11 above.
     */
    public static final int IMAGE_FORMAT_COMPRESSED_JPEG8 = 0xff;



    /**
     * Fields start at Java defaults (null arrays, zero sizes, ids and times, false flags), except
     * mLightEstimate, which starts at 0.5.
     */
    private static final class FrameData {
        private byte[] mData;
        private byte[] mRgbData;

        /**
         * mHasTinyFrame is set on its own, so it is not tied to whether this array is non-null.
         */
        private byte[] mTinyFrameData;

        private int mTinyFrameWidth;
        private int mTinyFrameHeight;

        private int mRgbWidth;
        private int mRgbHeight;

        private int mWidth;
        private int mHeight;

        private int mFormat;
        private boolean mIsFrontCamera = false;
        private boolean mUseCompressedData = false;
        private long mFrameId;
        private long mCaptureTime;
        private long mCallbackTime;

        private boolean mHasTinyFrame;

        /**
         * Light estimate for current frame.
         */
        private float mLightEstimate = 0.5f;
    }


    /**
     * Each setter overwrites one field and returns this for chaining; none validates its argument,
     * and a field left unset keeps its default.
     */
    public static class ImageFrameBuilder {
        private FrameData mFrameData;

        /**
         * Wraps the current holder without copying it, so two build() calls give two frames over
         * the same data, and later setter calls show through both.
         */
        public ImageFrame build() {
            return new ImageFrame(mFrameData);
        }


        public ImageFrameBuilder setCallbackTime(long callbackTime) {
            mFrameData.mCallbackTime = callbackTime;
            return this;
        }

        public ImageFrameBuilder setCaptureTime(long captureTime) {
            mFrameData.mCaptureTime = captureTime;
            return this;
        }

        public ImageFrameBuilder setData(byte[] data) {
            mFrameData.mData = data;
            return this;
        }

        public ImageFrameBuilder setFormat(int format) {
            mFrameData.mFormat = format;
            return this;
        }

        public ImageFrameBuilder setFrameId(long frameId) {
            mFrameData.mFrameId = frameId;
            return this;
        }


        public ImageFrameBuilder setHasTinyFrame(boolean hasTinyFrame) {
            mFrameData.mHasTinyFrame = hasTinyFrame;
            return this;
        }

        public ImageFrameBuilder setHeight(int height) {
            mFrameData.mHeight = height;
            return this;
        }


        public ImageFrameBuilder setIsFrontCamera(boolean isFrontCamera) {
            mFrameData.mIsFrontCamera = isFrontCamera;
            return this;
        }


        public ImageFrameBuilder setIsUsingCompressedData(boolean isUsingCompressedData) {
            mFrameData.mUseCompressedData = isUsingCompressedData;
            return this;
        }

        public ImageFrameBuilder setLightEstimate(float lightEstimate) {
            mFrameData.mLightEstimate = lightEstimate;
            return this;
        }

        public ImageFrameBuilder setRgbData(byte[] rgbData) {
            mFrameData.mRgbData = rgbData;
            return this;
        }

        public ImageFrameBuilder setRgbHeight(int rgbHeight) {
            mFrameData.mRgbHeight = rgbHeight;
            return this;
        }

        public ImageFrameBuilder setRgbWidth(int rgbWidth) {
            mFrameData.mRgbWidth = rgbWidth;
            return this;
        }

        public ImageFrameBuilder setTinyFrameData(byte[] tinyFrameData) {
            mFrameData.mTinyFrameData = tinyFrameData;
            return this;
        }

        public ImageFrameBuilder setTinyFrameHeight(int tinyFrameHeight) {
            mFrameData.mTinyFrameHeight = tinyFrameHeight;
            return this;
        }

        public ImageFrameBuilder setTinyFrameWidth(int tinyFrameWidth) {
            mFrameData.mTinyFrameWidth = tinyFrameWidth;
            return this;
        }

        public ImageFrameBuilder setWidth(int width) {
            mFrameData.mWidth = width;
            return this;
        }

        private ImageFrameBuilder() {
            mFrameData = new FrameData();
        }

        /**
         * Shares the given frame's holder, so setters called on this builder change that existing
         * frame.
         */
        private ImageFrameBuilder(ImageFrame frame) {
            mFrameData = frame.mFrameData;
        }
    }

    public static ImageFrameBuilder createBuilder() {
        return new ImageFrameBuilder();
    }

    public static ImageFrameBuilder createBuilder(ImageFrame frame) {
        return new ImageFrameBuilder(frame);
    }

    private ImageFrame(FrameData frameData) {
        mFrameData = frameData;
    }


    private FrameData mFrameData;


    public long getCallbackTime() {
        return mFrameData.mCallbackTime;
    }

    public long getCaptureTime() {
        return mFrameData.mCaptureTime;
    }

    /**
     * Returns the stored array itself, so writes by the caller change what every holder of this
     * frame sees.
     */
    public byte[] getData() {
        return mFrameData.mData;
    }

    public int getFormat() {
        return mFrameData.mFormat;
    }

    public long getFrameId() {
        return mFrameData.mFrameId;
    }

    public boolean getHasTinyFrame() {
        return mFrameData.mHasTinyFrame;
    }

    public int getHeight() {
        return mFrameData.mHeight;
    }

    public boolean getIsFrontCamera() {
        return mFrameData.mIsFrontCamera;
    }

    public float getLightEstimate() {
        return mFrameData.mLightEstimate;
    }

    public byte[] getRgbData() {
        return mFrameData.mRgbData;
    }

    public int getRgbHeight() {
        return mFrameData.mRgbHeight;
    }

    public int getRgbWidth() {
        return mFrameData.mRgbWidth;
    }

    public byte[] getTinyFrameData() {
        return mFrameData.mTinyFrameData;
    }

    public int getTinyFrameHeight() {
        return mFrameData.mTinyFrameHeight;
    }

    public int getTinyFrameWidth() {
        return mFrameData.mTinyFrameWidth;
    }

    public boolean getUsingCompressedData() {
        return mFrameData.mUseCompressedData;
    }

    public int getWidth() {
        return mFrameData.mWidth;
    }

}
