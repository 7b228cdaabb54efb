/*
 * Plays a video into an external OES texture through MediaPlayer and SurfaceTexture, and draws it
 * with GLES20 as a quad that follows a tracked marker. glInit compiles the shaders, builds the
 * vertex and index buffers, and creates the texture and its SurfaceTexture, then calls playVideo.
 * The setVideoSource methods record a source and also call playVideo, which only builds a player
 * once the SurfaceTexture exists. update() takes the first marker recognition of a frame, starts
 * or pauses playback depending on tracking, and in plane mode maps the marker corners from
 * camera-image pixels to view pixels and then to normalized device coordinates, rewriting the
 * quad. onFrameAvailable sets a flag under this object's lock; glDraw consumes the flag to latch
 * the new image and its transform, then draws only while tracked and STARTED, and only once enough
 * frames have passed since preparation.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.marker.MarkerRecognition;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.opengl.GLES20.*;

/**
 * Holds the player, the SurfaceTexture and the GL program state. GL calls must run on the thread
 * that owns the context, while SurfaceTexture frame callbacks may arrive on another thread, so
 * frameAvailable is guarded by this object's monitor.
 */
public class GLVideoTexture implements IGLRenderObject, IGLVideo, SurfaceTexture.OnFrameAvailableListener {
    private final String TAG = "GLVideoTextrue";
    private Context context;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private int shaderProgram;
    private FloatBuffer textureBuffer;
    private SurfaceTexture videoTexture;
    private MediaPlayer mediaPlayer;
    private boolean frameAvailable;
    private int mDataSourceType;
    private String mVideoUrl;
    /**
     * Eight floats: four marker corners as x,y pairs in camera-image pixels. update replaces this
     * array with the recognition's own array reference rather than copying its values.
     */
    private float[] mCornor = new float[8];
    private float squareSize = 1.0f;
    /**
     * Four 2D vertices in normalized device coordinates, ordered top-left, bottom-left,
     * bottom-right, top-right. update overwrites them in plane mode, and onPrepared scales their y
     * values by the video aspect when plane mode is off.
     */
    private float squareCoords[] = {
            -squareSize, squareSize,   // top left
            -squareSize, -squareSize,  // bottom left
            squareSize, -squareSize,  // bottom right
            squareSize, squareSize // top right
    };
    /**
     * Two triangles, (0,1,2) and (0,2,3), cover the quad.
     */
    private static short drawOrder[] = {0, 1, 2, 0, 2, 3};
    /*保存纹理坐标*/
    private float[] textureCoords = {
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f
    };
    private int[] textures = new int[1];
    /**
     * Filled by getTransformMatrix in glDraw and applied to vTexCoordinate in the vertex shader.
     * It stays all zeros until the first frame is latched.
     */
    private float[] videoTextureTransform = new float[16];
    private int videoWidth, videoHeight, x, y;
    private boolean adjustViewport = false;
    private int mViewWidth;
    private int mViewHeight;
    private boolean mInitialized = false;
    private float[] mModelMatrix = new float[16];
    /**
     * Uploaded as u_Matrix. It is identity in plane mode because the vertices are already in NDC,
     * and projection × model otherwise.
     */
    private float[] mModelViewProjectionMatrix = new float[16];
    /**
     * Starts true. It stays true until update sees a marker, and while it is true glDraw draws
     * nothing and playback is kept paused.
     */
    private AtomicBoolean mUnTrackable = new AtomicBoolean(true);
    /**
     * When false, a tracked marker does not start or restart playback.
     */
    private boolean mPoseControlSwitch = true;

    /**
     * Reset to 0 when the player prepares. glDraw returns early while the incremented value is
     * below 8, so calls 1 to 7 after preparation draw nothing and the 8th draws.
     */
    private int skipIndex = 0;
    private boolean mUsePlane = true;

    private void adjustViewport1() {
        glViewport(x, y, videoWidth, videoHeight);
        adjustViewport = false;
    }

    /**
     * Needs shaderProgram in use and the handles from setupGraphics. Positions are 2 floats per
     * vertex; texture coordinates are 4 floats (s, t, 0, 1), so the 4×4 textureTransform can
     * multiply them directly.
     */
    private void drawVideoTexture() {
        glEnableVertexAttribArray(positionHandle);
        glVertexAttribPointer(positionHandle, 2, GL_FLOAT, false, 0, vertexBuffer);

        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        glActiveTexture(GL_TEXTURE0);
        // A sampler value of 0 selects texture unit 0.
        glUniform1i(textureParamHandle, 0);

        glEnableVertexAttribArray(textureCoordinateHandle);
        glVertexAttribPointer(textureCoordinateHandle, 4, GL_FLOAT, false, 0, textureBuffer);
        glUniformMatrix4fv(textureTranformHandle, 1, false, videoTextureTransform, 0);
        glUniformMatrix4fv(mHandleMatrix, 1, false, mModelViewProjectionMatrix, 0);

        glDrawElements(GL_TRIANGLES, drawOrder.length, GL_UNSIGNED_SHORT, drawListBuffer);
        // Disabling the arrays afterwards keeps other objects drawing in the same context from
        // inheriting these client-side pointers.
        glDisableVertexAttribArray(positionHandle);
        glDisableVertexAttribArray(textureCoordinateHandle);
    }

    private Context mContext;

    /**
     * A new player is created only when none exists, a source is set and videoTexture exists, so
     * calls made before glInit do nothing and glInit calls this again. Otherwise an existing
     * player is reset and loaded with the current source.
     */
    private void playVideo() {
        if (mediaPlayer == null && mVideoUrl != null && videoTexture != null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Playback is not started here; update starts it once a marker is tracked.
                    mMediaState = MediaState.PREPERED;
                    int width = GLVideoTexture.this.mediaPlayer.getVideoWidth();
                    int height = GLVideoTexture.this.mediaPlayer.getVideoHeight();
                    // For example, a 1280×720 video gives 0.5625, so in non-plane mode the quad's
                    // y extent shrinks from ±1 to ±0.5625.
                    float ratio = (float) height / (float) width;
                    if (!mUsePlane) {
                        squareCoords[1] *= ratio;
                        squareCoords[3] *= ratio;
                        squareCoords[5] *= ratio;
                        squareCoords[7] *= ratio;
                        updateVertexBuffer();
                    }
                    skipIndex = 0;
                }
            });
            // The Surface wraps videoTexture, so decoded frames go into the OES texture and
            // trigger onFrameAvailable.
            Surface surface = new Surface(videoTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
            try {
                // Type 0 passes mVideoUrl straight to the player. Type 1 opens it as an asset name
                // through the context's AssetManager, and try-with-resources closes the descriptor
                // once setDataSource returns.
                if (mDataSourceType == 0) {
                    mediaPlayer.setDataSource(mVideoUrl);
                } else if (mDataSourceType == 1) {
                    // With a null context, as when glDraw triggers glInit(null), an asset source
                    // returns here and leaves the new player without a data source.
                    if (mContext == null) return;
                    try (AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(mVideoUrl)) {
                        mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
                    }
                }
                // prepareAsync returns at once; onPrepared later moves the state to PREPERED.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
            } catch (IOException e) {
                e.printStackTrace();
                // INIT is not a state from which update starts playback, so a source that fails to
                // open is never played.
                mMediaState = MediaState.INIT;
                Log.e(TAG, "video source cannot be opened: " + mVideoUrl, e);
            }
        } else {
            if (mediaPlayer != null && mVideoUrl != null) {
                try {
                    // reset returns the player to its idle state so a new data source can be set
                    // on it.
                    mediaPlayer.reset();
                    if (mDataSourceType == 0) {
                        mediaPlayer.setDataSource(mVideoUrl);
                    } else if (mDataSourceType == 1) {
                        if (mContext == null) return;
                        try (AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(mVideoUrl)) {
                            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
                        }
                    }
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    mMediaState = MediaState.INIT;
                    Log.e(TAG, "video source cannot be opened: " + mVideoUrl, e);
                }
            }
        }
    }

    /**
     * Null until a source is set. Comparisons in update and glDraw then match no state, so nothing
     * starts or draws.
     */
    private MediaState mMediaState;
    /**
     * The matrix output's z is overwritten with 1.0, so the depth the matrix computed is
     * discarded.
     */
    private final String vertexShaderCode =
            "attribute vec2 vPosition;" +
            "attribute vec4 vTexCoordinate;" +
            "uniform mat4 u_Matrix;" +
            "uniform mat4 textureTransform;" +
            "varying vec2 v_TexCoordinate; void main() {" +
            "  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);" +
            "  gl_Position.z = 1.0;" +
             "  v_TexCoordinate = (textureTransform * vTexCoordinate).xy;\n" +
            "}";
    /**
     * Sampling an external OES texture requires the GL_OES_EGL_image_external extension and a
     * samplerExternalOES uniform.
     */
    private final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "uniform samplerExternalOES texture;\n" +
            "varying vec2 v_TexCoordinate;" +
            "void main() {" +
            "  gl_FragColor = texture2D(texture, v_TexCoordinate);" +
            "}";
    /**
     * Must run with a current GL context. The looked-up locations are stored in the fields
     * declared below and used by drawVideoTexture.
     */
    private void setupGraphics() {
        shaderProgram = GLHelper.createProgram(vertexShaderCode, fragmentShaderCode);
        GLHelper.logActiveAttribInfo(TAG, shaderProgram);
        textureParamHandle = glGetUniformLocation(shaderProgram, "texture");
        textureCoordinateHandle = glGetAttribLocation(shaderProgram, "vTexCoordinate");
        positionHandle = glGetAttribLocation(shaderProgram, "vPosition");
        textureTranformHandle = glGetUniformLocation(shaderProgram, "textureTransform");
        mHandleMatrix = glGetUniformLocation(shaderProgram, "u_Matrix");
    }

    int positionHandle, textureCoordinateHandle, textureParamHandle, textureTranformHandle, mHandleMatrix;

    /**
     * GL reads the texture coordinates from client memory, so the buffer is direct and in native
     * byte order. The generated texture is bound to the external target before being wrapped in a
     * SurfaceTexture whose frame callbacks come to this object.
     */
    private void setupTexture() {
        ByteBuffer textureBB = ByteBuffer.allocateDirect(textureCoords.length * Float.BYTES);
        textureBB.order(ByteOrder.nativeOrder());
        textureBuffer = textureBB.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);
        glActiveTexture(GL_TEXTURE0);
        glGenTextures(1, textures, 0);
        GLHelper.checkGLError(TAG, "Texture generate");
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLHelper.checkGLError(TAG, "Texture bind");
        videoTexture = new SurfaceTexture(textures[0]);
        videoTexture.setOnFrameAvailableListener(this);
    }

    private void updateTextureCoords() {
        ByteBuffer textureBB = ByteBuffer.allocateDirect(textureCoords.length * Float.BYTES);
        textureBB.order(ByteOrder.nativeOrder());
        textureBuffer = textureBB.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);
    }

    /**
     * Both buffers hold copies, so this must be called after every change to squareCoords. Each
     * buffer is sized at 2 bytes per short and 4 per float.
     */
    private void updateVertexBuffer() {
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        ByteBuffer vertexBB = ByteBuffer.allocateDirect(squareCoords.length * 4);
        vertexBB.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBB.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);

    }

    /**
     * Before glInit this only records the source; after it, it loads the source into a new or
     * reset player.
     */
    @Override
    public void setVideoSourceUrl(String url) {
        mDataSourceType = 0;
        mVideoUrl = url;
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED ");
        playVideo();
    }

    @Override
    public void setVideoSourceAssetFile(String asset) {
        mDataSourceType = 1;
        mVideoUrl = asset;
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED ");
        playVideo();
    }

    /**
     * Only a STARTED player is paused. It is rewound to 0 and marked FORCE_PAUSE, but update
     * restarts from FORCE_PAUSE on the next tracked frame while mPoseControlSwitch is on.
     */
    @Override
    public void pauseVideo() {
        if (mediaPlayer == null) {return;}
        if (mMediaState == MediaState.STARTED) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mMediaState = MediaState.FORCE_PAUSE;
            Log.e(TAG, "MediaState.FORCE_PAUSE ");
        }
    }

    /**
     * Only leaves FORCE_PAUSE; a PAUSED player, paused by loss of tracking, is left for update to
     * restart.
     */
    @Override
    public void resumeVideo() {
        if (mediaPlayer == null) {return;}
        if (mMediaState == MediaState.FORCE_PAUSE) {
            mediaPlayer.start();
            mMediaState = MediaState.STARTED;
            Log.e(TAG, "MediaState.STARTED ");
        }
    }

    /**
     * Clearing the field lets a later playVideo call build a fresh player.
     */
    @Override
    public void releaseVideo() {
        if (mediaPlayer != null){
            mediaPlayer.release();
            mMediaState = MediaState.RELEASED;
            mediaPlayer = null;
            Log.e(TAG, "MediaState.RELEASED ");
        }
    }

    enum MediaState {
        INIT,
        SOURCE_SETED,
        PREPERED,
        STARTED,
        FORCE_PAUSE,//人为控制暂停
        PAUSED,//画面不可识别暂停
        RELEASED
    }

    /**
     * The order matters: playVideo needs videoTexture, which setupTexture creates.
     */
    @Override
    public void glInit(Context context) {
        mContext = context;
        setupGraphics();
        updateVertexBuffer();
        setupTexture();
        mInitialized = true;
        playVideo();
    }

    @Override
    public void glUpdate(Frame frame) {

    }
    /**
     * When type is 1, the first MARKER recognition in the frame is used; any other type counts as
     * not tracked.
     */
    @Override
    public void update(int type, Frame frame) {
        boolean isTracked = false;
        if (type == 1) {
            // 只取第一个marker识别结果
            for (ARRecognition r : frame.getRecognitions()) {
                if (r.recognitionType() != Config.Recognitions.MARKER) {
                    continue;
                }
                isTracked = true;
                MarkerRecognition markerRecognition = (MarkerRecognition) r;
                mCornor = markerRecognition.corners;
                break;
            }
            // The net effect is mUnTrackable = !isTracked. When tracked, true becomes false and an
            // existing false stays false; when not tracked, false becomes true.
            mUnTrackable.compareAndSet(isTracked, !isTracked);
        } else {
            mUnTrackable.compareAndSet(false, true);
        }
        if (!mUnTrackable.get()) {
            // Playback (re)starts from PREPERED, PAUSED or FORCE_PAUSE when the marker is visible.
            if (mMediaState == MediaState.PREPERED || mMediaState == MediaState.PAUSED || mMediaState == MediaState.FORCE_PAUSE) {
                if (mediaPlayer != null && mPoseControlSwitch) {
                    mediaPlayer.start();
                    mMediaState = MediaState.STARTED;
                    Log.e(TAG, "MediaState.STARTED ");
                }
            }
        } else {
            // Losing the marker pauses and rewinds, so the next detection plays from the start.
            if (mMediaState == MediaState.STARTED) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    mMediaState = MediaState.PAUSED;
                    Log.e(TAG, "MediaState.PAUSED ");
                }
            }
        }

        // Corners are mapped only for a tracked frame in plane mode; otherwise the previous quad
        // is kept.
        if (!isTracked) return;
        if (!mUsePlane) return;

        float[] targetCorner = new float[8];
        //使用一个和屏幕平面平行的视频 算法暂时用视频宽高和顶点组计算vertex
        //由于传入的帧宽高和显示得视图宽高不一致 所以传入得marker顶点不能直接使用 对此转换
        float frameWidth = frame.getImage().getWidth();
        float frameHeight = frame.getImage().getHeight();
        // processWidth is the longer view side and processHeight the shorter, matched against the
        // frame's width and height.
        float processWidth = mViewWidth > mViewHeight ? mViewWidth: mViewHeight;
        float processHeight = mViewWidth < mViewHeight ? mViewWidth: mViewHeight;
        float tr;
        float bias;
        // Example: a 1920×1080 view (1.78) and a 640×480 frame (1.33) take this branch. tr =
        // 1920/640 = 3 and bias = (480 − 640·1080/1920)/2 = 60, so a corner y of 100 maps to (100
        // − 60)·3 = 120: the frame fills the width and 60 rows are cropped top and bottom.
        if ((processWidth / processHeight) >= (frameWidth / frameHeight)) {
            tr = processWidth / frameWidth;
            bias = (frameHeight - (frameWidth * processHeight / processWidth)) / 2.0f;
            // The output corners are the input ones shifted by one: output 0 takes input corner 3
            // (indices 6, 7), and outputs 1 to 3 take input corners 0 to 2.
            targetCorner[0] = (mCornor[6] * tr);
            targetCorner[1] = ((mCornor[7] - bias) * tr);
            targetCorner[2] = (mCornor[0] * tr);
            targetCorner[3] = ((mCornor[1] - bias) * tr);
            targetCorner[4] = (mCornor[2] * tr);
            targetCorner[5] = ((mCornor[3] - bias) * tr);
            targetCorner[6] = (mCornor[4] * tr);
            targetCorner[7] = ((mCornor[5] - bias) * tr);
        } else {
            // The frame is relatively wider here, so it fills the height and the bias crops
            // columns on each side instead.
            tr = processHeight / frameHeight;
            bias = (frameWidth - (frameHeight * processWidth / processHeight)) / 2.0f;
            targetCorner[0] = ((mCornor[6] - bias) * tr);
            targetCorner[1] = (mCornor[7] * tr);
            targetCorner[2] = ((mCornor[0] - bias) * tr);
            targetCorner[3] = (mCornor[1] * tr);
            targetCorner[4] = ((mCornor[2] - bias) * tr);
            targetCorner[5] = (mCornor[3] * tr);
            targetCorner[6] = ((mCornor[4] - bias) * tr);
            targetCorner[7] = (mCornor[5] * tr);
        }
        /* 屏幕变换坐标系 先归一化 变换到左上角为原点（视图） 再缩放为1 最终变换到中心为原点（opengl） */
        float[] screenCorner = new float[8];
        // Landscape: x' = 2x/W − 1 and y' = 1 − 2y/H. With the example above, y = 120 and H = 1080
        // give 1 − 240/1080 ≈ 0.78, and x = 960 with W = 1920 gives 0.
        if (mViewWidth > mViewHeight) {
            //横屏
            screenCorner[0] = ((targetCorner[0] * 2) / processWidth) - 1;
            screenCorner[1] = 1 - ((targetCorner[1] * 2) / processHeight);
            screenCorner[2] = ((targetCorner[2] * 2) / processWidth) - 1;
            screenCorner[3] = 1 - ((targetCorner[3] * 2) / processHeight);
            screenCorner[4] = ((targetCorner[4] * 2) / processWidth) - 1;
            screenCorner[5] = 1 - ((targetCorner[5] * 2) / processHeight);
            screenCorner[6] = ((targetCorner[6] * 2) / processWidth) - 1;
            screenCorner[7] = 1 - ((targetCorner[7] * 2) / processHeight);
        } else {
            //竖屏
            screenCorner[0] = 1 - ((targetCorner[1] * 2) / processHeight);
            screenCorner[1] = 1 - ((targetCorner[0] * 2) / processWidth);
            screenCorner[2] = 1 - ((targetCorner[3] * 2) / processHeight);
            screenCorner[3] = 1 - ((targetCorner[2] * 2) / processWidth);
            screenCorner[4] = 1 - ((targetCorner[5] * 2) / processHeight);
            screenCorner[5] = 1 - ((targetCorner[4] * 2) / processWidth);
            screenCorner[6] = 1 - ((targetCorner[7] * 2) / processHeight);
            screenCorner[7] = 1 - ((targetCorner[6] * 2) / processWidth);
        }

        // The quad now sits on the marker in NDC, which is why glDraw uses an identity matrix in
        // plane mode.
        squareCoords[0] = screenCorner[0];
        squareCoords[1] = screenCorner[1];
        squareCoords[2] = screenCorner[2];
        squareCoords[3] = screenCorner[3];
        squareCoords[4] = screenCorner[4];
        squareCoords[5] = screenCorner[5];
        squareCoords[6] = screenCorner[6];
        squareCoords[7] = screenCorner[7];
        updateVertexBuffer();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            frameAvailable = true;
        }
    }

    /**
     * x and y are ignored. The width and height drive glViewport and the corner mapping, and both
     * are 0 until this is called.
     */
    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    /**
     * 设置坐标变换矩阵
     */
    public void setLocalMvp(float[] value) {
        // Copies value.length entries, so an array longer than 16 throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < value.length; index++) {
            mModelMatrix[index] = value[index];
        }
    }

    /**
     * 控制识别到marker时是否自动开始播放
     */
    public void setPoseControlSwitch(boolean on) {
        mPoseControlSwitch = on;
    }

    @Override
    public void glDraw(float[] projectionMatrix) {
        // The pending frame is latched before any early return, so the texture always holds the
        // latest decoded image. updateTexImage must run on the GL thread.
        synchronized (this) {
            if (frameAvailable) {
                videoTexture.updateTexImage();
                videoTexture.getTransformMatrix(videoTextureTransform);
                frameAvailable = false;
            }
        }
        // Lazy initialization passes a null context, so asset sources cannot be opened on this
        // path.
        if (!mInitialized) {
            glInit(null);
        }

        if (mUnTrackable.get()) {
            Log.d(TAG, "mUnTrackable");
            return;
        }

        if (projectionMatrix == null) {
            Log.d(TAG, "mvpMatrix is null");
            return;
        }

        if (mMediaState != MediaState.STARTED) {
            Log.d(TAG, "mMediaState is not STARTED");
            return;
        }

        if (++skipIndex < 8) return;

        GLES20.glUseProgram(shaderProgram);
        if (adjustViewport) adjustViewport1();
        // The viewport always covers the full size last reported by onViewportChanged.
        glViewport(0, 0, mViewWidth, mViewHeight);
        // The plane-mode vertices are already in clip space; the other mode applies the supplied
        // projection.
        if (mUsePlane) {
            Matrix.setIdentityM(mModelViewProjectionMatrix, 0);
        } else {
            Matrix.setIdentityM(mModelMatrix, 0);
            Matrix.multiplyMM(mModelViewProjectionMatrix, 0, projectionMatrix, 0, mModelMatrix, 0);
        }
        drawVideoTexture();
    }
}
