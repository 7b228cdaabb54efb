/*
 * Overlays up to 1000 2D feature points as fixed-size dots. It maps image pixel coordinates to
 * normalized device coordinates, matching how the camera image is cropped to the canvas aspect
 * ratio. Producers call glUpdate; under mBufferLock the points are converted and copied into a
 * direct buffer, and a dirty flag marks it for upload. On the GL thread, glDraw uploads the buffer
 * when it is dirty and draws the points with constant color and size. A positive canvas size must
 * first arrive through onViewportChanged, and glInit must run before glDraw.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLFeaturePoints implements IGLRenderObject {
    /**
     * Positions arrive already in device coordinates, so no matrix is applied; z = −0.99 sits
     * close to the near plane, so the points pass the depth test against most scene geometry.
     */
    private static final String VERTEX_SHADER_CODE =
            "attribute vec4 vPosition;" +
                    "attribute vec4 vColor;" +
                    "attribute float sPointSize;" +
                    "varying vec4 _vColor;" +
                    "void main() {" +
                    "  _vColor = vColor;" +
                    "  gl_Position = vec4(vPosition.xy, -0.99, 1.0);" +
                    "  gl_PointSize = sPointSize;" +
                    "}";
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;" +
                    "varying vec4 _vColor;" +
                    "void main() {" +
                    "  gl_FragColor = _vColor;" +
                    "}";
    private static final int MAX_NUM_OF_POINTS = 1000;
    private static final int COORDINATE_COMPONENTS_NUM = 2;
    private static final float POINT_SIZE = 7f;
    private static final int VERTEX_ATTRIB_STRIDE = COORDINATE_COMPONENTS_NUM * 4;
    private static final int COORDINATE_OFFSET = 0;
    private int mProgram;
    private int[] mVertexBufferObjects;
    private FloatBuffer mVertexAttribBuffer;
    private int mPositionHandle;
    private int mColorHandle;
    private int mPointSizeHandle;
    private int mNumOfPoints;
    private Object mBufferLock = new Object();
    /**
     * Starts true, so the first draw uploads even if no points have been stored yet.
     */
    private AtomicBoolean mVertexAttribDirty = new AtomicBoolean(true);
    private AtomicBoolean mFeaturesUpdated = new AtomicBoolean(false);
    private float[] mColor = POINT_COLOR;
    private static final float[] POINT_COLOR = {1.0f, 1.0f, 0.0f};
    private float[] mViewportSize = new float[2];
    private float mPointSize = POINT_SIZE;

    public GLFeaturePoints() {
        // Room for 1000 points × 8 bytes = 8000 bytes, i.e. 2000 floats; glUpdate caps the point
        // count to fit.
        ByteBuffer buffer = ByteBuffer.allocateDirect(MAX_NUM_OF_POINTS * VERTEX_ATTRIB_STRIDE);
        mVertexAttribBuffer = buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private int getNumOfPoints() {
        synchronized (mBufferLock) {
            return mNumOfPoints;
        }
    }

    /**
     * The upload and the returned count come from one hold of the lock, so the count drawn matches
     * the data uploaded even if glUpdate runs at the same moment.
     */
    private int reloadVertexAttrib() {
        synchronized (mBufferLock) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
            mVertexAttribBuffer.position(0);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
                    mNumOfPoints * COORDINATE_COMPONENTS_NUM * 4, mVertexAttribBuffer, GLES20.GL_DYNAMIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            return mNumOfPoints;
        }
    }

    @Override
    public void glDraw(float[] viewMatrix) {
        // Draws only while the most recent update carried points.
        if (!mFeaturesUpdated.get()) {
            return;
        }

        int count = getNumOfPoints();
        if (mVertexAttribDirty.get()) {
            count = reloadVertexAttrib();
        }

        GLES20.glUseProgram(mProgram);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, COORDINATE_COMPONENTS_NUM, GLES20.GL_FLOAT,
                false, VERTEX_ATTRIB_STRIDE, COORDINATE_OFFSET);
        // Color and size come from constant generic attributes because their arrays are disabled;
        // glVertexAttrib3fv sets alpha to 1.
        GLES20.glDisableVertexAttribArray(mColorHandle);
        GLES20.glVertexAttrib3fv(mColorHandle, mColor, 0);
        GLES20.glDisableVertexAttribArray(mPointSizeHandle);
        GLES20.glVertexAttrib1f(mPointSizeHandle, mPointSize);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void glInit(Context context) {
        String fshader = FRAGMENT_SHADER_CODE;
        String vshader = VERTEX_SHADER_CODE;
        mProgram = GLHelper.createProgram(vshader, fshader);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetAttribLocation(mProgram, "vColor");
        mPointSizeHandle = GLES20.glGetAttribLocation(mProgram, "sPointSize");

        // glDraw binds this buffer, so glInit must run before the first draw.
        if (null == mVertexBufferObjects) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
        }
    }

    public void glUpdate(int width, int height, float[] points) {
        boolean hasPoints = (null != points) && (points.length > 0);

        // In effect sets the flag to hasPoints: the swap happens only when the current value
        // differs, and otherwise the flag already equals hasPoints.
        mFeaturesUpdated.compareAndSet(!hasPoints, hasPoints);

        if (!hasPoints) {
            return;
        }

        float canvasWidth;
        float canvasHeight;
        synchronized (mViewportSize) {
            canvasHeight = mViewportSize[1];
            canvasWidth = mViewportSize[0];
        }

        // Without a positive canvas size the points are dropped, even though mFeaturesUpdated has
        // already been set.
        if (canvasHeight <= 0 || canvasWidth <= 0) {
            return;
        }

        synchronized (mBufferLock) {
            // With an odd-length array the trailing value is ignored; anything beyond 1000 points
            // is truncated.
            mNumOfPoints = Math.min(MAX_NUM_OF_POINTS, points.length / COORDINATE_COMPONENTS_NUM);

            // map image coordinates to normalized device coordinates, accounting for the cropped margins
            float aspect = canvasHeight / canvasWidth;
            float offsetX = 0;
            float offsetY = 0;

            // Crops the image's excess dimension equally on both sides. Example: a 640×480 image
            // on a 1920×1080 canvas gives aspect 0.5625 and 0.5625 × 640 = 360 < 480, so offsetY =
            // 60 and the visible rows are 60–420. A point at (320, 240) then maps to (0, 0), and
            // one at (0, 60) to (−1, 1).
            if (aspect * width < height) {
                offsetY = (height - aspect * width) / 2;
            } else {
                offsetX = (width - height / aspect) / 2;
            }

            // Converts in place, overwriting the caller's array (including the frame's feature
            // point array) with device coordinates. y is negated because image rows grow downward,
            // and points outside the crop land beyond ±1 and are clipped.
            for (int i = 0; i < mNumOfPoints; i++) {
                int index;
                index = COORDINATE_COMPONENTS_NUM * i + 0;
                points[index] = 2 * (points[index] - offsetX) / (width - 2 * offsetX) - 1;
                index = COORDINATE_COMPONENTS_NUM * i + 1;
                points[index] = -2 * (points[index] - offsetY) / (height - 2 * offsetY) + 1;
            }

            mVertexAttribBuffer.position(0);
            mVertexAttribBuffer.put(points, 0, COORDINATE_COMPONENTS_NUM * mNumOfPoints);

            mVertexAttribDirty.compareAndSet(false, true);
        }
    }

    @Override
    public void glUpdate(Frame frame) {
        boolean hasPoints = (null != frame) && (null != frame.getDebugInfo()) &&
                (null != frame.getDebugInfo().featurePoints) && (frame.getDebugInfo().featurePoints.capacity() > 0);
        mFeaturesUpdated.compareAndSet(!hasPoints, hasPoints);

        if (!hasPoints) {
            return;
        }

        ImageFrame imageFrame = frame.getImage();
        // The camera image's width and height define the pixel space the feature points are
        // converted from.
        glUpdate(imageFrame.getWidth(), imageFrame.getHeight(), frame.getDebugInfo().featurePoints.array());
    }

    @Override
    public void onViewportChanged(int width, int height, int canvasWidth, int canvasHeight) {
        synchronized (mViewportSize) {
            mViewportSize[0] = canvasWidth;
            mViewportSize[1] = canvasHeight;
        }
    }

    /**
     * Keeps the array reference rather than a copy; glDraw reads its first three values as RGB.
     */
    public void setColor(float[] color) {
        mColor = color;
    }

    public void setPointSize(float pointSize) {
        this.mPointSize = pointSize;
    }

}
