/*
 * Draws a 3D set of points, either the frame's point cloud or every map point from its debug info,
 * picked by the PointType given at construction. glUpdate passes the chosen data to a
 * GLPointCloud, which also holds the colour and point size, and glDraw has it upload into this
 * object's GPU buffer before drawing with the caller's MVP matrix. glInit must run first to build
 * the shader program and the buffer.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.Frame;

public class GLMapPoints implements IGLRenderObject {

    public static final int COORDINATE_COMPONENTS_NUM = 3;
    /**
     * Bytes per vertex: three floats of 4 bytes, so 12.
     */
    public static final int VERTEX_ATTRIB_STRIDE = COORDINATE_COMPONENTS_NUM * 4;
    public static final int COORDINATE_OFFSET = 0;
    private static final String VERTEX_SHADER_CODE =
            "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "attribute vec4 vColor;" +
                    "attribute float sPointSize;" +
                    "varying vec4 _vColor;" +
                    "void main() {" +
                    "  _vColor = vColor;" +
                    "  gl_Position = uMVPMatrix * vec4(vPosition.xyz, 1.0);" +
                    "  gl_PointSize = sPointSize;" +
                    "}";
    private static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;" +
                    "varying vec4 _vColor;" +
                    "void main() {" +
                    "  gl_FragColor = _vColor;" +
                    "}";
    private int mPositionHandle;
    private int mColorHandle;
    private int mMVPMatrixHandle;
    private int mPointSizeHandle;
    private int mProgram;
    private GLPointCloud mTrackedPoints;
    private PointType mPointType = PointType.POINT_CLOUD;
    private int[] mVertexBufferObjects;

    public GLMapPoints() {
        mTrackedPoints = new GLPointCloud();
    }

    public GLMapPoints(PointType pointType) {
        mTrackedPoints = new GLPointCloud();
        mPointType = pointType;
    }

    @Override
    public void glDraw(float[] mvpMatrix) {
        if (mvpMatrix == null) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        // The point cloud writes its vertices into this buffer and returns how many it holds,
        // which bounds the draw call below.
        int vertCnt = mTrackedPoints.uploadVertexAttrib(mVertexBufferObjects[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        // position
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(
                mPositionHandle, COORDINATE_COMPONENTS_NUM,
                GLES20.GL_FLOAT, false,
                VERTEX_ATTRIB_STRIDE, COORDINATE_OFFSET);
        // color
        GLES20.glDisableVertexAttribArray(mColorHandle);
        GLES20.glVertexAttrib3fv(mColorHandle, mTrackedPoints.getColor(), 0);
        // point-size
        GLES20.glDisableVertexAttribArray(mPointSizeHandle);
        GLES20.glVertexAttrib1f(mPointSizeHandle, mTrackedPoints.getPointSize());
        // MV-P Matrix
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        // draw
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertCnt);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void glInit(Context context) {
        mProgram = GLHelper.createProgram(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetAttribLocation(mProgram, "vColor");
        mPointSizeHandle = GLES20.glGetAttribLocation(mProgram, "sPointSize");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        // The buffer name is created only on the first init and reused after.
        if (mVertexBufferObjects == null) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
        }
    }

    /**
     * Requires a non-null frame; when the selected source is absent the stored points are left
     * unchanged.
     */
    @Override
    public void glUpdate(Frame frame) {
        if (mPointType == PointType.POINT_CLOUD && frame.getPointCloud() != null) {
            mTrackedPoints.updateAttribBuffer(frame.getPointCloud());
        }
        if (mPointType == PointType.ALL_MAP_POINTS && frame.getDebugInfo() != null &&
                frame.getDebugInfo().allMapPoints != null) {
            mTrackedPoints.updateAttribBuffer(frame.getDebugInfo().allMapPoints);
        }
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {

    }

    /**
     * Clears the stored points held in the point cloud.
     */
    public void reset() {
        mTrackedPoints.reset();
    }

    public void setColor(float[] color) {
        mTrackedPoints.setColor(color);
    }

    public void setPointSize(float pointSize) {
        mTrackedPoints.setPointSize(pointSize);
    }

    public enum PointType {
        POINT_CLOUD, ALL_MAP_POINTS
    }

}
