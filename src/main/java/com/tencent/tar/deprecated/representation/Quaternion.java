package com.tencent.tar.deprecated.representation;

/**
 * Rotation quaternion stored as (x, y, z, w). A new quaternion is the identity rotation.
 */
public class Quaternion extends Vector4f {

    public Quaternion() {
        points[3] = 1;
    }

    public void set(Quaternion quaternion) {
        copyVec4(quaternion);
    }

    public void setValues(float x, float y, float z, float w) {
        setXYZW(x, y, z, w);
    }

    public void normalise() {
        normalize();
    }

    /** Sets this to a rotation of angleDegrees about axis. */
    public void setAxisAngle(Vector3f axis, float angleDegrees) {
        Vector3f unit = new Vector3f(axis);
        unit.normalize();
        double half = Math.toRadians(angleDegrees) / 2;
        float sin = (float) Math.sin(half);
        setXYZW(unit.x() * sin, unit.y() * sin, unit.z() * sin, (float) Math.cos(half));
    }

    /** Writes the Hamilton product this × input into output, which may be this or input. */
    public void multiplyByQuat(Quaternion input, Quaternion output) {
        float x = x(), y = y(), z = z(), w = w();
        float ix = input.x(), iy = input.y(), iz = input.z(), iw = input.w();
        output.setXYZW(
                w * ix + x * iw + y * iz - z * iy,
                w * iy - x * iz + y * iw + z * ix,
                w * iz + x * iy - y * ix + z * iw,
                w * iw - x * ix - y * iy - z * iz);
    }

    /**
     * Writes the spherical interpolation from this (t = 0) to input (t = 1) into output, along the
     * shorter arc.
     */
    public void slerp(Quaternion input, Quaternion output, float t) {
        float cos = dotProduct(input);
        float sign = 1;
        if (cos < 0) {
            cos = -cos;
            sign = -1;
        }
        float a = 1 - t;
        float b = t;
        if (cos < 0.9995f) {
            double theta = Math.acos(cos);
            double sin = Math.sin(theta);
            a = (float) (Math.sin((1 - t) * theta) / sin);
            b = (float) (Math.sin(t * theta) / sin);
        }
        b *= sign;
        output.setXYZW(a * x() + b * input.x(), a * y() + b * input.y(), a * z() + b * input.z(),
                a * w() + b * input.w());
        output.normalise();
    }

    /** Writes v (x, y, z at v[offset]) rotated by the unit quaternion q into out[outOffset]. */
    public static void rotateVector(Quaternion q, float[] v, int offset, float[] out, int outOffset) {
        float[] rotated = new float[4];
        android.opengl.Matrix.multiplyMV(rotated, 0, q.getMatrix4x4().matrix, 0,
                new float[]{v[offset], v[offset + 1], v[offset + 2], 0}, 0);
        System.arraycopy(rotated, 0, out, outOffset, 3);
    }

    /** A new rotation matrix (column-major) for this unit quaternion. */
    public MatrixF4x4 getMatrix4x4() {
        float x = x(), y = y(), z = z(), w = w();
        MatrixF4x4 m = new MatrixF4x4();
        float[] r = m.matrix;
        r[0] = 1 - 2 * (y * y + z * z);
        r[1] = 2 * (x * y + z * w);
        r[2] = 2 * (x * z - y * w);
        r[4] = 2 * (x * y - z * w);
        r[5] = 1 - 2 * (x * x + z * z);
        r[6] = 2 * (y * z + x * w);
        r[8] = 2 * (x * z + y * w);
        r[9] = 2 * (y * z - x * w);
        r[10] = 1 - 2 * (x * x + y * y);
        return m;
    }
}
