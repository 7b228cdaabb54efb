/*
 * Draws a translucent cube standing on the z = 0 plane, with its edges outlined and three coloured
 * axes from the origin, in OpenGL ES 2.0 using a view matrix from the caller. The constructor
 * copies the static vertex and index tables into direct native-order buffers. glInit must run on
 * the GL thread; it compiles the program, looks up its handles and uploads those buffers once into
 * three buffer objects. glDraw initializes lazily, then draws nothing while paused (the initial
 * state) or without a matrix. Otherwise it draws faces, edges and axes from one vertex buffer,
 * using different index buffers and GL state for each.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.tar.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLCube implements IGLRenderObject {
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "attribute vec4 vColor;" +
                    "varying vec4 _vColor;" +
                    "void main() {" +
                    "  _vColor = vColor;" +
                    "  gl_Position = uMVPMatrix * vec4(vPosition.xyz, 1.0);" +
                    "}";
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;" +
                    "varying vec4 _vColor;" +
                    "void main() {" +
                    "  gl_FragColor = _vColor;" +
                    "}";

    private static final int COORDINATE_COMPONENTS_NUM = 3;
    private static final int COLOR_COMPONENTS_NUM = 4;
    /**
     * Each vertex is 3 position floats followed by 4 RGBA floats, so the stride is 7 × 4 = 28
     * bytes and color starts 3 × 4 = 12 bytes in.
     */
    private static final int VERTEX_ATTRIB_STRIDE = (COORDINATE_COMPONENTS_NUM + COLOR_COMPONENTS_NUM) * 4;
    private static final int COORDINATE_OFFSET = 0;
    private static final int COLOR_OFFSET = COORDINATE_OFFSET + COORDINATE_COMPONENTS_NUM * 4;

    // positions and colors of the 8 cube corners, followed by the axis origin and the 3 axis ends
    private static final float[] VERTICES_ATTRIB_DATA = {
            -0.5f, -0.5f, 0.0f, 0f, 1f, 1f, 1f,//A
            0.5f, -0.5f, 0.0f, 1f, 0f, 0f, 1f,//B
            0.5f, 0.5f, 0.0f, 1f, 1f, 0f, 1f,//C
            -0.5f, 0.5f, 0.0f, 0f, 1f, 0f, 1f,//D
            -0.5f, -0.5f, 1.0f, 0f, 0f, 1f, 1f,//E
            0.5f, -0.5f, 1.0f, 1f, 0f, 1f, 1f,//F
            0.5f, 0.5f, 1.0f, 1f, 1f, 1f, 1f,//G
            -0.5f, 0.5f, 1.0f, 0f, 1f, 1f, 1f,//H
            0.0f, 0.0f, 0.0f, 1f, 1f, 1f, 1f,//I (axis origin)
            1.0f, 0.0f, 0.0f, 1f, 0f, 0f, 1f,//J (x axis end)
            0.0f, 1.0f, 0.0f, 0f, 1f, 0f, 1f,//K (y axis end)
            0.0f, 0.0f, 1.0f, 0f, 0f, 1f, 1f,//L (z axis end)
    };

    /**
     * The last 6 contour indices (the pairs I–J, I–K, I–L) are the axes; the 48 before them are
     * the 12 cube edges.
     */
    private static final int COUNT_FOR_AXES = 6;
    /**
     * Two triangles per face give 12 triangles over 36 indices into vertices 0–7; one-byte indices
     * cap the vertex table at 256 entries.
     */
    private static final byte[] CUBE_FACE_INDICES = {
            0, 1, 3, 3, 1, 2, // ABD DBC
            0, 1, 4, 4, 5, 1, // ABE EFB
            1, 2, 5, 5, 6, 2, // BCF FGC
            2, 3, 6, 6, 7, 3, // CDG GHD
            3, 7, 4, 4, 3, 0, // DHE EDA
            4, 5, 7, 7, 6, 5, // EFH HGF
    };

    private static final float CONTOUR_LINE_WIDTH = 4.f;
    private static final float AXIS_LINE_WIDTH = 15.f;
    private static final byte[] CUBE_CONTOUR_INDICES = {
            // ABCD
            0, 1, 1, 2, 2, 3, 3, 0,
            // ABFE
            0, 1, 1, 5, 5, 4, 4, 0,
            // BCGF
            1, 2, 2, 6, 6, 5, 5, 1,
            // CDHG
            2, 3, 3, 7, 7, 6, 6, 2,
            // ADHE
            0, 3, 3, 7, 7, 4, 4, 0,
            // EFGH
            4, 5, 5, 6, 6, 7, 7, 4,

            // axes IJ IK IL

            8, 9, 8, 10, 8, 11,
    };
    private static final float[] CONTOUR_COLOR = {0f, 1f, 1f, 1f};
    /**
     * The axes start 54 − 6 = 48 indices into the contour buffer; each index is one byte, so this
     * is also the 48-byte offset glDrawElements expects.
     */
    private static final int AXIS_INDEX_OFFSET = (CUBE_CONTOUR_INDICES.length - COUNT_FOR_AXES) * 1;


    private int mProgram;
    private int[] mVertexBufferObjects;
    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;

    private FloatBuffer mVertexAttribBuffer;
    private ByteBuffer mCubeFaceIndexBuffer;
    private ByteBuffer mCubeContourIndexBuffer;
    private boolean mInitialized = false;

    /**
     * Applied equally on x, y and z, so the default 0.8 makes the cube 0.8 wide and each axis 0.8
     * long.
     */
    public float mScale = 0.8f;
    public float[] mScaleMatrix;
    /**
     * glInit resets this to identity, so a pose set before the first glDraw, which may call
     * glInit, is overwritten.
     */
    public float[] mLocalMatrix;
    /**
     * Starts true, so nothing is drawn until setPause(false).
     */
    public AtomicBoolean mPause;

    private float[] mMVPMatrix = new float[16];

    public void setPause(boolean pause) {
        this.mPause.set(pause);
    }

    public void setScale(float mScale) {
        this.mScale = mScale;
    }

    /**
     * Makes no GL calls and only fills CPU-side buffers, so it can run off the GL thread.
     */
    public GLCube() {
        mPause = new AtomicBoolean(true);
        mScaleMatrix = new float[16];
        mLocalMatrix = new float[16];

        mVertexAttribBuffer = ByteBuffer.allocateDirect(VERTICES_ATTRIB_DATA.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        mVertexAttribBuffer.put(VERTICES_ATTRIB_DATA);

        mCubeFaceIndexBuffer = ByteBuffer.allocateDirect(CUBE_FACE_INDICES.length * 1).
                order(ByteOrder.nativeOrder());
        mCubeFaceIndexBuffer.put(CUBE_FACE_INDICES);
        // glBufferData reads from the buffer's current position, which put left at the end, so the
        // position must be reset to 0.
        mCubeFaceIndexBuffer.position(0);

        mCubeContourIndexBuffer = ByteBuffer.allocateDirect(CUBE_CONTOUR_INDICES.length * 1).
                order(ByteOrder.nativeOrder());
        mCubeContourIndexBuffer.put(CUBE_CONTOUR_INDICES);
        mCubeContourIndexBuffer.position(0);
    }

    @Override
    public void glDraw(float[] viewMatrix) {
        // Initialization runs before the pause check, so the GL objects are created on the drawing
        // thread even while paused.
        if (!mInitialized) {
            glInit(null);
        }

        if (mPause.get()) {
            return;
        }

        if (viewMatrix == null) {
            return;
        }

        do {
            GLES20.glUseProgram(mProgram);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mVertexBufferObjects[1]);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(mPositionHandle, COORDINATE_COMPONENTS_NUM, GLES20.GL_FLOAT,
                    false, VERTEX_ATTRIB_STRIDE, COORDINATE_OFFSET);

            GLES20.glEnableVertexAttribArray(mColorHandle);
            GLES20.glVertexAttribPointer(mColorHandle, COLOR_COMPONENTS_NUM, GLES20.GL_FLOAT,
                    false, VERTEX_ATTRIB_STRIDE, COLOR_OFFSET);

            Matrix.setIdentityM(mScaleMatrix, 0);
            Matrix.scaleM(mScaleMatrix, 0, mScale, mScale, mScale);
            // MVP = view × local × scale, so a vertex is scaled first, then placed by the local
            // pose, then transformed by the view.
            Matrix.multiplyMM(mMVPMatrix, 0, viewMatrix, 0, mLocalMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mMVPMatrix, 0, mScaleMatrix, 0);
            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);

            // The constant color weights the source by 0.4 and the destination by 1 − 0.4 = 0.6,
            // making faces translucent whatever their vertex alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendColor(0.4f, 0.4f, 0.4f, 0.4f);
            GLES20.glBlendFunc(GLES20.GL_CONSTANT_COLOR, GLES20.GL_ONE_MINUS_CONSTANT_COLOR);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, CUBE_FACE_INDICES.length, GLES20.GL_UNSIGNED_BYTE, 0);
            GLES20.glDisable(GLES20.GL_BLEND);

            // With the color array off, every edge vertex takes the constant cyan of
            // CONTOUR_COLOR.
            GLES20.glDisableVertexAttribArray(mColorHandle);
            GLES20.glVertexAttrib4fv(mColorHandle, CONTOUR_COLOR, 0);

            GLES20.glLineWidth(CONTOUR_LINE_WIDTH);
            // The third buffer object becomes the element array but still indexes the same vertex
            // buffer. Only the first 48 indices, the cube edges, are drawn here.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mVertexBufferObjects[2]);
            GLES20.glDrawElements(GLES20.GL_LINES, CUBE_CONTOUR_INDICES.length - COUNT_FOR_AXES,
                    GLES20.GL_UNSIGNED_BYTE, 0);

            // With depth testing off, the axes show through the cube. Re-enabling the color array
            // lets each axis shade from the origin's white to its end color. Depth testing is
            // switched on again afterwards.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glLineWidth(AXIS_LINE_WIDTH);
            GLES20.glEnableVertexAttribArray(mColorHandle);
            GLES20.glDrawElements(GLES20.GL_LINES, COUNT_FOR_AXES,
                    GLES20.GL_UNSIGNED_BYTE, AXIS_INDEX_OFFSET);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);

            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mColorHandle);

            // Other renderers that pass client-side arrays would otherwise have their pointers
            // read as offsets into these buffers.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        } while (false);
    }

    private float[] tempMatrix = new float[16];

    @Override
    public void glInit(Context context) {
        String vshader = VERTEX_SHADER_CODE;
        String fshader = FRAGMENT_SHADER_CODE;
        // Program and handles are rebuilt on every call, but buffer objects are generated and
        // filled only the first time.
        mProgram = GLHelper.createProgram(vshader, fshader);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetAttribLocation(mProgram, "vColor");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        if (null == mVertexBufferObjects) {
            mVertexBufferObjects = new int[3];
            GLES20.glGenBuffers(3, mVertexBufferObjects, 0);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
            mVertexAttribBuffer.position(0);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, VERTICES_ATTRIB_DATA.length * 4,
                    mVertexAttribBuffer, GLES20.GL_STATIC_DRAW);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mVertexBufferObjects[1]);
            mCubeFaceIndexBuffer.position(0);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, CUBE_FACE_INDICES.length * 1,
                    mCubeFaceIndexBuffer, GLES20.GL_STATIC_DRAW);

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mVertexBufferObjects[2]);
            mCubeContourIndexBuffer.position(0);
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, CUBE_CONTOUR_INDICES.length * 1,
                    mCubeContourIndexBuffer, GLES20.GL_STATIC_DRAW);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }

        Matrix.setIdentityM(mLocalMatrix, 0);

        mInitialized = true;
    }

    /**
     * Receives no per-frame data; the pose comes only from the view matrix passed to glDraw and
     * from mLocalMatrix.
     */
    @Override
    public void glUpdate(Frame frame) {

    }

    @Override
    public void onViewportChanged(int width, int height, int canvasWidth, int canvasHeight) {

    }
}
