/*
 * Casts a world-space ray against tracked planes and a point cloud, and formats inputs and hits as
 * Java-like text for logging. appendPlaneHitResults moves the ray into each plane's local frame,
 * intersects it with local y = 0, checks extents and the boundary polygon through
 * isPointInConvexPolygon2d, and appends a PlaneHitResult. hitNearestPoint moves the ray into the
 * cloud's frame with transformRay and picks the point closest in angle to the ray. Both buffer
 * readers rewind before and after reading, so a buffer's position is left at zero even when they
 * throw or return early.
 */
package com.tencent.tar;

import android.text.TextUtils;

import com.tencent.tar.markerless.Quaternion;
import com.tencent.tar.markerless.Ray;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.vecmath.Tuple2f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

class HitTest {
    private static final String TAG = "HitTest";
    /**
     * Below this cross-product length the ray is treated as parallel to the up axis, so no
     * ray-aligned x axis is built from it.
     */
    private static final float MIN_CROSS_LENGTH = 0.001f;
    private static final Vector3f UNIT_Y = new Vector3f(0.0f, 1.0f, 0.0f);
    /**
     * About 0.9962: a cloud point must lie within 5 degrees of the ray direction, as seen from the
     * ray origin, to be a candidate.
     */
    private static final float MIN_HIT_COS_ANGLE = (float) Math.cos(Math.toRadians(5.0));

    /**
     * Results are appended unsorted, in plane-list order; the caller can order them with
     * SortHitResultByDistance.
     */
    static void appendPlaneHitResults(
            Ray ray, ArrayList<Plane> planeList, ArrayList<HitResult> results) {
        float[] rayDirection = new float[3];
        float[] rayOrigin = new float[3];
        ray.direction.get(rayDirection);
        ray.origin.get(rayOrigin);
        float[] localDirection = new float[3];
        float[] localOrigin = new float[3];
        float[] localHit = new float[3];
        float[] worldHit = new float[3];
        float[] rotation = new float[4];

        for (Plane plane : planeList) {
            // getTrackingState follows the subsumedBy chain, so a merged plane is judged by the
            // plane that absorbed it.
            if (plane.getTrackingState() != Plane.TrackingState.TRACKING)
                continue;

            Pose planePose = plane.getCenterPose();
            Pose inversePose = planePose.inverse();
            // The direction is only rotated while the origin is fully transformed, so in plane
            // space the plane is simply y = 0.
            inversePose.rotateVector(rayDirection, 0, localDirection, 0);
            inversePose.transformPoint(rayOrigin, 0, localOrigin, 0);

            // distance along the ray to the plane's local y = 0
            float distance = -localOrigin[1] / localDirection[1];
            // A negative distance means the plane is behind the ray origin; NaN comes from 0/0
            // when the ray lies in the plane. Example: local origin y = 2 and direction y = -0.5
            // give distance 4.
            if (distance < 0.0f || Float.isNaN(distance))
                continue;

            localHit[0] = localOrigin[0] + localDirection[0] * distance;
            localHit[1] = localOrigin[1] + localDirection[1] * distance;
            localHit[2] = localOrigin[2] + localDirection[2] * distance;
            float absX = Math.abs(localHit[0]);
            float absZ = Math.abs(localHit[2]);
            // The kept region uses the full extent against absolute coordinates, while
            // hitInExtents uses half of it. With extentX 1, a local x of 0.8 is appended but has
            // hitInExtents false.
            if (absX <= plane.getExtentX() && absZ <= plane.getExtentZ()) {
                boolean hitInExtents = absX <= plane.getExtentX() * 0.5f && absZ <= plane.getExtentZ() * 0.5f;
                FloatBuffer polygon = plane.getPlanePolygon();
                // The polygon is tested only inside the extents; with no polygon, hitInPolygon
                // simply equals hitInExtents.
                boolean hitInPolygon = hitInExtents && polygon != null
                        ? isPointInConvexPolygon2d(polygon, new Vector2f(localHit[0], localHit[2])) : hitInExtents;

                // A rigid pose leaves the ray parameter unchanged, so the same distance along the
                // world ray gives the world hit point.
                worldHit[0] = rayOrigin[0] + rayDirection[0] * distance;
                worldHit[1] = rayOrigin[1] + rayDirection[1] * distance;
                worldHit[2] = rayOrigin[2] + rayDirection[2] * distance;

                // The plane's own rotation is the default; it is replaced only for horizontal
                // planes when the ray is not close to the normal.
                planePose.getRotationQuaternion(rotation, 0);
                if (plane.getType() == Plane.Type.HORIZONTAL_UPWARD_FACING
                        || plane.getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING) {
                    // turn the hit pose so that its x axis is perpendicular to the ray
                    Vector3f yAxis = new Vector3f(planePose.getYAxis());
                    Vector3f xAxis = new Vector3f();
                    // x is ray direction cross plane normal, normalized; z = x cross y then points
                    // along the ray's in-plane component back toward the ray origin.
                    xAxis.cross(ray.direction, yAxis);
                    float crossLength = xAxis.length();
                    if (crossLength > MIN_CROSS_LENGTH) {
                        xAxis.scale(1.0f / crossLength);
                        Vector3f zAxis = new Vector3f();
                        zAxis.cross(xAxis, yAxis);
                        Quaternion.fromMatrix(new float[]{xAxis.x, xAxis.y, xAxis.z, yAxis.x, yAxis.y, yAxis.z,
                                zAxis.x, zAxis.y, zAxis.z}, 0, 3).getValues(rotation, 0);
                    }
                }

                Pose hitPose = new Pose(worldHit, rotation);
                // The hit is on the front face when the ray starts on the plane's positive local y
                // side.
                boolean hitOnFrontFace = localOrigin[1] > 0.0f;
                results.add(new PlaneHitResult(hitPose, distance, plane, hitOnFrontFace, hitInExtents, hitInPolygon));
            }
        }
    }

    /**
     * Example: {1.0, 2.5} becomes "new float[] {1.0f, 2.5f}"; an empty array becomes "new float[]
     * {}" with no stray suffix.
     */
    static String debugFormat(float[] values) {
        return String.format(Locale.ENGLISH, "new float[] %s",
                Arrays.toString(values).replace(", ", "f, ").replace("[", "{")
                        .replace("]", values.length > 0 ? "f}" : "}"));
    }

    static String debugFormatHitResults(List<Plane> planes, Ray ray, List<HitResult> hits) {
        return String.format("Hit test: planes={%s}, worldRay={%s}, hits={%s}", debugFormatPlanes(planes),
                debugFormat(ray), debugFormatHits(hits));
    }

    static String debugFormatHits(List<HitResult> hits) {
        ArrayList<String> formatted = new ArrayList<>();
        for (HitResult hit : hits) {
            // Only plane hits are formatted; any other result type is left out of the string.
            if (hit instanceof PlaneHitResult) {
                PlaneHitResult planeHit = (PlaneHitResult) hit;
                formatted.add(String.format(Locale.ENGLISH, "{%s, %ff, %s, %s, %s}",
                        debugFormat(planeHit.getHitPose()),
                        planeHit.getDistance(), planeHit.isHitOnFrontFace(),
                        planeHit.isHitInExtents(), planeHit.isHitInPolygon()));
            }
        }
        return TextUtils.join(", ", formatted);
    }

    static String debugFormatPlanes(List<Plane> planes) {
        ArrayList<String> formatted = new ArrayList<>();
        for (Plane plane : planes) {
            formatted.add(String.format(Locale.ENGLISH, "new Plane(%s, %ff, %ff)", debugFormat(plane.getCenterPose()),
                    plane.getExtentX(), plane.getExtentZ()));
        }
        return TextUtils.join(", ", formatted);
    }

    static PointCloudHitResult hitNearestPoint(Ray ray, PointCloud pointCloud, Pose cloudPose) {
        Ray localRay = transformRay(cloudPose.inverse(), ray);
        FloatBuffer points = pointCloud.getPoints();
        ((Buffer) points).rewind();
        // Each point takes four floats; for example 10 floats throws before any point is read.
        if (points.remaining() % 4 != 0) {
            throw new RuntimeException(String.format(
                    "Point cloud length must be a multiple of 4; points.remaining()=%s", points.remaining()));
        }
        try {
            Vector3f point = new Vector3f();
            // After rewind the position is zero, so the limit equals the number of floats to read.
            int limit = points.limit();
            float bestCos = 0.0f;
            float bestDistance = 0.0f;
            int bestIndex = -1;
            for (int i = 0; i < limit; i += 4) {
                point.set(points.get(), points.get(), points.get());
                // the fourth value of each point is not used here
                points.get();
                // point becomes the vector from the local ray origin to the candidate; projection
                // over its length is the cosine of the angle only when the direction has unit
                // length.
                point.sub(localRay.origin);
                float projection = localRay.direction.dot(point);
                if (projection >= 0.0f) {
                    float cos = projection / point.length();
                    // The widest cosine wins, not the nearest point. bestIndex is a float offset,
                    // so the third point gives 8, and bestDistance is that point's projection
                    // along the ray.
                    if (cos >= MIN_HIT_COS_ANGLE && cos > bestCos) {
                        bestIndex = i;
                        bestDistance = projection;
                        bestCos = cos;
                    }
                }
            }
            if (bestIndex < 0) {
                return null;
            }

            // The hit position lies on the world ray at the projection distance, not at the cloud
            // point itself.
            point.set(ray.direction);
            point.scale(bestDistance);
            point.add(ray.origin);

            Vector3f xAxis = new Vector3f();
            Vector3f direction = ray.direction;
            // Orientation uses the world up axis, not the cloud pose's, with x perpendicular to
            // the ray.
            Vector3f yAxis = UNIT_Y;
            xAxis.cross(direction, yAxis);
            float crossLength = xAxis.length();
            // For a near-vertical ray the world x axis is used, so the frame stays defined.
            if (crossLength < MIN_CROSS_LENGTH) {
                xAxis.set(1.0f, 0.0f, 0.0f);
            } else {
                xAxis.scale(1.0f / crossLength);
            }
            Vector3f zAxis = new Vector3f();
            zAxis.cross(xAxis, yAxis);
            Quaternion quaternion = Quaternion.fromMatrix(new float[]{xAxis.x, xAxis.y, xAxis.z,
                    yAxis.x, yAxis.y, yAxis.z, zAxis.x, zAxis.y, zAxis.z}, 0, 3);
            float[] translation = {point.x, point.y, point.z};
            float[] rotation = new float[4];
            quaternion.getValues(rotation, 0);
            Pose hitPose = new Pose(translation, rotation);
            return new PointCloudHitResult(hitPose, bestDistance, pointCloud, cloudPose, bestIndex);
        } finally {
            ((Buffer) points).rewind();
        }
    }

    /**
     * Needs at least three (x, z) vertices. A point strictly left of any edge, where the 2D cross
     * of edge and point vector is positive, is rejected, so the polygon must wind clockwise in
     * these coordinates; points on an edge count as inside.
     */
    static boolean isPointInConvexPolygon2d(FloatBuffer polygon, Vector2f point) {
        ((Buffer) polygon).rewind();
        if (polygon.remaining() % 2 != 0) {
            throw new RuntimeException(String.format(
                    "Polygon must have an even number of floating point entries; polygon.remaining()=%d",
                    polygon.remaining()));
        }
        if (polygon.remaining() < 6) {
            throw new RuntimeException(String.format(
                    "Polygon must have at least three vertices; polygon.remaining()=%d", polygon.remaining()));
        }
        Tuple2f previous = new Vector2f();
        Tuple2f current = new Vector2f();
        Tuple2f edge = new Vector2f();
        Tuple2f toPoint = new Vector2f();
        try {
            ((Buffer) polygon).position(polygon.limit() - 2);
            previous.set(polygon.get(), polygon.get());
            ((Buffer) polygon).rewind();
            while (polygon.remaining() > 0) {
                current.set(polygon.get(), polygon.get());
                edge.sub(current, previous);
                toPoint.sub(point, previous);
                // the point lies on the outer side of this edge
                if (edge.x * toPoint.y > toPoint.x * edge.y) {
                    return false;
                }
                previous.set(current);
            }
            return true;
        } finally {
            ((Buffer) polygon).rewind();
        }
    }

    /**
     * The origin is fully transformed while the direction is only rotated, since a translation
     * must not move a direction.
     */
    static Ray transformRay(Pose pose, Ray ray) {
        float[] origin = new float[3];
        Tuple3f rayOrigin = ray.origin;
        origin[0] = rayOrigin.x;
        origin[1] = rayOrigin.y;
        origin[2] = rayOrigin.z;
        float[] direction = new float[3];
        Tuple3f rayDirection = ray.direction;
        direction[0] = rayDirection.x;
        direction[1] = rayDirection.y;
        direction[2] = rayDirection.z;
        float[] transformedOrigin = new float[3];
        float[] transformedDirection = new float[3];
        pose.transformPoint(origin, 0, transformedOrigin, 0);
        pose.rotateVector(direction, 0, transformedDirection, 0);
        return new Ray(new Vector3f(transformedOrigin), new Vector3f(transformedDirection));
    }

    static String debugFormat(Pose pose) {
        float[] translation = new float[3];
        float[] rotation = new float[4];
        pose.getTranslation(translation, 0);
        pose.getRotationQuaternion(rotation, 0);
        return String.format(Locale.ENGLISH, "new Pose(%s, %s)", debugFormat(translation), debugFormat(rotation));
    }

    static String debugFormat(Vector2f vector) {
        return String.format(Locale.ENGLISH, "new Vector2f(%ff, %ff)", vector.x, vector.y);
    }

    static String debugFormat(Vector3f vector) {
        return String.format(Locale.ENGLISH, "new Vector3f(%ff, %ff, %ff)", vector.x, vector.y, vector.z);
    }

    static String debugFormat(Ray ray) {
        return String.format(Locale.ENGLISH, "new Ray(%s, %s)", debugFormat(ray.origin), debugFormat(ray.direction));
    }

    static class SortHitResultByDistance implements Comparator<HitResult> {
        @Override
        public int compare(HitResult first, HitResult second) {
            // signum maps the float difference to -1, 0 or 1, so a gap of 0.3 is not truncated to
            // 0 by the int cast; a NaN distance compares as equal.
            return (int) Math.signum(first.getDistance() - second.getDistance());
        }
    }
}
