/*
 * Builds a picking ray from a screen pixel. The pixel is mapped to normalized device coordinates
 * and unprojected at the near and far clip planes through the inverted view-projection matrix. The
 * ray starts at the near point and points toward the far point.
 */
package com.tencent.tar.markerless;

import android.opengl.Matrix;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

public class Ray {
    public final Vector3f origin;
    public final Vector3f direction;

    public Ray(Vector3f origin, Vector3f direction) {
        this.origin = origin;
        this.direction = direction;
    }

    public static Ray screenPointToRay(Vector2f screenPoint, Vector2f viewSize, float[] vpMatrix) {
        float[] inverted = new float[16];
        // Y is flipped because screen rows grow downward while NDC y grows upward; a 1080x1920
        // view with point (540, 0) gives NDC (0, 1), the top centre.
        float flippedY = viewSize.y - screenPoint.y;
        float normalizedInX = 2.0f * screenPoint.x / viewSize.x - 1.0f;
        float normalizedInY = 2.0f * flippedY / viewSize.y - 1.0f;
        float[] normalizedPointFar = new float[]{normalizedInX, normalizedInY, 1, 1};
        float[] normalizedPointNear = new float[]{normalizedInX, normalizedInY, -1, 1};
        float[] pointFar = new float[4];
        float[] pointNear = new float[4];
        Matrix.setIdentityM(inverted, 0);
        Matrix.invertM(inverted, 0, vpMatrix, 0);
        Matrix.multiplyMV(pointFar, 0, inverted, 0, normalizedPointFar, 0);
        Matrix.multiplyMV(pointNear, 0, inverted, 0, normalizedPointNear, 0);
        // Perspective divide from homogeneous coordinates.
        Vector3f pw1 = new Vector3f(pointFar[0] / pointFar[3], pointFar[1] / pointFar[3], pointFar[2] / pointFar[3]);
        Vector3f pw2 = new Vector3f(new Vector3f(pointNear[0] / pointNear[3], pointNear[1] / pointNear[3], pointNear[2] / pointNear[3]));

        // Far minus near, normalized, gives a unit direction that points away from the camera.
        pw1.sub(pw2);
        pw1.normalize();

        return new Ray(pw2, pw1);
    }
}
