/*
 * Converts a 3x3 rotation matrix, read from a float array with a chosen column stride, into an
 * immutable quaternion. getValues then writes that quaternion out in x, y, z, w order.
 */
package com.tencent.tar.markerless;

/**
 * Quaternion (x, y, z, w) built from a 3x3 rotation matrix.
 */
public class Quaternion {

    private final float x, y, z, w;

    private Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * The rotation whose matrix columns stand at m[offset], m[offset + stride] and
     * m[offset + 2 * stride], each as three consecutive values.
     */
    public static Quaternion fromMatrix(float[] m, int offset, int stride) {
        // Reads the matrix column by column. With offset 0 and stride 4, a column-major 4x4 array
        // yields its upper-left 3x3, and stride 3 reads a packed 3x3.
        float m00 = m[offset], m10 = m[offset + 1], m20 = m[offset + 2];
        float m01 = m[offset + stride], m11 = m[offset + stride + 1], m21 = m[offset + stride + 2];
        float m02 = m[offset + 2 * stride], m12 = m[offset + 2 * stride + 1], m22 = m[offset + 2 * stride + 2];
        float trace = m00 + m11 + m22;
        float x, y, z, w;
        // When the trace is positive, w is the largest part and s equals 4w. For example, the
        // identity has trace 3, so s = 4, w = 1 and x = y = z = 0.
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1) * 2;
            w = s / 4;
            x = (m21 - m12) / s;
            y = (m02 - m20) / s;
            z = (m10 - m01) / s;
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
            w = (m21 - m12) / s;
            x = s / 4;
            y = (m01 + m10) / s;
            z = (m02 + m20) / s;
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
            w = (m02 - m20) / s;
            x = (m01 + m10) / s;
            y = s / 4;
            z = (m12 + m21) / s;
        } else {
            float s = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
            w = (m10 - m01) / s;
            x = (m02 + m20) / s;
            y = (m12 + m21) / s;
            z = s / 4;
        }
        return new Quaternion(x, y, z, w);
    }

    public void getValues(float[] dest, int offset) {
        dest[offset] = x;
        dest[offset + 1] = y;
        dest[offset + 2] = z;
        dest[offset + 3] = w;
    }
}
