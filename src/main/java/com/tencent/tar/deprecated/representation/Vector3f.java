/*
 * Holds a mutable three-component float vector in one protected array. add, subtract,
 * multiplyByScalar and normalize overwrite this vector in place, crossProduct writes into a
 * caller-supplied vector, and dotProduct and getLength return scalars. Several setters and getters
 * are aliases over the same array slots. toArray exposes that array directly, so writes through it
 * change the vector.
 */
package com.tencent.tar.deprecated.representation;

public class Vector3f {

    /**
     * Index 0 is x, 1 is y and 2 is z. Every constructor allocates exactly three slots, which the
     * accessors and arithmetic index with no bounds checks of their own.
     */
    protected float[] points;

    // region constructor
    // Constructors
    public Vector3f() {
        points = new float[3];
    }

    public Vector3f(float x, float y, float z) {
        this.points = new float[3];
        points[0] = x;
        points[1] = y;
        points[2] = z;
    }

    public Vector3f(float uniformValue) {
        this.points = new float[3];
        points[0] = uniformValue;
        points[1] = uniformValue;
        points[2] = uniformValue;
    }

    public Vector3f(Vector3f toCopy) {
        this.points = new float[3];
        points[0] = toCopy.points[0];
        points[1] = toCopy.points[1];
        points[2] = toCopy.points[2];
    }

    /**
     * Treats the input as homogeneous coordinates: a non-zero w is divided out, so (2, 4, 6, 2)
     * becomes (1, 2, 3); when w equals zero, x, y and z are copied unchanged.
     */
    public Vector3f(Vector4f whichHas4) {
        this.points = new float[3];
        if (whichHas4.w() != 0) {
            points[0] = whichHas4.x() / whichHas4.w();
            points[1] = whichHas4.y() / whichHas4.w();
            points[2] = whichHas4.z() / whichHas4.w();
        } else {
            points[0] = whichHas4.x();
            points[1] = whichHas4.y();
            points[2] = whichHas4.z();
        }
    }
    // endregion

    // region get set function
    // All the getX, setX etc.
    public void setX(float x) {
        points[0] = x;
    }

    public void setY(float y) {
        points[1] = y;
    }

    public void setZ(float z) {
        points[2] = z;
    }

    public void setXYZ(float x, float y, float z) {
        points[0] = x;
        points[1] = y;
        points[2] = z;
    }

    public void setValues(float x, float y, float z) {
        points[0] = x;
        points[1] = y;
        points[2] = z;
    }

    public void setValues(float[] arr) {
        setValues(arr[0], arr[1], arr[2]);
    }

    /**
     * Copies exactly the first three elements; a shorter array throws
     * ArrayIndexOutOfBoundsException, and any extra elements are ignored.
     */
    public void set(float[] arr) {
        System.arraycopy(arr, 0, this.points, 0, 3);
    }

    public void set(Vector3f toCopy) {
        set(toCopy.points);
    }

    public float getX() {
        return points[0];
    }

    public float getY() {
        return points[1];
    }

    public float getZ() {
        return points[2];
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

    public void x(float val) {
        points[0] = val;
    }

    public void y(float val) {
        points[1] = val;
    }

    public void z(float val) {
        points[2] = val;
    }
    // endregion

    // region calculation function
    public float getLength() {
        // The squares are summed in float and only the root is taken in double, so (3, 4, 0) gives
        // 5.
        return (float) (Math.sqrt(points[0] * points[0] + points[1] * points[1] + points[2] * points[2]));
    }

    public void add(float val) {
        points[0] += val;
        points[1] += val;
        points[2] += val;
    }

    public void add(Vector3f toAdd) {
        points[0] += toAdd.points[0];
        points[1] += toAdd.points[1];
        points[2] += toAdd.points[2];
    }

    public void subtract(Vector3f toSub) {
        points[0] -= toSub.points[0];
        points[1] -= toSub.points[1];
        points[2] -= toSub.points[2];
    }

    public void copyVec3(Vector3f whichToCopy) {
        points[0] = whichToCopy.points[0];
        points[1] = whichToCopy.points[1];
        points[2] = whichToCopy.points[2];
    }

    /**
     * Computes this × lhs into result, so (1,0,0) × (0,1,0) gives (0,0,1). Pass a distinct result
     * object, because setX overwrites a component that the following lines still read from this or
     * lhs.
     */
    public void crossProduct(Vector3f lhs, Vector3f result) {
        result.setX(this.points[1] * lhs.points[2] - this.points[2] * lhs.points[1]);
        result.setY(this.points[2] * lhs.points[0] - this.points[0] * lhs.points[2]);
        result.setZ(this.points[0] * lhs.points[1] - this.points[1] * lhs.points[0]);
    }


    public float dotProduct(Vector3f lhs) {
        float dotProduct = this.points[0] * lhs.points[0];
        dotProduct += this.points[1] * lhs.points[1];
        dotProduct += this.points[2] * lhs.points[2];
        return dotProduct;
    }

    public void multiplyByScalar(float lhs) {
        this.points[0] *= lhs;
        this.points[1] *= lhs;
        this.points[2] *= lhs;
    }

    /**
     * A zero vector gives a zero length here, and the divisions then leave NaN in every component.
     */
    public void normalize() {
        double length = Math.sqrt((this.points[0] * this.points[0] + this.points[1] * this.points[1] + this.points[2] * this.points[2]));
        this.points[0] /= length;
        this.points[1] /= length;
        this.points[2] /= length;
    }
    // endregion

    public float[] toArray() {
        // Returns the backing array itself rather than a copy.
        return points;
    }

    @Override
    public String toString() {
        return ("X:" + points[0] + " Y:" + points[1] + " Z:" + points[2]);
    }

}
