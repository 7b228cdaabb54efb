/*
 * Draws a textured, lit mesh with OpenGL ES 2.0; subclasses supply the mesh stream, the texture
 * bitmap, and an extra scale and rotation. glInit uploads the texture and links the shader
 * program. It also packs positions, texture coordinates and normals into one vertex buffer and
 * 16-bit indices into another. glDraw calls glInit lazily until it succeeds. The model matrix is
 * written by setLocalMvp or updateModelMatrix and read by glDraw; the setLocalMvp and glDraw paths
 * hold mUpdateMatrixLock. Each draw recomputes the model-view and model-view-projection matrices
 * and the view-space light direction, and optionally sets blending state.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.tar.Frame;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import me.g_2;
import me.h_2;
import me.l_2;
import me.m_2;

public abstract class GLObjModel implements IGLRenderObject
{
  private static final String TAG = "GLObjModel";


  public enum BlendMode {
    Shadow,
    Grid,
    Mask
  }

  protected Context mContext;

  private static final String VERTEX_SHADER_CODE = "uniform mat4 u_ModelView;uniform mat4 u_ModelViewProjection;attribute vec4 a_Position;attribute vec3 a_Normal;attribute vec2 a_TexCoord;varying vec3 v_ViewPosition;varying vec3 v_ViewNormal;varying vec2 v_TexCoord;void main() {v_ViewPosition = (u_ModelView * a_Position).xyz;v_ViewNormal = (u_ModelView * vec4(a_Normal, 0.0)).xyz;v_TexCoord = a_TexCoord;gl_Position = u_ModelViewProjection * a_Position;}";

  /**
   * Same as the plain vertex shader except that clip-space z is forced to -1.0, so depth no longer
   * follows the mesh geometry; glInit picks it when enableRenderOptmize(true) was called before it
   * compiles the shaders.
   */
  private static final String VERTEX_SHADER_CODE_OPTMIZED = "uniform mat4 u_ModelView;uniform mat4 u_ModelViewProjection;attribute vec4 a_Position;attribute vec3 a_Normal;attribute vec2 a_TexCoord;varying vec3 v_ViewPosition;varying vec3 v_ViewNormal;varying vec2 v_TexCoord;void main() {v_ViewPosition = (u_ModelView * a_Position).xyz;v_ViewNormal = (u_ModelView * vec4(a_Normal, 0.0)).xyz;v_TexCoord = a_TexCoord;gl_Position = u_ModelViewProjection * a_Position;gl_Position.z = -1.0;}";

  /**
   * Decodes the texture colour with a 2.2 power, then lights it with ambient plus a half-Lambert
   * diffuse term 0.5 * (N·L + 1) plus Phong-style specular, and re-encodes with 0.4545. The
   * texture's v coordinate is flipped. Example: a normal facing the light gives N·L = 1, so with
   * intensity 0.5 and diffuse 3.5 the diffuse term is 1.75.
   */
  private static final String FRAGMENT_SHADER_CODE = "precision mediump float;uniform sampler2D u_Texture;uniform vec4 u_LightingParameters;uniform vec4 u_MaterialParameters;varying vec3 v_ViewPosition;varying vec3 v_ViewNormal;varying vec2 v_TexCoord;void main() {const float kGamma = 0.4545454;const float kInverseGamma = 2.2;vec3 viewLightDirection = u_LightingParameters.xyz;float lightIntensity = u_LightingParameters.w;float materialAmbient = u_MaterialParameters.x;float materialDiffuse = u_MaterialParameters.y;float materialSpecular = u_MaterialParameters.z;float materialSpecularPower = u_MaterialParameters.w;vec3 viewFragmentDirection = normalize(v_ViewPosition);vec3 viewNormal = normalize(v_ViewNormal);vec4 objectColor = texture2D(u_Texture, vec2(v_TexCoord.x, 1.0 - v_TexCoord.y));objectColor.rgb = pow(objectColor.rgb, vec3(kInverseGamma));float ambient = materialAmbient;float diffuse = lightIntensity * materialDiffuse * 0.5 * (dot(viewNormal, viewLightDirection) + 1.0);vec3 reflectedLightDirection = reflect(viewLightDirection, viewNormal);float specularStrength = max(0.0, dot(viewFragmentDirection, reflectedLightDirection));float specular = lightIntensity * materialSpecular * pow(specularStrength, materialSpecularPower);gl_FragColor.a = objectColor.a;gl_FragColor.rgb = pow(objectColor.rgb * (ambient + diffuse) + specular, vec3(kGamma));}";

  private static final int COORDS_PER_VERTEX = 3;

  /**
   * Fixed light direction along +Y; w is 0, so the model-view translation does not move it when it
   * is transformed in glDraw.
   */
  private static final float[] LIGHT_DIRECTION = new float[] { 0.0F, 1.0F, 0.0F, 0.0F};

  private float[] mViewLightDirection = new float[4];

  private int mVertexBufferId;

  /**
   * Byte offsets of each attribute block inside the single vertex buffer, set in glInit.
   */
  private int mVerticesBaseAddress;
  private int mTexCoordsBaseAddress;
  private int mNormalsBaseAddress;

  private int mIndexBufferId;
  private int mIndexCount;

  private int[] mTextures = new int[1];

  private int mProgram;
  private int mPositionAttribute;
  private int mNormalAttribute;
  private int mTexCoordAttribute;
  private int mModelViewUniform;
  private int mModelViewProjectionUniform;
  private int mTextureUniform;
  private int mLightingParametersUniform;
  private int mMaterialParametersUniform;

  /**
   * Null means opaque drawing with depth writes on; a non-null mode turns on blending for the
   * draw.
   */
  private BlendMode mBlendMode = null;

  private float mAmbient = 0.3F;

  private float mDiffuse = 1.0F;

  private float mSpecular = 1.0F;

  private float mSpecularPower = 6.0F;

  public float[] mModelMatrix = new float[16];

  /**
   * Starts as all zeros; the three-argument glDraw replaces it with the caller's array itself, not
   * a copy.
   */
  public float[] mViewMatrix = new float[16];

  private float[] mModelViewMatrix = new float[16];

  private float[] mModelViewProjectionMatrix = new float[16];
  /**
   * Applied only by setLocalMvp, multiplied with tuneModelScale().
   */
  public float mScale = 0.3F;
  /**
   * Sent as the w component of u_LightingParameters, which the fragment shader uses as light
   * intensity.
   */
  private float mLightEstimateValue = 0.5F;
  public Object mUpdateMatrixLock = new Object();


  /**
   * Set only at the end of a successful glInit; until then every glDraw retries glInit.
   */
  private boolean mInitialized = false;

  /**
   * When true, glDraw returns before issuing any GL calls.
   */
  public AtomicBoolean mUnTrackable = new AtomicBoolean(false);


  protected static final String DATA_DIR = "RenderModels";

  public GLObjModel(Context paramContext) {
    this.mContext = paramContext;
  }

  private boolean mEnableRenderOptmize = false;


  /**
   * Scales the first three components to unit length in place and leaves the fourth alone; e.g.
   * (3, 4, 0) gives factor 0.2 and (0.6, 0.8, 0). A zero vector yields a non-finite factor.
   */
  public static void normalizeVec3(float[] paramArrayOfFloat)
  {
    float f = 1.0F / (float) Math.sqrt(paramArrayOfFloat[0] * paramArrayOfFloat[0] + paramArrayOfFloat[1] * paramArrayOfFloat[1] + paramArrayOfFloat[2] * paramArrayOfFloat[2]);
    paramArrayOfFloat[0] *= f;
    paramArrayOfFloat[1] *= f;
    paramArrayOfFloat[2] *= f;
  }

  /**
   * Takes effect only if called before glInit compiles the vertex shader.
   */
  public void enableRenderOptmize(boolean enable) {
    this.mEnableRenderOptmize = enable;
  }

  /**
   * Stores the view matrix and light estimate for this draw. It then passes modelViewMatrix ×
   * viewMatrix to glDraw(float[]) as the camera matrix that multiplies the model matrix.
   */
  public void glDraw(float[] viewMatrix, float[] modelViewMatrix, float ambientLightIntensity) {
    this.mViewMatrix = viewMatrix;
    this.mLightEstimateValue = ambientLightIntensity;
    float[] image = new float[16];
    Matrix.multiplyMM(image, 0, modelViewMatrix, 0, viewMatrix, 0);
    glDraw(image);
  }

  @Override
  public void glInit(Context mContext) {
    // Overrides the field defaults: no ambient term and a diffuse weight of 3.5.
    setMaterialProperties(0.0F, 3.5F, 1.0F, 6.0F);
    Bitmap localBitmap = null;
    boolean bool;
    if (mContext == null) {
      bool = true;
    } else {
      bool = false;
    }
    Log.d(TAG, "GLObjModel glInit context is null? : " + bool);

    // The parameter shadows the mContext field. A null one, or a texture that fails to load,
    // leaves mInitialized false, so glDraw will call this again.
    if(mContext == null) {
      return;
    }

    try {
      localBitmap = loadTexture(mContext);
    } catch (IOException e) {
      Log.e(TAG, "decodeStream andy.png error");
    }

    if(localBitmap == null) {
      return;
    }


    Log.d(TAG, "GLObjModel glInit");
    // Texture unit 0 and GL_TEXTURE_2D. Minification uses trilinear mipmaps, generated below, and
    // magnification uses linear filtering. The bitmap is recycled after the upload and must not be
    // used afterwards.
    GLES20.glActiveTexture(33984);
    GLES20.glGenTextures(this.mTextures.length, this.mTextures, 0);
    GLES20.glBindTexture(3553, this.mTextures[0]);
    GLES20.glTexParameteri(3553, 10241, 9987);
    GLES20.glTexParameteri(3553, 10240, 9729);
    GLUtils.texImage2D(3553, 0, localBitmap, 0);
    GLES20.glGenerateMipmap(3553);
    GLES20.glBindTexture(3553, 0);
    localBitmap.recycle();

    GLHelper.checkGLError(TAG, "Texture loading");

    g_2 obj = null;
    try (InputStream objStream = loadObjFile(mContext))
    {
      obj = l_2.c(objStream);

    } catch (IOException e) {
      Log.e(TAG, "decodeStream andy.obj error");
    }

    // Without a mesh the texture just created is deleted, and a later retry generates a new one.
    if(obj == null) {
      GLES20.glDeleteTextures(this.mTextures.length, this.mTextures, 0);
      return;
    }

    g_2 localg_2 = m_2.b(obj);

    IntBuffer intBuffer = h_2.c(localg_2, COORDS_PER_VERTEX);
    Buffer vertexBuffer = h_2.i(localg_2);
    Buffer UvCoordBuffer = h_2.g(localg_2, 2);
    Buffer normalBuffer = h_2.e(localg_2);

    // Convert the int indices to shorts for GL_UNSIGNED_SHORT drawing
    ShortBuffer indexBuffer = ByteBuffer.allocateDirect(2 * intBuffer.limit()).order(ByteOrder.nativeOrder()).asShortBuffer();
    // Each index is narrowed with a plain cast, so only meshes whose index values fit in 16 bits
    // (up to 65535 when read as unsigned) draw as intended.
    while (intBuffer.hasRemaining()) {
      indexBuffer.put((short) intBuffer.get());
    }
    // The puts left the position at the limit; rewinding lets glBufferData read from index 0.
    indexBuffer.rewind();

    int[] arrayOfInt = new int[2];
    GLES20.glGenBuffers(2, arrayOfInt, 0);
    this.mVertexBufferId = arrayOfInt[0];
    this.mIndexBufferId = arrayOfInt[1];
    this.mVerticesBaseAddress = 0;
    // Attributes are stored back to back as 4-byte floats: positions, then texture coordinates,
    // then normals. Example: 100 vertices give 300 position floats, so UVs start at byte 1200; 200
    // UV floats put normals at byte 2000 and the total at 3200.
    this.mTexCoordsBaseAddress = (this.mVerticesBaseAddress + 4 * vertexBuffer.limit());
    this.mNormalsBaseAddress = (this.mTexCoordsBaseAddress + 4 * UvCoordBuffer.limit());
    int totalBytes = this.mNormalsBaseAddress + 4 * normalBuffer.limit();
    GLES20.glBindBuffer(34962, this.mVertexBufferId);
    // Allocates the whole store first with no data, then fills each block at its offset.
    GLES20.glBufferData(34962, totalBytes, null, 35044);
    GLES20.glBufferSubData(34962, this.mVerticesBaseAddress, 4 * vertexBuffer.limit(), vertexBuffer);
    GLES20.glBufferSubData(34962, this.mTexCoordsBaseAddress, 4 * UvCoordBuffer.limit(), UvCoordBuffer);
    GLES20.glBufferSubData(34962, this.mNormalsBaseAddress, 4 * normalBuffer.limit(), normalBuffer);
    GLES20.glBindBuffer(34962, 0);

    GLES20.glBindBuffer(34963, mIndexBufferId);
    // Count of indices, three per triangle, used as the element count in glDraw.
    mIndexCount = indexBuffer.limit();

    GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndexCount * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

    GLHelper.checkGLError(TAG, "OBJ buffer load");

    int vertexShader = GLHelper.loadShader(35633,  this.mEnableRenderOptmize ?VERTEX_SHADER_CODE_OPTMIZED:VERTEX_SHADER_CODE);
    int fragShader = GLHelper.loadShader(35632, FRAGMENT_SHADER_CODE);

    this.mProgram = GLES20.glCreateProgram();
    GLES20.glAttachShader(this.mProgram, vertexShader);
    GLES20.glAttachShader(this.mProgram, fragShader);
    GLES20.glLinkProgram(this.mProgram);
    GLES20.glUseProgram(this.mProgram);
    GLHelper.checkGLError(TAG, "Program creation");

    this.mModelViewUniform = GLES20.glGetUniformLocation(this.mProgram, "u_ModelView");
    this.mModelViewProjectionUniform = GLES20.glGetUniformLocation(this.mProgram, "u_ModelViewProjection");
    this.mPositionAttribute = GLES20.glGetAttribLocation(this.mProgram, "a_Position");
    this.mNormalAttribute = GLES20.glGetAttribLocation(this.mProgram, "a_Normal");
    this.mTexCoordAttribute = GLES20.glGetAttribLocation(this.mProgram, "a_TexCoord");
    this.mTextureUniform = GLES20.glGetUniformLocation(this.mProgram, "u_Texture");
    this.mLightingParametersUniform = GLES20.glGetUniformLocation(this.mProgram, "u_LightingParameters");
    this.mMaterialParametersUniform = GLES20.glGetUniformLocation(this.mProgram, "u_MaterialParameters");
    // Resets the model matrix to identity and then applies the subclass scale and rotation, so a
    // model drawn before any setLocalMvp sits at the origin.
    Matrix.setIdentityM(this.mModelMatrix, 0);
    updateModelMatrix(this.mModelMatrix);
    GLHelper.checkGLError(TAG, "Program parameters");

    this.mInitialized = true;
  }

  @Override
  public void glUpdate(Frame frame)
  {
  }

  @Override
  public void onViewportChanged(int cameraAngle, int surfaceRotation, int mWidth, int mHeight) {}

  /**
   * Read on each glDraw, so a change applies from the next frame.
   */
  public void setBlendMode(BlendMode mode)
  {
    this.mBlendMode = mode;
  }

  /**
   * Replaces the model matrix with the given pose, scaled uniformly by mScale × tuneModelScale()
   * and then post-multiplied by tuneModelRotation(). Example: mScale 0.3 and a tune of 2 give
   * scale 0.6. Held under the lock so glDraw never reads a half-written matrix.
   */
  public void setLocalMvp(float[] matrix) {
    synchronized (this.mUpdateMatrixLock) {
      System.arraycopy(matrix, 0, this.mModelMatrix, 0, 16);
      float scale = this.mScale * tuneModelScale();
      Matrix.scaleM(this.mModelMatrix, 0, scale, scale, scale);

      float[] tmp = new float[16];
      float[] rotationMatrix =  tuneModelRotation();
      // multiplyMM gets a copy because otherwise its result and left operand would be the same
      // array.
      System.arraycopy(this.mModelMatrix, 0, tmp, 0, 16);
      Matrix.multiplyMM(this.mModelMatrix, 0, tmp, 0, rotationMatrix, 0);
    }

  }

  public void setMaterialProperties(float ambient, float diffuse, float specular, float specularPower)
  {
    this.mAmbient = ambient;
    this.mDiffuse = diffuse;
    this.mSpecular = specular;
    this.mSpecularPower = specularPower;
  }

  public void setScale(float scale)
  {
    this.mScale = scale;
  }

  protected abstract InputStream loadObjFile(Context paramContext) throws IOException;
  protected abstract Bitmap loadTexture(Context paramContext) throws IOException;

  /**
   * 缩放系数
   */
  protected abstract float tuneModelScale();

  /**
   * 旋转矩阵
   */
  protected abstract float[] tuneModelRotation();

  /**
   * Builds modelMatrix × diag(s, s, s, 1) × rotation, with s from tuneModelScale(), and stores it
   * in mModelMatrix; unlike setLocalMvp it does not apply mScale. The temporaries let the argument
   * be mModelMatrix itself, as glInit passes it.
   */
  public void updateModelMatrix(float[] modelMatrix)
  {
    float[] tempInternalMatrix = new float[16];
    Matrix.setIdentityM(tempInternalMatrix, 0);
    tempInternalMatrix[0] = tuneModelScale();
    tempInternalMatrix[5] = tuneModelScale();
    tempInternalMatrix[10] = tuneModelScale();

    float[] scaledMatrix = new float[16];
    Matrix.multiplyMM(scaledMatrix, 0, modelMatrix, 0, tempInternalMatrix, 0);
    Matrix.multiplyMM(this.mModelMatrix, 0, scaledMatrix, 0, tuneModelRotation(), 0);
  }

  @Override
  public void glDraw(float[] cameraMatrix) {
    // Lazy initialisation on the GL thread; if glInit fails, this frame draws nothing.
    if(!this.mInitialized){
      glInit(mContext);
      Log.e(TAG, " glInit in glDraw ");
      if(!this.mInitialized) {
        return;
      }
    }

    if(cameraMatrix == null) {
      return;
    }
    if(this.mUnTrackable.get()) {
      return;
    }


    GLHelper.checkGLError(TAG, "Before draw");

    // Update the modelview and modelview projection matrices
    synchronized (this.mUpdateMatrixLock) {
      // Model-view uses the stored mViewMatrix, while model-view-projection uses cameraMatrix
      // directly, so cameraMatrix must already combine projection and view.
      Matrix.multiplyMM(this.mModelViewMatrix, 0, this.mViewMatrix, 0, this.mModelMatrix, 0);
      Matrix.multiplyMM(this.mModelViewProjectionMatrix, 0, cameraMatrix, 0, this.mModelMatrix, 0);
    }

    // Use the shader program
    GLES20.glUseProgram(this.mProgram);

    // Update shader properties and draw
    Matrix.multiplyMV(this.mViewLightDirection, 0, this.mModelViewMatrix, 0, LIGHT_DIRECTION, 0);
    normalizeVec3(this.mViewLightDirection);
    // The light is in view space, normalised over xyz; with an identity model-view it stays (0, 1,
    // 0). The w slot carries mLightEstimateValue.
    GLES20.glUniform4f(this.mLightingParametersUniform, this.mViewLightDirection[0], this.mViewLightDirection[1], this.mViewLightDirection[2], this.mLightEstimateValue);
    GLES20.glUniform4f(this.mMaterialParametersUniform, this.mAmbient, this.mDiffuse, this.mSpecular,
            this.mSpecularPower);
    // The sampler reads unit 0, the unit the texture is bound to here.
    GLES20.glActiveTexture(33984);
    GLES20.glBindTexture(3553, this.mTextures[0]);
    GLES20.glUniform1i(this.mTextureUniform, 0);

    // Each attribute pointer records the buffer bound at the time, so unbinding it afterwards does
    // not affect them. Stride 0 means tightly packed floats starting at each block's byte offset.
    GLES20.glBindBuffer(34962, this.mVertexBufferId);
    GLES20.glVertexAttribPointer(this.mPositionAttribute, 3, 5126, false, 0, this.mVerticesBaseAddress);
    GLES20.glVertexAttribPointer(this.mNormalAttribute, 3, 5126, false, 0, this.mNormalsBaseAddress);
    GLES20.glVertexAttribPointer(this.mTexCoordAttribute, 2, 5126, false, 0, this.mTexCoordsBaseAddress);
    GLES20.glBindBuffer(34962, 0);

    GLES20.glUniformMatrix4fv(this.mModelViewUniform, 1, false, this.mModelViewMatrix, 0);
    GLES20.glUniformMatrix4fv(this.mModelViewProjectionUniform, 1, false, this.mModelViewProjectionMatrix, 0);

    GLES20.glEnableVertexAttribArray(this.mPositionAttribute);
    GLES20.glEnableVertexAttribArray(this.mNormalAttribute);
    GLES20.glEnableVertexAttribArray(this.mTexCoordAttribute);
    // Depth writes are off while blending. Shadow uses (GL_ZERO, GL_ONE_MINUS_SRC_ALPHA),
    // darkening the existing colour by the source alpha; Grid uses standard source-alpha blending.
    if (this.mBlendMode != null) {
      GLES20.glDepthMask(false);
      GLES20.glEnable(3042);
      switch (this.mBlendMode) {
      case Shadow:
        GLES20.glBlendFunc(0, 771);
        break;
      case Grid:
        GLES20.glBlendFunc(770, 771);
        break;
      }
    }
    GLES20.glBindBuffer(34963, this.mIndexBufferId);
    // Draws mIndexCount indices as triangles, read as unsigned shorts from offset 0 of the bound
    // index buffer.
    GLES20.glDrawElements(4, this.mIndexCount, 5123, 0);
    GLES20.glBindBuffer(34963, 0);
    // Restores the depth mask and turns blending off so later draws are unaffected.
    if (this.mBlendMode != null) {
      GLES20.glDisable(3042);
      GLES20.glDepthMask(true);
    }
    GLES20.glDisableVertexAttribArray(this.mPositionAttribute);
    GLES20.glDisableVertexAttribArray(this.mNormalAttribute);
    GLES20.glDisableVertexAttribArray(this.mTexCoordAttribute);

    GLES20.glBindTexture(3553, 0);
    GLHelper.checkGLError(TAG, "After draw");
  }

}
