/*
 * Draws 2D line segments as a screen overlay from matched image points stored in a frame's debug
 * info. glUpdate maps each segment's pixel endpoints into normalized device coordinates, cropping
 * the image to the viewport's aspect ratio, and writes them into a shared direct buffer. glDraw
 * then uploads that buffer to a GPU vertex buffer and draws it. mBufferLock guards the line count
 * and buffer between the two paths, and onViewportChanged must supply a non-zero viewport before
 * any segments are stored.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.Frame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLLines implements IGLRenderObject {
    /**
     * Caps the segments stored and drawn; input beyond 400 segments (1600 floats) is dropped.
     */
    private static final int MAX_NUM_OF_LINES = 400;
    private static final float POINT_SIZE = 15.0f;
    private static final float[] POINT_COLOR = {0.365f, 0.678f, 0.886f, 1.0f};
    private static final String VertexShaderCode =
            "attribute vec4 vPosition;" +
                    "attribute float sPointSize;" +
                    "void main() {" +
                    "  gl_Position = vec4(vPosition.xy, -0.99, 1.0);" +
                    "  gl_PointSize = sPointSize;" +
                    "}";
    private static final String FragmentShaderCode =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";
    private static final int COORDS_PER_VERTEX = 2;
    protected int mProgram;
    protected int mPositionHandle;
    protected int mColorHandle;
    protected int mPointSizeHandle;
    private int[] mVertexBufferObjects;
    private FloatBuffer mVertexAttribBuffer;
    /**
     * Bytes per vertex: two floats of 4 bytes each, so 8.
     */
    private final int VertexStride = COORDS_PER_VERTEX * 4;
    private static final int COORDINATE_OFFSET = 0;
    private static final String TAG = "GLLines";
    private final Object mBufferLock = new Object();
    private int mNumOfLines;
    /**
     * Viewport width and height, locked on the array itself so a reader always sees a matching
     * pair.
     */
    private float[] mViewportSize = new float[2];
    /**
     * True once the last update carried at least one float; glDraw draws nothing while it is
     * false.
     */
    private AtomicBoolean mFeaturesUpdated = new AtomicBoolean(false);
    /**
     * Set by each stored update; glDraw re-uploads the buffer to the GPU while it is set.
     */
    private AtomicBoolean mVertexAttribDirty = new AtomicBoolean(true);

    private int getNumOfLines() {
        synchronized (mBufferLock) {
            return mNumOfLines;
        }
    }

    /**
     * Copies the stored segments into the GPU buffer and returns the count it copied, both under
     * the lock so glUpdate cannot rewrite the data mid-upload.
     */
    private int reloadVertexAttrib() {
        synchronized (mBufferLock) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
            ((Buffer) mVertexAttribBuffer).position(0);
            // Size in bytes is lines × 2 vertices × 2 coords × 4 bytes, e.g. 3 lines give 48
            // bytes, and the upload reads from position 0, which the reset above provides after
            // put moved it.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mNumOfLines * 2 * COORDS_PER_VERTEX * 4, mVertexAttribBuffer, GLES20.GL_DYNAMIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            return mNumOfLines;
        }
    }

    @Override
    public void glDraw(float[] mvpMatrix) {
        // mvpMatrix is ignored because the vertex shader places points directly in clip space at a
        // fixed depth of -0.99.
        if (!mFeaturesUpdated.get()) {
            return;
        }
        int numOfLines = getNumOfLines();
        if (mVertexAttribDirty.get()) {
            numOfLines = reloadVertexAttrib();
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);

        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(
                mPositionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                VertexStride, COORDINATE_OFFSET);

        GLES20.glUniform4fv(mColorHandle, 1, POINT_COLOR, 0);
        GLES20.glLineWidth(5.0f);
        // Each segment contributes two vertices, so GL_LINES pairs them back into segments.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, numOfLines * 2);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void glInit(Context context) {
        // two vertices per line
        mVertexAttribBuffer = ByteBuffer.allocateDirect(
                MAX_NUM_OF_LINES * 2 * VertexStride
        ).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mProgram = GLHelper.createProgram(VertexShaderCode, FragmentShaderCode);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
        mPointSizeHandle = GLES20.glGetAttribLocation(mProgram, "sPointSize");
        // The buffer name is generated only on the first init and reused on later ones.
        if (mVertexBufferObjects == null) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
        }
    }

    @Override
    public void glUpdate(Frame frame) {
        // All four parts must be present to use the matched points; a frame with only an image
        // still sends an empty array so the line count drops to zero.
        boolean featuresUpdated = frame != null &&
                frame.getDebugInfo() != null &&
                frame.getDebugInfo().initMatchedPoints != null &&
                frame.getImage() != null;
        if (featuresUpdated) {
            glUpdate(frame.getImage().getWidth(), frame.getImage().getHeight(),
                    frame.getDebugInfo().initMatchedPoints.array());
        } else if (frame != null && frame.getImage() != null) {
            glUpdate(frame.getImage().getWidth(), frame.getImage().getHeight(),
                    new float[0]);
        } else {
            glUpdate(0, 0, new float[0]);
        }
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        synchronized (mViewportSize) {
            mViewportSize[0] = width;
            mViewportSize[1] = height;
        }
    }

    /**
     * Works in place: the array it is given is overwritten with device coordinates before being
     * copied into the shared buffer.
     */
    private void glUpdate(int width, int height, float[] floatArray) {
        float offsetU = 0.0f;
        float offsetV = 0.0f;
        boolean hasFeatures = floatArray != null && floatArray.length > 0;
        // Leaves the flag equal to hasFeatures whatever its previous value.
        mFeaturesUpdated.compareAndSet(!hasFeatures, hasFeatures);
        float viewportWidth;
        float viewportHeight;
        synchronized (mViewportSize) {
            viewportWidth = mViewportSize[0];
            viewportHeight = mViewportSize[1];
        }
        // Before a viewport size arrives nothing is stored, and the previous line count stays.
        if (viewportHeight > 0.0f && viewportWidth > 0.0f) {
            float imgHeight = height;
            float imgWidth = width;
            synchronized (mBufferLock) {
                // Each segment takes four floats x0, y0, x1, y1, so 10 floats give 2 segments and
                // the last two are ignored.
                mNumOfLines = Math.min(MAX_NUM_OF_LINES, floatArray.length / 4);
                float viewportAspectRatio = viewportHeight / viewportWidth;
                // crop offsets of the image to the viewport aspect ratio
                if (viewportAspectRatio * imgWidth < imgHeight) {
                    offsetV = (imgHeight - viewportAspectRatio * imgWidth) / 2.0f;
                } else {
                    offsetU = (imgWidth - imgHeight / viewportAspectRatio) / 2.0f;
                }
                // image pixel coordinates to normalized device coordinates
                for (int pt = 0; pt < mNumOfLines; ++pt) {
                    // x in [offsetU, width − offsetU] maps to [-1, 1]; with offsetU = 185 on a
                    // 640-wide image, x = 185 gives 0 × 2 / 270 − 1 = −1.
                    floatArray[pt * 4 + 0] = (floatArray[pt * 4 + 0] - offsetU) * 2.0f /
                            (imgWidth - 2.0f * offsetU) - 1.0f;
                    // The −2 flips y because image rows grow downward while device y grows upward;
                    // with offsetV = 60, y = 60 maps to +1, the top edge.
                    floatArray[pt * 4 + 1] = (floatArray[pt * 4 + 1] - offsetV) * -2.0f /
                            (imgHeight - 2.0f * offsetV) + 1.0f;
                    floatArray[pt * 4 + 2] = (floatArray[pt * 4 + 2] - offsetU) * 2.0f /
                            (imgWidth - 2.0f * offsetU) - 1.0f;
                    floatArray[pt * 4 + 3] = (floatArray[pt * 4 + 3] - offsetV) * -2.0f /
                            (imgHeight - 2.0f * offsetV) + 1.0f;
                }
                ((Buffer) mVertexAttribBuffer).position(0);
                mVertexAttribBuffer.put(floatArray, 0, mNumOfLines * 4);
                mVertexAttribDirty.compareAndSet(false, true);
            }
        }
    }
}
