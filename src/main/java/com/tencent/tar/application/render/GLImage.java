/*
 * Renders the camera image as a full-screen quad in clip space. glInit builds the program from the
 * shared vertex shader and the subclass's fragment shader, and creates textureCount textures.
 * glUpdate records the frame size and has the subclass upload the pixels. glDraw binds those
 * textures and draws a four-vertex triangle strip. Texture coordinates are rebuilt whenever the
 * viewport changes, so the image stays upright and, for the front camera, mirrored. Until glInit
 * has run and a frame with an image has arrived, glUpdate and glDraw do nothing.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera image over the whole viewport, turned upright for a portrait view and mirrored
 * for the front camera. Subclasses upload the image's pixels and sample them in the shader.
 */
public abstract class GLImage implements IGLRenderObject {

    /**
     * Positions pass straight through as clip coordinates, so the matrix given to glDraw has no
     * effect on this quad.
     */
    static final String VERTEX_SHADER = "attribute vec2 aPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;"
            + "void main() { gl_Position = vec4(aPosition, 0.0, 1.0); vTexCoord = aTexCoord; }";

    /**
     * Triangle-strip order is bottom-left, bottom-right, top-left, top-right, which covers the
     * whole viewport.
     */
    private static final float[] QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};

    private final boolean mFrontCamera;
    protected int mProgram;
    protected int[] mTextures;
    protected int mImageWidth;
    protected int mImageHeight;
    private FloatBuffer mVertices;
    private FloatBuffer mTexCoords;
    /**
     * Starts true, so the coordinates built in glInit assume portrait until onViewportChanged
     * reports otherwise.
     */
    private boolean mPortrait = true;

    protected GLImage(boolean frontCamera) {
        mFrontCamera = frontCamera;
    }

    /** The fragment shader, sampling the textures named by the subclass. */
    protected abstract String fragmentShader();

    protected abstract int textureCount();

    /** Uploads the frame's pixels to mTextures. */
    protected abstract void upload(ImageFrame image);

    /** Binds mTextures to the program's samplers. */
    protected abstract void bindTextures();

    @Override
    public void glInit(Context context) {
        mProgram = GLHelper.createProgram(VERTEX_SHADER, fragmentShader());
        // One texture per plane the subclass uploads. Clamping to edge is also what OpenGL ES 2
        // requires for textures whose sides are not powers of two, such as 640x480 frames.
        mTextures = new int[textureCount()];
        GLES20.glGenTextures(mTextures.length, mTextures, 0);
        for (int texture : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        mVertices = floatBuffer(QUAD);
        updateTexCoords();
    }

    @Override
    public void glUpdate(Frame frame) {
        ImageFrame image = frame.getImage();
        // mTextures is null until glInit has run, so frames that arrive earlier are skipped.
        if (image == null || mTextures == null) {
            return;
        }
        mImageWidth = image.getWidth();
        mImageHeight = image.getHeight();
        upload(image);
    }

    @Override
    public void glDraw(float[] matrix) {
        // mImageWidth stays 0 until a frame with an image has arrived. mProgram is 0 when the
        // shader build failed.
        if (mProgram == 0 || mImageWidth == 0) {
            return;
        }
        // Depth testing is turned off so that depth left over from earlier drawing can never
        // reject the background quad. It is turned on again afterwards for whatever is drawn over
        // it.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glUseProgram(mProgram);
        bindTextures();
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        mPortrait = height >= width;
        updateTexCoords();
    }

    /**
     * The camera delivers landscape images; a portrait view turns them a quarter clockwise.
     */
    private void updateTexCoords() {
        // The pairs follow QUAD's vertex order, with row 0 of the uploaded data at t = 0. In
        // portrait, screen top-right gets (0,0) and bottom-right gets (1,0), so the image's top
        // row runs down the right edge: a quarter turn clockwise. In landscape, top-left gets
        // (0,0), which leaves the image upright.
        float[] coords = mPortrait
                ? new float[]{1, 1, 1, 0, 0, 1, 0, 0}
                : new float[]{0, 1, 1, 1, 0, 0, 1, 0};
        // Mirroring flips whichever coordinate runs across the screen horizontally: t (odd
        // indices) in portrait and s (even indices) in landscape. For example, the portrait
        // bottom-left pair (1,1) becomes (1,0).
        if (mFrontCamera) {
            for (int i = mPortrait ? 1 : 0; i < coords.length; i += 2) {
                coords[i] = 1 - coords[i];
            }
        }
        mTexCoords = floatBuffer(coords);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // A direct buffer in native byte order, 4 bytes per float, rewound to position 0 so the
        // vertex attribute pointer reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    protected static void bindTexture(int program, int unit, int texture, String sampler) {
        // Binds texture on the given unit and points the named sampler at that unit. The program
        // must already be in use, as it is in glDraw, for glUniform1i to take effect.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
    }
}
