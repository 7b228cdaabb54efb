/*
 * Holds a 16-float column-major matrix that callers can read and write directly. Products write
 * their result into the argument rather than into this matrix.
 */
package com.tencent.tar.deprecated.representation;

/**
 * 4x4 float matrix in OpenGL column-major order: X0..X3 is the first column, W0..W2 the
 * translation. A new matrix is the identity.
 */
public class MatrixF4x4 {

    public float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public float[] getMatrix() {
        // Returns the live array, not a copy, so writes through it change this matrix.
        return matrix;
    }

    public void setMatrix(float[] matrix) {
        // Copies the first 16 values, so a source array shorter than 16 throws.
        System.arraycopy(matrix, 0, this.matrix, 0, 16);
    }

    public void set(MatrixF4x4 source) {
        setMatrix(source.matrix);
    }

    public void transpose() {
        // Reads from a copy so that each assignment sees the old values, not ones already swapped.
        float[] m = matrix.clone();
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                matrix[col * 4 + row] = m[row * 4 + col];
            }
        }
    }

    /** Replaces other with this × other. */
    public void multiplyMatrix4x4ByMatrix(MatrixF4x4 other) {
        float[] result = new float[16];
        // multiplyMM must not write into either of its inputs, hence the separate result array.
        android.opengl.Matrix.multiplyMM(result, 0, matrix, 0, other.matrix, 0);
        other.setMatrix(result);
    }

    /** Replaces vector with this × vector. */
    public void multiplyVector4fByMatrix(Vector4f vector) {
        float[] v = vector.array();
        float[] result = new float[4];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // In column-major order, element (row, col) sits at col*4+row. With W0 = 2 (index
                // 12) and the vector (1,0,0,1), row 0 gives 1 + 2 = 3.
                result[row] += matrix[col * 4 + row] * v[col];
            }
        }
        System.arraycopy(result, 0, v, 0, 4);
    }

    public void setX0(float value) {
        matrix[0] = value;
    }

    public void setX1(float value) {
        matrix[1] = value;
    }

    public void setX2(float value) {
        matrix[2] = value;
    }

    public void setY0(float value) {
        matrix[4] = value;
    }

    public void setY1(float value) {
        matrix[5] = value;
    }

    public void setY2(float value) {
        matrix[6] = value;
    }

    public void setZ0(float value) {
        matrix[8] = value;
    }

    public void setZ1(float value) {
        matrix[9] = value;
    }

    public void setZ2(float value) {
        matrix[10] = value;
    }

    public void setW0(float value) {
        matrix[12] = value;
    }

    public void setW1(float value) {
        matrix[13] = value;
    }

    public void setW2(float value) {
        matrix[14] = value;
    }
}
