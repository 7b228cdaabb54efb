/*
 * Vector, matrix and quaternion helpers on the project's Vector3f, Vector4f, MatrixF4x4 and
 * Quaternion types, plus debug logging of poses and anchors. Most helpers copy their first input
 * into a new object and run the type's in-place operation on that copy, so arguments stay
 * untouched and each call returns a fresh result. Vector4f overloads convert to Vector3f and reuse
 * the three-component versions for angles, cross products and rotations.
 */
package com.tencent.tar.deprecated;

import android.os.SystemClock;
import android.util.Log;

import com.tencent.tar.Anchor;
import com.tencent.tar.Pose;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;

public class MatUtils {

    public static Vector4f add(Vector4f a, Vector4f b) {
        Vector4f rlt = new Vector4f();
        rlt.copyVec4(a);
        rlt.add(b);
        return rlt;
    }

    /**
     * Takes the acos of the dot product over the product of both lengths; a zero-length vector
     * makes this 0/0, so the result is NaN.
     */
    public static float angleDeg(Vector3f a, Vector3f b) {
        float dotProduct = dot(a, b);
        float lengthProduct = (a.getLength() * b.getLength());
        double radians = Math.acos(dotProduct / lengthProduct);
        return (float) Math.toDegrees(radians);
    }

    public static float angleDeg(Vector4f a, Vector4f b) {
        Vector3f aa = new Vector3f(a);
        Vector3f bb = new Vector3f(b);

        return angleDeg(aa, bb);
    }

    // { m3x3 t
    //   0 0 0 }
    public static MatrixF4x4 compose(MatrixF4x4 m, Vector4f t) {
        MatrixF4x4 rlt = new MatrixF4x4();
        rlt.set(m);
        rlt.setW0(t.x());
        rlt.setW1(t.y());
        rlt.setW2(t.z());
        return rlt;
    }

    public static Vector3f cross(Vector3f a, Vector3f b) {
        Vector3f rlt = new Vector3f();

        rlt.x(a.y() * b.z() - a.z() * b.y());
        rlt.y(a.z() * b.x() - a.x() * b.z());
        rlt.z(a.x() * b.y() - a.y() * b.x());

        return rlt;
    }

    public static Vector4f cross(Vector4f a, Vector4f b) {
        Vector3f x0 = new Vector3f(a);
        Vector3f x1 = new Vector3f(b);

        return new Vector4f(cross(x0, x1), 0);
    }

    public static float dot(Vector3f a, Vector3f b) {
        return a.x() * b.x()
                + a.y() * b.y()
                + a.z() * b.z();
    }

    public static float dot(Vector4f a, Vector4f b) {
        return a.x() * b.x()
                + a.y() * b.y()
                + a.z() * b.z()
                + a.w() * b.w();
    }

    /**
     * Exact float comparison with no tolerance, so 0.0f equals -0.0f and a NaN component makes the
     * vectors unequal.
     */
    public static boolean equals(Vector4f a, Vector4f b) {
        return a.x() == b.x()
                && a.y() == b.y()
                && a.z() == b.z()
                && a.w() == b.w();
    }

    /**
     * Builds a quaternion from an axis and an angle: w = cos(θ/2) and xyz = sin(θ/2) times the
     * unit axis, where θ is the acos of the normalized dot product. Example: a=(1,0,0), b=(0,1,0)
     * gives cos 0 and θ = π/2, so w ≈ 0.7071 and the axis part is scaled by sin(π/4) ≈ 0.7071.
     */
    public static Quaternion fromTwoVectors(Vector3f a, Vector3f b) {
        Vector3f a0 = new Vector3f(a);
        Vector3f b0 = new Vector3f(b);
        a0.normalize();
        b0.normalize();

        double cosV = a0.dotProduct(b0);
        double angle = Math.acos(cosV);
        Vector3f cross = new Vector3f(); // crossProduct
        a0.crossProduct(b0, cross);

        // 两者在同一条线上
        if (Math.abs(cosV + 1.0f) < 0.0005) {
            // 绕一个a的任意垂直轴 旋转pi
            if (Math.abs(a0.x()) > Math.abs(a0.y()) && Math.abs(a0.x()) > Math.abs(a0.z())) {
                // Opposite vectors leave no usable axis from their cross product. The code crosses
                // a with the y axis when x is a's strictly largest component and with the x axis
                // otherwise, and the chosen axis is never parallel to a.
                a0.crossProduct(new Vector3f(0f, 1f, 0f), cross);
            } else {
                a0.crossProduct(new Vector3f(1f, 0f, 0f), cross);
            }
            angle = Math.PI;
        } else if (Math.abs(1.0f - cosV) < 0.0005) {
            // 无旋转
            cross = new Vector3f(1, 0, 0);
            // Nearly equal vectors give the identity rotation. This branch also replaces a NaN
            // angle when rounding pushes cosV slightly above 1.
            angle = 0.0f;
        }
        // Normalizing after the branches gives a unit axis whichever branch produced it, so xyz
        // carry only the sin(θ/2) scaling.
        cross.normalize();

        Quaternion q = new Quaternion();
        q.w((float) Math.cos(angle / 2.0f));
        q.x((float) Math.sin(angle / 2.0f) * cross.x());
        q.y((float) Math.sin(angle / 2.0f) * cross.y());
        q.z((float) Math.sin(angle / 2.0f) * cross.z());


        return q;
    }

    public static Quaternion fromTwoVectors(Vector4f s, Vector4f e) {

        Vector3f a = new Vector3f(s);
        Vector3f b = new Vector3f(e);
        return fromTwoVectors(a, b);
    }

    public static String getMatrixInfo(float[] a, int col) {
        int w = a.length / col;
        int h = col;

        String rlt = "";
        for (int iw = 0; iw < w; iw++) {
            for (int ih = 0; ih < h; ih++) {
                rlt += a[ih * w + iw] + " ";
            }
            rlt += "\n";
        }

        return rlt;
    }

    public static String getPoseInfo(Pose pose) {
        float[] translation = new float[3];
        float[] rotation = new float[4];
        pose.getTranslation(translation, 0);
        pose.getRotationQuaternion(rotation, 0);
        return String.format("(%f %f %f %f, %f %f %f)",
                rotation[0],
                rotation[1],
                rotation[2],
                rotation[3],
                translation[0],
                translation[1],
                translation[2]);
    }

    /**
     * Includes w, unlike angleDeg, which works only through the Vector3f form.
     */
    public static double len(Vector4f a) {
        return Math.sqrt(a.x() * a.x()
                + a.y() * a.y()
                + a.z() * a.z()
                + a.w() * a.w());
    }

    public static Vector4f mul(MatrixF4x4 m, Vector4f a) {
        Vector4f rlt = new Vector4f();
        rlt.copyVec4(a);
        m.multiplyVector4fByMatrix(rlt);
        return rlt;
    }

    public static Vector4f mul(float a, Vector4f b) {
        Vector4f rlt = new Vector4f();
        rlt.copyVec4(b);
        rlt.multiplyByScalar(a);
        return rlt;
    }

    public static MatrixF4x4 mul(float a, MatrixF4x4 b) {
        MatrixF4x4 rlt = new MatrixF4x4();
        rlt.set(b);
        // Writing the scaled array back with setMatrix gives the right result whether getMatrix
        // returns the live array or a copy.
        float[] dats = rlt.getMatrix();
        for (int i = 0; i < dats.length; ++i) {
            dats[i] = dats[i] * a;
        }
        rlt.setMatrix(dats);

        return rlt;
    }

    public static MatrixF4x4 mul(MatrixF4x4 a, MatrixF4x4 b) {

        MatrixF4x4 rlt = new MatrixF4x4();
        // Copies b first, so the in-place multiply driven by a works on the copy and leaves b
        // unchanged.
        rlt.set(b);
        a.multiplyMatrix4x4ByMatrix(rlt);

        return rlt;
    }


    public static void printAnchor(String tag, String header, Anchor anchor) {
        Log.d(tag, String.format(
                header + "timestamp(%s) anchor(%s), pose: %s",
                String.valueOf(SystemClock.elapsedRealtime()),
                anchor.getId(),
                getPoseInfo(anchor.getPose())));
    }

    public static Vector4f subtract(Vector4f a, Vector4f b) {
        Vector4f rlt = new Vector4f();
        rlt.copyVec4(a);
        rlt.subtract(b);
        return rlt;
    }

    public static MatrixF4x4 transpose(MatrixF4x4 a) {
        MatrixF4x4 rlt = new MatrixF4x4();
        rlt.set(a);
        rlt.transpose();

        return rlt;
    }

    // y,p,r 转换为 旋转矩阵。
    public static MatrixF4x4 ypr2R(float y, float p, float r) {
        // The angles arrive in degrees; for example, 90 becomes π/2 ≈ 1.5708 radians.
        y = (float) (y / 180.0 * Math.PI);
        p = (float) (p / 180.0 * Math.PI);
        r = (float) (r / 180.0 * Math.PI);

        // Each elementary matrix fills only its own plane: yaw sets the x/y entries, pitch the x/z
        // entries and roll the y/z entries.
        MatrixF4x4 Rz = new MatrixF4x4();
        Rz.setX0((float) Math.cos(y));
        Rz.setX1((float) Math.sin(y));
        Rz.setY0((float) -Math.sin(y));
        Rz.setY1((float) Math.cos(y));

        MatrixF4x4 Ry = new MatrixF4x4();
        Ry.setX0((float) Math.cos(p));
        Ry.setX2((float) -Math.sin(p));
        Ry.setZ0((float) Math.sin(p));
        Ry.setZ2((float) Math.cos(p));

        MatrixF4x4 Rx = new MatrixF4x4();
        Rx.setY1((float) Math.cos(r));
        Rx.setY2((float) Math.sin(r));
        Rx.setZ1((float) -Math.sin(r));
        Rx.setZ2((float) Math.cos(r));

        Ry.multiplyMatrix4x4ByMatrix(Rx);
        Rz.multiplyMatrix4x4ByMatrix(Rx);

        return Rx;
    }
}
