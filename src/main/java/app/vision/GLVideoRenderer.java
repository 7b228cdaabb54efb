/*
 * Draws a bitmap as a textured quad with OpenGL ES 2.0, either as a fixed band across the view or
 * stretched onto the four corners of a marker found in a tracking frame. glInit builds the shader
 * program, the vertex and index buffers and one texture. glDraw runs glInit on first use, uploads
 * the current bitmap into the texture, sets blending and a view-sized viewport, and draws.
 * setBitmap only stores the bitmap for the next glDraw. update rewrites the quad from marker
 * corners only when skipTransform is set, and in that case glDraw also ignores the passed matrix,
 * so those vertices act directly as device coordinates.
 */
package app.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.application.render.GLHelper;
import com.tencent.tar.application.render.IGLRenderObject;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.marker.MarkerRecognition;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLVideoRenderer implements IGLRenderObject {
    private final String tag;
    private Context context;
    private int viewWidth;
    private int viewHeight;
    private boolean skipTransform;
    int textureUniform;
    int texCoordAttrib;
    int positionAttrib;
    private int program;
    private int mvpUniform;
    private int[] textureIds;
    private Bitmap bitmap;
    private ShortBuffer indexBuffer;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    /**
     * Eight floats, the x and y of four marker corners in image pixels; update replaces this array
     * with the recognizer's own on each marker hit.
     */
    private float[] markerCorners;
    private float scale;
    /**
     * Six indices into the four vertices. drawQuad draws them as a triangle strip, which gives
     * triangles (0,1,2), (1,2,0), (2,0,2) and (0,2,3); together these cover the quad, and the
     * third has no area.
     */
    private static short[] indices;
    /**
     * Four x,y pairs in device coordinates: top-left, bottom-left, bottom-right, top-right.
     * scaleVertices and update edit this array in place, and createBuffers must run afterwards for
     * the change to reach GL.
     */
    private float[] vertices;
    /**
     * Four components per vertex, of which the shader uses only x and y. Vertex 0 gets (0,0),
     * vertex 1 (0,1), vertex 2 (1,1) and vertex 3 (1,0), so the bitmap's top row lands at the top
     * of the quad.
     */
    private float[] texCoords;
    private float[] matrixBuffer;
    private boolean viewportDirty;
    /**
     * Set by glInit; glDraw checks it so GL objects are built on the first draw.
     */
    private boolean initialized;
    private float[] tempMatrix;
    private AtomicBoolean markerFound;
    private boolean fullScreen;
    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    /**
     * Uploaded as u_Matrix in drawQuad; glDraw refills it every frame.
     */
    private float[] mvpMatrix;
    private int frameIndex;
    int mode;

    public GLVideoRenderer() {
        this.tag = "GLVideoTextrue";
        this.skipTransform = false;
        this.textureUniform = -1;
        this.texCoordAttrib = -1;
        this.positionAttrib = -1;
        this.mvpUniform = -1;
        this.markerCorners = new float[8];
        this.scale = 1.0f;
        this.vertices = new float[] {
                -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f
        };
        this.texCoords = new float[] {
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f
        };
        this.matrixBuffer = new float[16];
        this.viewportDirty = false;
        this.initialized = false;
        this.tempMatrix = new float[16];
        this.mvpMatrix = new float[16];
        this.markerFound = new AtomicBoolean(true);
        this.fullScreen = true;
        this.frameIndex = 0;
        // The vertex shader maps each 2D position through u_Matrix, forces z to 1.0 and passes the
        // texture coordinate's xy on. createProgram compiles its own identical literals rather
        // than these fields, so a shader change must be made there.
        this.vertexShaderSource = "attribute vec2 vPosition;attribute vec4 vTextureCoordinate;uniform mat4 u_Matrix;varying vec2 v_TexCoordinate; void main() {  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);  gl_Position.z = 1.0;  v_TexCoordinate = vTextureCoordinate.xy;\n}";
        this.fragmentShaderSource = "precision mediump float;uniform sampler2D vtexture;varying vec2 v_TexCoordinate;void main() {  gl_FragColor = texture2D(vtexture, v_TexCoordinate);}";
        this.mode = 0;
    }

    /**
     * glDraw calls this only when viewportDirty is set, and it then sets the full-view viewport
     * straight after.
     */
    private void applyViewport() {
        GLES20.glViewport(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        this.viewportDirty = false;
    }

    /**
     * Binds positions (2 floats per vertex) and texture coordinates (4 floats per vertex) from the
     * direct buffers, points the sampler at unit 0, uploads mvpMatrix and draws. It then disables
     * both attribute arrays so later GL users do not inherit them. createProgram, createBuffers
     * and initTexture must have run first.
     */
    private void drawQuad() {
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        // GL_UNSIGNED_SHORT matches the short index array.
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, (Buffer)this.vertexBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(this.textureUniform, 0);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 4, GLES20.GL_FLOAT, false, 0, (Buffer)this.textureCoordBuffer);
        GLES20.glUniformMatrix4fv(this.mvpUniform, 1, false, this.mvpMatrix, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, GLVideoRenderer.indices.length, GLES20.GL_UNSIGNED_SHORT, (Buffer)this.indexBuffer);
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
        // Logs the GL error code after every draw; 0 means no error.
        Log.d("renderdev", "draw error " + GLES20.glGetError());
    }

    // scales the y coordinates of the quad by 9/16
    private void scaleVertices() {
        // glInit calls this, so each glInit call shrinks the band again: one call leaves y at
        // ±0.5625, a second leaves it at about ±0.316.
        float[] vertices = this.vertices;
        vertices[1] *= 0.5625f;
        vertices[3] *= 0.5625f;
        vertices[5] *= 0.5625f;
        vertices[7] *= 0.5625f;
    }

    /**
     * Links the program through GLHelper and caches the sampler, attribute and matrix locations
     * that drawQuad binds; a name missing from the shader yields -1.
     */
    private void createProgram() {
        this.program = GLHelper.createProgram("attribute vec2 vPosition;attribute vec4 vTextureCoordinate;uniform mat4 u_Matrix;varying vec2 v_TexCoordinate; void main() {  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);  gl_Position.z = 1.0;  v_TexCoordinate = vTextureCoordinate.xy;\n}", "precision mediump float;uniform sampler2D vtexture;varying vec2 v_TexCoordinate;void main() {  gl_FragColor = texture2D(vtexture, v_TexCoordinate);}");
        GLHelper.logActiveAttribInfo("GLVideoTextrue", this.program);
        this.textureUniform = GLES20.glGetUniformLocation(this.program, "vtexture");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "vTextureCoordinate");
        this.positionAttrib = GLES20.glGetAttribLocation(this.program, "vPosition");
        this.mvpUniform = GLES20.glGetUniformLocation(this.program, "u_Matrix");
    }

    private void initTexture() {
        // GL reads vertex data from native memory, so a direct buffer in native byte order is
        // used, at 4 bytes per float.
        ByteBuffer texCoordByteBuffer = ByteBuffer.allocateDirect(this.texCoords.length * 4);
        texCoordByteBuffer.order(ByteOrder.nativeOrder());
        this.textureCoordBuffer = texCoordByteBuffer.asFloatBuffer();
        this.textureCoordBuffer.put(this.texCoords);
        ((Buffer) this.textureCoordBuffer).position(0);
        // One texture object is created here; glDraw supplies its image each frame.
        this.textureIds = new int[1];
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        // With no mipmaps, the minification filter must not be a mipmap mode.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // The S and T wrap modes clamp to the edge so bitmaps whose sides are not powers of two
        // form a complete texture.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Called by glInit and again by update whenever marker corners change the vertices. Each call
     * replaces both buffers with fresh copies, at 2 bytes per index and 4 per float.
     */
    private void createBuffers() {
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(GLVideoRenderer.indices.length * 2);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = indexByteBuffer.asShortBuffer();
        this.indexBuffer.put(GLVideoRenderer.indices);
        ((Buffer) this.indexBuffer).position(0);
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(this.vertices.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
        this.vertexBuffer.put(this.vertices);
        ((Buffer) this.vertexBuffer).position(0);
    }

    /**
     * Keeps only the reference. The pixels reach the texture on the next glDraw, which skips a
     * null or recycled bitmap and then draws whatever the texture last held.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != bitmap) {
            this.bitmap = bitmap;
        }
    }

    @Override
    public void glDraw(float[] mvpMatrix) {
        if (!this.initialized) {
            this.glInit(null);
        }
        // A null matrix still lets setup run above, but nothing is drawn that frame.
        if (mvpMatrix == null) {
            Log.d("GLVideoTextrue", "mvpMatrix is null");
            return;
        }
        GLES20.glUseProgram(this.program);
        // Blending with ONE and ONE_MINUS_SRC_ALPHA, the form suited to premultiplied alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        Bitmap tempbitmap = this.bitmap;
        if (tempbitmap != null && !tempbitmap.isRecycled()) {
            // The whole bitmap is uploaded every frame, so changes to the same Bitmap object show
            // on the next draw.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
        }
        if (this.viewportDirty) {
            this.applyViewport();
        }
        // The viewport covers the full size stored by onViewportChanged and overrides any box
        // viewport set just above.
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        // With skipTransform the vertices are already device coordinates from update, so identity
        // is used. Otherwise the caller's matrix times identity, a copy of it, becomes mvpMatrix.
        if (this.skipTransform) {
            Matrix.setIdentityM(this.mvpMatrix, 0);
        } else {
            Matrix.setIdentityM(this.tempMatrix, 0);
            Matrix.multiplyMM(this.mvpMatrix, 0, mvpMatrix, 0, this.tempMatrix, 0);
        }
        this.drawQuad();
    }

    @Override
    public void glInit(Context context) {
        this.context = context;
        this.createProgram();
        this.scaleVertices();
        this.createBuffers();
        this.initTexture();
        this.initialized = true;
    }

    @Override
    public void glUpdate(Frame frame) {
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        // Only the size is kept; x and y are ignored. The size feeds both glDraw's viewport and
        // update's coordinate mapping.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * In mode 1 the first MARKER recognition in the frame supplies the corners. Any other mode, or
     * a frame with no marker, returns after adjusting markerFound and leaves the vertices as they
     * are.
     */
    public void update(int mode, Frame frame) {
        boolean markerFound = false;
        if (mode == 1) {
            Iterator iterator = frame.getRecognitions().iterator();
            while (iterator.hasNext()) {
                ARRecognition recognition = (ARRecognition)iterator.next();
                if (recognition.recognitionType() != Config.Recognitions.MARKER) continue;
                MarkerRecognition markerRecognition = (MarkerRecognition)recognition;
                this.markerCorners = markerRecognition.corners;
                markerFound = true;
                break;
            }
            this.markerFound.compareAndSet(markerFound, !markerFound);
        } else {
            this.markerFound.compareAndSet(false, true);
        }
        if (!markerFound) {
            return;
        }
        // Only with skipTransform are corners turned into vertices; otherwise the quad stays as
        // glInit left it.
        if (this.skipTransform) {
            float[] tempVertices = new float[8];
            float imgWidth = frame.getImage().getWidth();
            float imgHight = frame.getImage().getHeight();
            // Using the long and short view sides lets one mapping serve both landscape and
            // portrait views, with the image width taken along the long side.
            float screenLongSide = this.viewWidth > this.viewHeight ? (float)this.viewWidth : (float)this.viewHeight;
            float screenshortSide = this.viewWidth > this.viewHeight ? (float)this.viewHeight : (float)this.viewWidth;
            // map the marker corners from camera image to screen coordinates
            float[] screenCorners;
            // If the view is relatively wider than the image, the image width fills the long side
            // and the top and bottom are cropped equally. Example: view 1920x1080, image 1280x960:
            // 1.78 >= 1.33, scale = 1920/1280 = 1.5, offset = (960 - 1280*1080/1920)/2 = 120, so
            // image y 120 lands at screen y 0.
            if (screenLongSide / screenshortSide >= imgWidth / imgHight) {
                float scale = screenLongSide / imgWidth;
                float offset = (imgHight - imgWidth * screenshortSide / screenLongSide) / 2.0f;
                // The order is rotated so the first vertex takes marker corner 3 (elements 6 and
                // 7), followed by corners 0, 1 and 2.
                screenCorners = new float[] {
                        this.markerCorners[6] * scale, (this.markerCorners[7] - offset) * scale, this.markerCorners[0] * scale, (this.markerCorners[1] - offset) * scale, this.markerCorners[2] * scale, (this.markerCorners[3] - offset) * scale, this.markerCorners[4] * scale, (this.markerCorners[5] - offset) * scale
                };
            } else {
                // Otherwise the image height fills the short side and the left and right are
                // cropped. Example: view 1280x960, image 1920x1080: scale = 960/1080 ≈ 0.889,
                // offset = (1920 - 1080*1280/960)/2 = 240.
                float scale = screenshortSide / imgHight;
                float offset = (imgWidth - imgHight * screenLongSide / screenshortSide) / 2.0f;
                screenCorners = new float[] {
                        (this.markerCorners[6] - offset) * scale, this.markerCorners[7] * scale, (this.markerCorners[0] - offset) * scale, this.markerCorners[1] * scale, (this.markerCorners[2] - offset) * scale, this.markerCorners[3] * scale, (this.markerCorners[4] - offset) * scale, this.markerCorners[5] * scale
                };
            }
            // convert screen coordinates to normalized device coordinates
            if (this.viewWidth > this.viewHeight) {
                // Landscape view: x maps from 0..long side to -1..1, and y is flipped so the
                // screen top becomes +1. A corner at (960, 0) on 1920x1080 becomes (0, 1).
                tempVertices[0] = screenCorners[0] * 2.0f / screenLongSide - 1.0f;
                tempVertices[1] = 1.0f - screenCorners[1] * 2.0f / screenshortSide;
                tempVertices[2] = screenCorners[2] * 2.0f / screenLongSide - 1.0f;
                tempVertices[3] = 1.0f - screenCorners[3] * 2.0f / screenshortSide;
                tempVertices[4] = screenCorners[4] * 2.0f / screenLongSide - 1.0f;
                tempVertices[5] = 1.0f - screenCorners[5] * 2.0f / screenshortSide;
                tempVertices[6] = screenCorners[6] * 2.0f / screenLongSide - 1.0f;
                tempVertices[7] = 1.0f - screenCorners[7] * 2.0f / screenshortSide;
            } else {
                // Portrait view: the axes swap so the image's long axis runs down the view. Screen
                // y over the short side gives device x, and screen x over the long side gives
                // device y, both flipped.
                tempVertices[0] = 1.0f - screenCorners[1] * 2.0f / screenshortSide;
                tempVertices[1] = 1.0f - screenCorners[0] * 2.0f / screenLongSide;
                tempVertices[2] = 1.0f - screenCorners[3] * 2.0f / screenshortSide;
                tempVertices[3] = 1.0f - screenCorners[2] * 2.0f / screenLongSide;
                tempVertices[4] = 1.0f - screenCorners[5] * 2.0f / screenshortSide;
                tempVertices[5] = 1.0f - screenCorners[4] * 2.0f / screenLongSide;
                tempVertices[6] = 1.0f - screenCorners[7] * 2.0f / screenshortSide;
                tempVertices[7] = 1.0f - screenCorners[6] * 2.0f / screenLongSide;
            }
            this.vertices[0] = tempVertices[0];
            this.vertices[1] = tempVertices[1];
            this.vertices[2] = tempVertices[2];
            this.vertices[3] = tempVertices[3];
            this.vertices[4] = tempVertices[4];
            this.vertices[5] = tempVertices[5];
            this.vertices[6] = tempVertices[6];
            this.vertices[7] = tempVertices[7];
            // Pushes the new vertices to GL, which allocates two new direct buffers for every
            // update that finds a marker.
            this.createBuffers();
        }
    }

    static {
        GLVideoRenderer.indices = new short[]{0, 1, 2, 0, 2, 3};
    }
}
