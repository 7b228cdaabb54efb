/*
 * Uploads a frame's pixels as one RGBA texture, which the fragment shader samples unchanged.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;

import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;

/**
 * Draws a camera image that arrives as RGBA pixels.
 */
public class GLImageRGBA extends GLImage {

    private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTexCoord;"
            + "uniform sampler2D rgbaTexture;"
            + "void main() { gl_FragColor = texture2D(rgbaTexture, vTexCoord); }";

    public GLImageRGBA(boolean frontCamera) {
        super(frontCamera);
    }

    @Override
    protected String fragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    protected int textureCount() {
        return 1;
    }

    @Override
    protected void upload(ImageFrame image) {
        // The separate RGB buffer and its own size are used when present; otherwise the frame's
        // main data and size are used. Either must hold 4 bytes per pixel, so 640x480 needs
        // 1228800 bytes. Shorter data is skipped and the texture keeps its previous contents.
        byte[] data = image.getRgbData() != null ? image.getRgbData() : image.getData();
        int width = image.getRgbData() != null ? image.getRgbWidth() : image.getWidth();
        int height = image.getRgbData() != null ? image.getRgbHeight() : image.getHeight();
        if (data == null || data.length < width * height * 4) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data));
    }

    @Override
    protected void bindTextures() {
        bindTexture(mProgram, 0, mTextures[0], "rgbaTexture");
    }
}
