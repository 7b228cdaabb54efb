package com.tencent.tar.markerless;

import android.opengl.Matrix;

import javax.vecmath.f_2;
import javax.vecmath.g_2;

public class Ray {
    public final g_2 origin;
    public final g_2 direction;

    public Ray(g_2 origin, g_2 direction) {
        this.origin = origin;
        this.direction = direction;
    }

    /**
     * Builds a ray by unprojecting one screen point through the inverse of vpMatrix at depth -1
     * and depth +1 and taking the near-plane point as the origin.
     */
    public static Ray screenPointToRay(f_2 screenPoint, f_2 viewSize, float[] vpMatrix) {
        float[] inverted = new float[16];
        viewSize.c -= screenPoint.c;
        // Maps a screen coordinate into the -1..1 range: 540 of a 1080-pixel width gives
        // 2*540/1080 - 1 = 0.
        float normalizedInX = (float) (2.0f * screenPoint.b / viewSize.b - 1.0f);
        float normalizedInY = (float) (2.0f * screenPoint.c / viewSize.c - 1.0f);
        float[] normalizedPointFar = new float[]{normalizedInX, normalizedInY, 1, 1};
        float[] normalizedPointNear = new float[]{normalizedInX, normalizedInY, -1, 1};
        float[] pointFar = new float[4];
        float[] pointNear = new float[4];
        Matrix.setIdentityM(inverted, 0);
        // The boolean result of invertM is not checked, so a singular vpMatrix is not reported to
        // the caller.
        Matrix.invertM(inverted, 0, vpMatrix, 0);
        Matrix.multiplyMV(pointFar, 0, inverted, 0, normalizedPointFar, 0);
        Matrix.multiplyMV(pointNear, 0, inverted, 0, normalizedPointNear, 0);
        // Perspective divide from homogeneous coordinates.
        g_2 pw1 = new g_2(pointFar[0] / pointFar[3], pointFar[1] / pointFar[3], pointFar[2] / pointFar[3]);
        g_2 pw2 = new g_2(new g_2(pointNear[0] / pointNear[3], pointNear[1] / pointNear[3], pointNear[2] / pointNear[3]));

        pw1.h(pw2);
        pw1.n();

        // The near point pw2 is the origin, and pw1 after the two calls above is the direction.
        return new Ray(pw2, pw1);
    }
}
