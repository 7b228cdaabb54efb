package com.tencent.tar;

import android.opengl.Matrix;

import java.util.Arrays;

/**
 * A rigid transform with scale: translation (x, y, z), rotation quaternion (x, y, z, w) and scale.
 * Matrices are 4x4 in OpenGL column-major order. Poses are immutable.
 */
public class Pose {

    public static final Pose IDENTITY = new Pose(new float[]{0, 0, 0}, new float[]{0, 0, 0, 1});

    private final float[] translation = new float[3];
    private final float[] rotation = new float[4];
    private final float[] scale = {1, 1, 1};

    public Pose(float[] translation, float[] rotation) {
        System.arraycopy(translation, 0, this.translation, 0, 3);
        System.arraycopy(rotation, 0, this.rotation, 0, 4);
    }

    public Pose(float[] translation, float[] rotation, float[] scale) {
        this(translation, rotation);
        System.arraycopy(scale, 0, this.scale, 0, 3);
    }

    /** A pure rotation by the quaternion (x, y, z, w). */
    public static Pose makeRotation(float x, float y, float z, float w) {
        return new Pose(new float[3], new float[]{x, y, z, w});
    }

    /** Splits a column-major model matrix into translation, rotation and per-axis scale. */
    public static Pose fromTarMatrix(float[] matrix) {
        float[] t = {matrix[12], matrix[13], matrix[14]};
        float[] s = new float[3];
        float[] r = new float[9];
        for (int col = 0; col < 3; col++) {
            float x = matrix[col * 4], y = matrix[col * 4 + 1], z = matrix[col * 4 + 2];
            s[col] = (float) Math.sqrt(x * x + y * y + z * z);
            float inv = s[col] == 0 ? 0 : 1 / s[col];
            r[col * 3] = x * inv;
            r[col * 3 + 1] = y * inv;
            r[col * 3 + 2] = z * inv;
        }
        float[] q = new float[4];
        com.tencent.tar.markerless.Quaternion.fromMatrix(r, 0, 3).getValues(q, 0);
        return new Pose(t, q, s);
    }

    /** Writes the column-major matrix of this pose at dest[offset]. */
    public void toMatrix(float[] dest, int offset) {
        float x = rotation[0], y = rotation[1], z = rotation[2], w = rotation[3];
        float[] r = {
                1 - 2 * (y * y + z * z), 2 * (x * y + z * w), 2 * (x * z - y * w),
                2 * (x * y - z * w), 1 - 2 * (x * x + z * z), 2 * (y * z + x * w),
                2 * (x * z + y * w), 2 * (y * z - x * w), 1 - 2 * (x * x + y * y)};
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                dest[offset + col * 4 + row] = r[col * 3 + row] * scale[col];
            }
            dest[offset + col * 4 + 3] = 0;
            dest[offset + 12 + col] = translation[col];
        }
        dest[offset + 15] = 1;
    }

    private float[] matrix() {
        float[] m = new float[16];
        toMatrix(m, 0);
        return m;
    }

    /** This transform applied after other: this × other. */
    public Pose compose(Pose other) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, matrix(), 0, other.matrix(), 0);
        return fromTarMatrix(result);
    }

    public Pose inverse() {
        float[] result = new float[16];
        Matrix.invertM(result, 0, matrix(), 0);
        return fromTarMatrix(result);
    }

    public void getTranslation(float[] dest, int offset) {
        System.arraycopy(translation, 0, dest, offset, 3);
    }

    public void getRotationQuaternion(float[] dest, int offset) {
        System.arraycopy(rotation, 0, dest, offset, 4);
    }

    public void getScale(float[] dest, int offset) {
        System.arraycopy(scale, 0, dest, offset, 3);
    }

    /** Rotates (without translating or scaling) the vector at src[srcOffset]. */
    public void rotateVector(float[] src, int srcOffset, float[] dest, int destOffset) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, extractRotation().matrix(), 0,
                new float[]{src[srcOffset], src[srcOffset + 1], src[srcOffset + 2], 0}, 0);
        System.arraycopy(out, 0, dest, destOffset, 3);
    }

    public void transformPoint(float[] src, int srcOffset, float[] dest, int destOffset) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, matrix(), 0, new float[]{src[srcOffset], src[srcOffset + 1], src[srcOffset + 2], 1}, 0);
        System.arraycopy(out, 0, dest, destOffset, 3);
    }

    /** The rotation of this pose alone, without translation or scale. */
    public Pose extractRotation() {
        return makeRotation(rotation[0], rotation[1], rotation[2], rotation[3]);
    }

    /** The pose's local Y axis in world space. */
    public float[] getYAxis() {
        float[] axis = new float[3];
        rotateVector(new float[]{0, 1, 0}, 0, axis, 0);
        return axis;
    }

    @Override
    public String toString() {
        return "t:" + Arrays.toString(translation) + " q:" + Arrays.toString(rotation);
    }
}
