/*
 * Draws the 2D recognition bounds carried by a frame's debug info as coloured line loops in screen
 * space. glUpdate caches the rectangles and the camera image size, onViewportChanged caches the
 * view size, and glDraw combines them: each rectangle is copied, mapped from the 0..1 range to
 * -1..1, uploaded into one shared vertex buffer and drawn before the next is handled. The shader
 * ignores the MVP matrix and fixes depth at -0.99, almost on the near plane. glInit must run on
 * the GL thread before glDraw.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.tencent.tar.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import static android.opengl.GLES20.*;

public class GL2DSquare implements IGLRenderObject {
    private float[] mViewportSize = new float[2];
    private static final String VERTEX_SHADER = "attribute vec4 vColor;\n" +
            "attribute vec4 vPosition;\n" +
            "varying vec4 _vColor;\n" +
            "void main() {\n" +
            "   _vColor = vColor;\n" +
            "   gl_Position = vec4(vPosition.xy, -0.99, 1);\n" +
            "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec4 _vColor;\n" +
            "void main() {\n" +
            "   gl_FragColor = _vColor;\n"+
            "}";

    private List<float[]> mAllRects;
    private int[] mImageSize = new int[2];

    private int mProgram;
    private int mPositionHandler;
    private int mColorHandler;

    private static final int LINE_WIDTH = 4;

    private static final int[] SQUARE_COLORS_RGBA = {
            0xffffffff,
            0xf44336ff,
            0xe91e63ff,
            0x9c27b0ff,
            0x673ab7ff,
            0x3f51b5ff,
            0x2196f3ff,
            0x03a9f4ff,
            0x00bcd4ff,
            0x009688ff,
            0x4caf50ff,
            0x8bc34aff,
            0xcddc39ff,
            0xffeb3bff,
            0xffc107ff,
            0xff9800ff,
    };

    private static final int POINTS_NUMBER = 4;
    private static final int POINT_STRIDE = 2; // 单位为float

    private float[] mColor = new float[4];

    /**
     * Splits a packed 0xRRGGBBAA int into four 0..1 floats with red from the top byte; the & 0xff
     * drops the sign bits that >> copies in, so 0xffffffff gives 1, 1, 1, 1.
     */
    private static void colorRgbaToFloat(float[] out, int colorInt) {
        out[0] = ((colorInt >> 24) & 0xff) / 255.0f;
        out[1] = ((colorInt >> 16) & 0xff) / 255.0f;
        out[2] = ((colorInt >> 8) & 0xff) / 255.0f;
        out[3] = ((colorInt >> 0) & 0xff) / 255.0f;
    }

    /**
     * color indexes SQUARE_COLORS_RGBA, so it must be 0 to 15 or the array access throws.
     */
    public GL2DSquare(int color){
        colorRgbaToFloat(mColor, SQUARE_COLORS_RGBA[color]);
    }

    /**
     * Staging for one rectangle: 4 points of 2 floats at 4 bytes each, 32 bytes, direct and in
     * native order so GL can read it.
     */
    private FloatBuffer mVertexBuffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private int[] mVertexBufferObjs;

    private FloatBuffer mRectBuffer;

    /**
     * Draws whatever updateRect last uploaded. The colour array is disabled so the constant from
     * glVertexAttrib3fv feeds every vertex; only red, green and blue are passed, and GL sets the
     * fourth component to 1.
     */
    private void glDraw(){
        glBindBuffer(GL_ARRAY_BUFFER, mVertexBufferObjs[0]);
        glEnableVertexAttribArray(mPositionHandler);
        glVertexAttribPointer(mPositionHandler, POINT_STRIDE, GL_FLOAT, false, POINT_STRIDE * 4, 0);

        glDisableVertexAttribArray(mColorHandler);
        glVertexAttrib3fv(mColorHandler, mColor, 0);

        glLineWidth(LINE_WIDTH);
        glDrawArrays(GL_LINE_LOOP, 0, 4);
        glDisableVertexAttribArray(mPositionHandler);

        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }


    // 计算视频裁剪参数并处理当前的frame顶点
    private void updateRect(float[] points, int imageWidth, int imageHeight){
        int videoWidth, videoHeight;
        float width = mViewportSize[0];
        float height = mViewportSize[1];
        // In a portrait viewport the image width and height are swapped before the aspect ratios
        // are compared.
        if(width < height){
            videoWidth = imageHeight;
            videoHeight = imageWidth;
        } else {
            videoWidth = imageWidth;
            videoHeight = imageHeight;
        }

        // Example: viewport 1000x1000 and image 1280x720 give rw = 1.28 and rh = 0.72. That branch
        // gives cropped = -280 and r ≈ 1.778.
        float rw = videoWidth * 1.0f / width;
        float rh = 1.0f * videoHeight / height;
        if(rw > rh){
            float cropped = (rh * width - videoWidth) / 2.0f;
            float r = rw / rh; // 缩放比例，将顶点缩放到对应坐标
            Log.d("Session", "rw > rh cropped = " + cropped + ", ratio = " + r);
            // Maps each coordinate from 0..1 to -1..1 and negates y so that 0 lands at the top;
            // only x is stretched by r here, e.g. with r ≈ 1.778 an x of 0.75 becomes 0.25 × 1.778
            // × 2 ≈ 0.889. The other branch stretches y instead.
            for(int i = 0; i < POINTS_NUMBER; ++i){
                points[POINT_STRIDE*i] = (points[POINT_STRIDE*i] - 0.5f) * r * 2;
                points[POINT_STRIDE*i+1] = -(points[POINT_STRIDE*i+1] - 0.5f ) * 2;
            }

        } else{
            float cropped = (rw * height - videoHeight) / 2.0f;
            float r = rh / rw;
            Log.d("Session", "rw <= rh cropped = " +cropped+", ratio = " + r);
            for(int i = 0; i < POINTS_NUMBER; ++i){
                points[POINT_STRIDE*i] = (points[POINT_STRIDE*i] - 0.5f) * 2;
                points[POINT_STRIDE*i + 1] = - (points[POINT_STRIDE*i+1] - 0.5f) * r * 2;
            }
        }
        // The position is reset before put and again before glBufferData, because GL reads from
        // the buffer's current position; GL_DYNAMIC_DRAW suits contents that change for every
        // rectangle.
        mVertexBuffer.position(0);
        mVertexBuffer.put(points, 0, POINTS_NUMBER*POINT_STRIDE);

        glBindBuffer(GL_ARRAY_BUFFER, mVertexBufferObjs[0]);
        mVertexBuffer.position(0);
        glBufferData(GL_ARRAY_BUFFER, POINTS_NUMBER*POINT_STRIDE*4, mVertexBuffer, GL_DYNAMIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void glInit(Context context) {
        mProgram = GLHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mColorHandler = GLES20.glGetAttribLocation(mProgram, "vColor");
        mPositionHandler = GLES20.glGetAttribLocation(mProgram, "vPosition");

        // The buffer name is generated only once, so repeated glInit calls reuse it while the
        // program is recreated.
        if(mVertexBufferObjs == null) {
            mVertexBufferObjs = new int[1];
            glGenBuffers(1, mVertexBufferObjs, 0);
        }
    }

    @Override
    public void glUpdate(Frame frame) {
        // mAllRects becomes null when the frame has no debug info, which makes glDraw return at
        // once.
        mAllRects = frame.getDebugInfo() == null ? null : frame.getDebugInfo().recognitionBounds;
        mImageSize[0] = frame.getImage().getWidth();
        mImageSize[1] = frame.getImage().getHeight();
    }

    @Override
    public void onViewportChanged(int left, int top, int right, int bottom) {
        // right and bottom are taken as the view size, which holds when left and top are 0.
        mViewportSize[0] = right;
        mViewportSize[1] = bottom;
    }

    @Override
    public void glDraw(float[] mvpMatrix) {
        if(mAllRects == null || mAllRects.size() == 0){
            return;
        }

        glUseProgram(mProgram);

        for (float[] rect : mAllRects) {
            // The copy keeps updateRect, which rewrites its array in place, from altering the
            // frame's rectangles; each must hold at least 8 floats.
            rect = rect.clone();
            updateRect(rect, mImageSize[0], mImageSize[1]);

            glDraw();
        }
    }
}
