/*
 * Uploads an NV21 frame as two textures and converts it to RGB in the fragment shader. The Y plane
 * becomes a full-size one-channel texture and the VU plane a half-size two-channel texture. Both
 * are sampled at the same coordinate, so each screen pixel gets its own luma and its shared
 * chroma.
 */
package com.tencent.tar.application.render;

import android.opengl.GLES20;

import com.tencent.tar.camera.ImageFrame;

import java.nio.ByteBuffer;

/**
 * Draws an NV21 camera image: the Y plane and the interleaved VU plane as two textures, turned to
 * RGB in the shader.
 */
public class GLImageNv21 extends GLImage {

    private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTexCoord;"
            + "uniform sampler2D yTexture;uniform sampler2D uvTexture;"
            + "void main() {"
            + "  float y = texture2D(yTexture, vTexCoord).r;"
            + "  vec4 vu = texture2D(uvTexture, vTexCoord);"
            + "  float v = vu.r - 0.5; float u = vu.a - 0.5;"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);"
            + "}";

    public GLImageNv21(boolean frontCamera) {
        super(frontCamera);
    }

    @Override
    protected String fragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    protected int textureCount() {
        return 2;
    }

    @Override
    protected void upload(ImageFrame image) {
        byte[] data = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        // NV21 holds width*height luma bytes plus half that again for chroma, so 640x480 needs
        // 460800 bytes. Shorter data leaves the textures unchanged.
        if (data == null || data.length < width * height * 3 / 2) {
            return;
        }
        // Rows are width bytes long, which need not be a multiple of the default 4-byte unpack
        // alignment.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, 0, width * height));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[1]);
        // For 640x480 this is a 320x240 texture of 2-byte texels taken from byte 307200 onward,
        // 153600 bytes in all. slice makes that offset the start of the buffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(data, width * height, width * height / 2).slice());
    }

    @Override
    protected void bindTextures() {
        bindTexture(mProgram, 0, mTextures[0], "yTexture");
        bindTexture(mProgram, 1, mTextures[1], "uvTexture");
    }
}
