/*
 * Draws a wireframe box for every cloud recognition in the current frame. glUpdate(Frame) keeps
 * only recognitions of the markerless cloud type; glDraw then, per recognition, picks a palette
 * colour, builds eight box corners around the pose translation, expands them into 24 line-list
 * vertices in one shared vertex buffer and draws them with the supplied MVP matrix. Since that
 * buffer is rewritten for each box, upload and draw stay paired inside the loop.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.markerless.CloudRecognition;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES20.*;

/**
 * 绘制云端返回的当前算法的识别结果的包围盒(Bounding Box)
 */
public class GLCloudRecognition implements IGLRenderObject {

    private int mProgram;
    private int mPositionHandler;
    private int mColorHandler;
    private int mMvpHandler;
    private int[] mBufferObj;

    /**
     * Rebuilt by each glUpdate(Frame) and read by glDraw.
     */
    private List<CloudRecognition> mRecognitions;

    private static final String VERTEX_SHADER_CODE = "" +
            "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec4 vColor;" +
            "varying vec4 _vColor;" +
            "void main() {" +
            "  _vColor = vColor;" +
            "  gl_Position = uMVPMatrix * vec4(vPosition.xyz, 1.0);" +
            "}";
    private static final String FRAGMENT_SHADER_CODE = "" +
            "precision mediump float;" +
            "varying vec4 _vColor;" +
            "void main() {" +
            "  gl_FragColor = _vColor;" +
            "}";

    /**
     * Three floats per corner and eight corners; twelve edges of two endpoints each give the 24
     * entries of DRAW_SEQUENCE.
     */
    private static final int POINT_SIZE = 3;
    private static final int POINT_COUNT = 8;
    private static final int POINTS_PER_LINE = 2;
    private static final int LINE_COUNT = 12;

    /**
     * 立方体顶点绘制顺序
     */
    private static final byte[]DRAW_SEQUENCE = new byte[] {
            0, 1, 1, 2, 2, 3, 3, 0,
            4, 5, 5, 6, 6, 7, 7, 4,
            0, 4, 1, 5, 2, 6, 3, 7,
    };

    private static final float LINE_WIDTH = 3.f;


    /**
     * Recognition i is drawn with entry i % 16, so the seventeenth box reuses the first colour.
     */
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

    private float mColor[] = new float[4];
    private static void colorRgbaToFloat(float[] out, int colorInt) {
        out[0] = ((colorInt >> 24) & 0xff) / 255.0f;
        out[1] = ((colorInt >> 16) & 0xff) / 255.0f;
        out[2] = ((colorInt >> 8) & 0xff) / 255.0f;
        out[3] = ((colorInt >> 0) & 0xff) / 255.0f;
    }

    // 立方体8个顶点数据
    private float[] mLineArray = new float[POINT_COUNT * POINT_SIZE];
    // 绘制需要的顺序顶点数据
    private float[] mLineArray2 = new float[ DRAW_SEQUENCE.length * POINT_SIZE];
    /**
     * Direct native-order buffer of 24 × 3 floats, 288 bytes, allocated by the instance
     * initializer below.
     */
    private FloatBuffer mBuffer;

    private GLText mText;

    {
        // Instance initializers run in text order with field initializers, so this block must stay
        // below mLineArray2 or its length would be read from a null array.
        mBuffer = ByteBuffer.allocateDirect(mLineArray2.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
    }

    /**
     * Reads the translation from pose entries 12 to 14, as in a column-major 4×4 matrix, and six
     * region values giving for each axis the extent below and then above that point; e.g. px = 1,
     * region[0] = 0.5 and region[1] = 0.2 give x0 = 0.5 and x1 = 1.2. Requires at least 15 pose
     * and 6 region values.
     */
    private void glUpdate(CloudRecognition recognition){
        float[] pose = recognition.pose();
        float px = pose[12];
        float py = pose[13];
        float pz = pose[14];

        float[] region = recognition.region();
        float x0 = px - region[0];
        float x1 = px + region[1];
        float y0 = py - region[2];
        float y1 = py + region[3];
        float z0 = pz - region[4];
        float z1 = pz + region[5];

        // 构造立方体的8个顶点
        float[] lines = mLineArray;
        // Corners 0–3 form the z0 face and 4–7 the z1 face, each going round x0y0, x1y0, x1y1,
        // x0y1 so consecutive indices share an edge.
        lines[0] = x0; lines[1] = y0; lines[2] = z0;
        lines[3] = x1; lines[4] = y0; lines[5] = z0;
        lines[6] = x1; lines[7] = y1; lines[8] = z0;
        lines[9] = x0; lines[10] = y1; lines[11] = z0;

        lines[12] = x0; lines[13] = y0; lines[14] = z1;
        lines[15] = x1; lines[16] = y0; lines[17] = z1;
        lines[18] = x1; lines[19] = y1; lines[20] = z1;
        lines[21] = x0; lines[22] = y1; lines[23] = z1;

        // 根据绘制顺序重新组织顶点数据
        float[] lines2 = mLineArray2;

        // Copies the three coordinates of each listed corner; e.g. i = 2 reads index 1 and fills
        // lines2[6..8] from lines[3..5].
        for(int i = 0; i < DRAW_SEQUENCE.length; ++i){
            byte index = DRAW_SEQUENCE[i];

            for(int k = 0; k < POINT_SIZE; ++k){
                lines2[i*POINT_SIZE + k] = lines[index*POINT_SIZE + k];
            }
        }

        // Position is reset before put and again before glBufferData, since GL reads from the
        // buffer's current position.
        mBuffer.position(0);
        mBuffer.put(lines2);

        glBindBuffer(GL_ARRAY_BUFFER, mBufferObj[0]);
        mBuffer.position(0);
        glBufferData(GL_ARRAY_BUFFER, lines2.length * 4, mBuffer, GL_DYNAMIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }

    /**
     * Stride 0 means tightly packed three-float vertices. With the colour array disabled,
     * glVertexAttrib4fv gives every vertex the full RGBA of mColor, and GL_LINES turns the 24
     * vertices into 12 separate segments.
     */
    private void glDrawInternal(float[] mvpMatrix){
        glBindBuffer(GL_ARRAY_BUFFER, mBufferObj[0]);

        glEnableVertexAttribArray(mPositionHandler);
        glVertexAttribPointer(mPositionHandler, POINT_SIZE, GL_FLOAT, false, 0, 0);

        glUniformMatrix4fv(mMvpHandler, 1, false, mvpMatrix, 0);
        glDisableVertexAttribArray(mColorHandler);
        glVertexAttrib4fv(mColorHandler, mColor, 0);

        glLineWidth(LINE_WIDTH);
        glDrawArrays(GL_LINES, 0, DRAW_SEQUENCE.length);
        glDisableVertexAttribArray(mPositionHandler);

        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    public void glDraw(float[] mvpMatrix) {
        if(mRecognitions == null || mRecognitions.size() == 0){
            return;
        }

        glUseProgram(mProgram);
        int recognitionIndex = 0;
        // Colour, upload and draw happen in this order for each box because every box shares the
        // one vertex buffer.
        for(CloudRecognition recognition : mRecognitions){
            int colorInt = SQUARE_COLORS_RGBA[recognitionIndex % SQUARE_COLORS_RGBA.length];
            colorRgbaToFloat(mColor, colorInt);
            glUpdate(recognition);
            glDrawInternal(mvpMatrix);
            ++recognitionIndex;
        }
    }

    @Override
    public void glInit(Context context) {
        mProgram = GLHelper.createProgram(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        mPositionHandler = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandler = GLES20.glGetAttribLocation(mProgram, "vColor");
        mMvpHandler = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        // Both upload and draw index mBufferObj, so glDraw with recognitions present before glInit
        // would fail on a null array.
        mBufferObj = new int[1];
        glGenBuffers(1, mBufferObj, 0);
    }

    @Override
    public void glUpdate(Frame frame) {
        if(mRecognitions == null){
            mRecognitions = new ArrayList<>();
        }
        // Clearing first means a frame without cloud recognitions draws no boxes instead of the
        // previous frame's.
        mRecognitions.clear();
        if(frame.getRecognitions() == null || frame.getRecognitions().size() == 0){
            return;
        }
        for(ARRecognition recognition : frame.getRecognitions()){
            // The cast relies on every recognition of this type being a CloudRecognition.
            if(recognition.recognitionType() == Config.Recognitions.MARKERLESS_CLOUD_RECOGNITION){
                CloudRecognition cloudRecognition = (CloudRecognition) recognition;
                mRecognitions.add(cloudRecognition);
            }
        }
    }

    /**
     * Nothing to do, as box positions depend only on the matrix passed to glDraw.
     */
    @Override
    public void onViewportChanged(int left, int top, int right, int bottom) {

    }
}
