/*
 * Holds a four-component float vector in one array that every method reads or writes by index 0 to
 * 3, so the copy, arithmetic and setter methods all change that same array in place. Only the
 * three-argument subtract writes its result into another instance, and dotProduct returns a value
 * without changing anything.
 */
package com.tencent.tar.deprecated.representation;

/**
 * Four-component float vector held in a 4-element array (x, y, z, w). The mutating methods change
 * this instance in place.
 */
public class Vector4f {

    /**
     * Starts at zero, so the no-argument constructor gives the vector (0, 0, 0, 0).
     */
    protected float[] points = {0, 0, 0, 0};

    public Vector4f() {
    }

    public Vector4f(float x, float y, float z, float w) {
        setXYZW(x, y, z, w);
    }

    public Vector4f(Vector3f vector3f, float w) {
        // Copies the three components of vector3f and uses the separate w argument as the fourth.
        setXYZW(vector3f.x(), vector3f.y(), vector3f.z(), w);
    }

    public float[] array() {
        // The backing array itself, so writing to it changes this vector.
        return points;
    }

    public void copyVec4(Vector4f vec) {
        // Copies the values rather than sharing the array, so later changes to vec do not show in
        // this vector.
        System.arraycopy(vec.points, 0, points, 0, 4);
    }

    public void add(Vector4f toAdd) {
        for (int i = 0; i < 4; i++) {
            points[i] += toAdd.points[i];
        }
    }

    public void subtract(Vector4f toSub) {
        for (int i = 0; i < 4; i++) {
            points[i] -= toSub.points[i];
        }
    }

    /** Writes this - toSub into output. */
    public void subtract(Vector4f toSub, Vector4f output) {
        for (int i = 0; i < 4; i++) {
            // Each index is read before it is written, so output may be this or toSub and still
            // receives this - toSub.
            output.points[i] = points[i] - toSub.points[i];
        }
    }

    public void multiplyByScalar(float scalar) {
        for (int i = 0; i < 4; i++) {
            points[i] *= scalar;
        }
    }

    public float dotProduct(Vector4f v) {
        // Includes w, so (1, 2, 3, 4) dotted with itself gives 1 + 4 + 9 + 16 = 30.
        return points[0] * v.points[0] + points[1] * v.points[1] + points[2] * v.points[2] + points[3] * v.points[3];
    }

    /** Scales to length 1 over all four components. */
    public void normalize() {
        // The length is the square root of the dot product with itself. For example, (3, 0, 0, 4)
        // has length 5 and becomes (0.6, 0, 0, 0.8). A zero vector gives length 0, and every
        // component becomes NaN from 0 / 0.
        double length = Math.sqrt(dotProduct(this));
        for (int i = 0; i < 4; i++) {
            points[i] /= length;
        }
    }

    public void setXYZW(float x, float y, float z, float w) {
        points[0] = x;
        points[1] = y;
        points[2] = z;
        points[3] = w;
    }

    public void setX(float x) {
        points[0] = x;
    }

    public void setY(float y) {
        points[1] = y;
    }

    public void setZ(float z) {
        points[2] = z;
    }

    public void setW(float w) {
        points[3] = w;
    }

    public float x() {
        return points[0];
    }

    public float y() {
        return points[1];
    }

    public float z() {
        return points[2];
    }

    public float w() {
        return points[3];
    }

    /**
     * These one-argument overloads write the same slots as setX, setY, setZ and setW.
     */
    public void x(float x) {
        points[0] = x;
    }

    public void y(float y) {
        points[1] = y;
    }

    public void z(float z) {
        points[2] = z;
    }

    public void w(float w) {
        points[3] = w;
    }

    @Override
    public String toString() {
        return "X:" + points[0] + " Y:" + points[1] + " Z:" + points[2] + " W:" + points[3];
    }
}
