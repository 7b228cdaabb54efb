/*
 * Wraps an AR session together with an OpenGL ES 2.0 surface, so that camera frames, marker poses,
 * face landmarks and tap-placed anchors are drawn over the camera image. The caller configures the
 * engine through getConfig and commitConfig, which creates the marker, face or cloud helpers that
 * the config enables. The caller then calls resume, which builds the background image, the default
 * model and, if none was supplied, a default GLSurfaceView attached to the Activity, and starts
 * the session. Session update callbacks request a render. MyRender.onDrawFrame then pulls a Frame
 * and runs exactly one of the touch, marker or face branches, or hands the frame to a
 * caller-supplied EngineRenderer. Flags such as mReset and the pending tap are written on other
 * threads and consumed on the GL thread.
 */
package com.tencent.tar.application.engine;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tar.Anchor;
import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.HitResult;
import com.tencent.tar.PlaneHitResult;
import com.tencent.tar.PointCloudHitResult;
import com.tencent.tar.Pose;
import com.tencent.tar.RuntimeError;
import com.tencent.tar.RuntimeStatus;
import com.tencent.tar.Session;
import com.tencent.tar.application.render.GLAndy;
import com.tencent.tar.application.render.GLDeer;
import com.tencent.tar.application.render.GLFeaturePoints;
import com.tencent.tar.application.render.GLImage;
import com.tencent.tar.application.render.GLImageNv21;
import com.tencent.tar.application.render.GLImageRGBA;
import com.tencent.tar.application.render.GLMickeyMouse;
import com.tencent.tar.application.render.GLObjModel;
import com.tencent.tar.application.render.GLPig;
import com.tencent.tar.application.render.GLSpongeBob;
import com.tencent.tar.application.render.GLVideoTexture;
import com.tencent.tar.application.render.IGLRenderObject;
import com.tencent.tar.application.render.IGLVideo;
import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.face.FaceRecognition;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.DumpManagerInterface;
import com.tencent.tar.internal.ExternalDataProvider;
import com.tencent.tar.marker.MarkerDescription;
import com.tencent.tar.marker.MarkerRecognition;
import com.tencent.tar.marker.MarkerSessionHelper;
import com.tencent.tar.utils.AssetHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds one Session and one Config for its whole life. Extensions are created lazily in
 * commitConfig, and rendering state is created in resume, so commitConfig is expected to run
 * before resume.
 */
public class TAREngine {
    private final static String TAG = TAREngine.class.getSimpleName();

    /**
     * Set only by setGLSurfaceView when both a view and a renderer are given. When true, MyRender
     * delegates surface creation, surface changes and drawing to mEngineRenderer, and resume skips
     * building the built-in model and background image.
     */
    private boolean mUseExternalRenderer = false;
    private EngineRenderer mEngineRenderer = null;

    /**
     * Guards pause and resume against running twice, and blocks setGLSurfaceView while the engine
     * runs. It is flipped by resume, pause and release.
     */
    private AtomicBoolean mRunning = new AtomicBoolean(false);

    private Session mSession;
    private Config mConfig;
    /**
     * These stay null unless commitConfig found the matching recognition enabled (258 for cloud,
     * 257 for marker), so every user checks them for null.
     */
    CloudExtension cloudExtension;
    MarkerExtension markerExtension;

    private IGLRenderObject mModel;
    /**
     * When true and no fixed mModel is set, each new marker or anchor gets a model picked from
     * mFarmAnimals by randomSelect instead of the shared mModel.
     */
    private boolean mRandomModelEnabled = false;
    /**
     * Cleared by ModelType.NONE. The touch and marker branches of onDrawFrame then return early
     * without drawing any model.
     */
    private boolean mShowModel = true;
    /**
     * Maps marker id to the model drawn on it. Entries are added when a marker first appears and
     * removed when it is absent from a frame, so a randomly chosen model stays fixed while its
     * marker stays visible.
     */
    private Map<Integer, IGLRenderObject> mARRecognitionDisplayer = new HashMap<Integer, IGLRenderObject>();

    //for touch session
    private Map<Anchor, IGLRenderObject> mAnchorDisplayer = new HashMap<Anchor, IGLRenderObject>();
    /**
     * Set by reset from any thread and consumed on the GL thread in onDrawFrame. There it resets
     * the session, clears both displayer maps and skips the rest of that frame.
     */
    private boolean mReset = false;


    /**
     * Filled only by setRenderTarget(RANDOM), four models per call, and initialised for GL in
     * onSurfaceCreated.
     */
    private List<GLObjModel> mFarmAnimals = new ArrayList<>();
    private GLImage mBackgroundImage;
    private GestureDetector mGestureDetector;
    //for GL
    private GLSurfaceView mSurfaceView;

    /**
     * Filled from the session in MyTarListener.onStarted and reused for every frame. Until that
     * callback it holds zeros.
     */
    private float[] mProjectionMatrix = new float[16];
    /**
     * Overwritten each touch-mode frame with the camera pose matrix, which is the view part of the
     * model-view-projection product.
     */
    private float[] mModelViewMatrix = new float[16];


    //for marker video texture
    private IGLVideo mVideoTexture;
    private boolean mEnableVideoDisplay = false;
    /**
     * Serialises release, which nulls and frees mVideoTexture, against the marker-mode drawing
     * code that updates and draws it.
     */
    private Object VIDEO_OBJECT_LOCK = new Object();

    //for gl render
    private int mViewWidth = 0;
    /**
     * Last viewport size seen by the built-in renderer. Zero until onSurfaceChanged runs, which
     * lets the video setters tell whether a viewport size can be pushed yet.
     */
    private int mViewHeight = 0;

    private EngineStatusListener mEngineStatusListener = null;

    //for markerless touch
    private MotionEvent mLastMotionEvent;

    //for face demo
    private GLFeaturePoints mFaceLands;

    /**
     * Held weakly so the engine does not keep the Activity alive. Every model constructor and GL
     * init receives whatever get() returns at that moment.
     */
    private WeakReference<Context> mContextRef;

    public TAREngine(Context context) {
        mSession = new Session(context);
        mConfig = new Config(context);
        mContextRef = new WeakReference<>(context);
        AssetHelper assetHelper = new AssetHelper(context.getAssets());
        // Copies the "Data" asset folder into the app's storage before any session use.
        assetHelper.cacheAssetFolder(context, "Data");
    }

    /**
     * True only when no explicit model was set and RANDOM mode is on. A fixed model set through
     * either setRenderTarget overload therefore wins over random selection.
     */
    private boolean randomModelEnabled() {
        return (mModel == null && mRandomModelEnabled);
    }

    /**
     * Picks an index by rounding random*size and subtracting one, then clamps it into [0, size-1].
     * For example, with size 4 and random 0.1, round(0.4)=0 and 0-1=-1, which clamps to 0. With
     * random 0.99, round(3.96)=4 and 4-1=3. With an empty list, get(0) throws
     * IndexOutOfBoundsException.
     */
    private GLObjModel randomSelect() {
        int size = mFarmAnimals.size();
        long index = Math.round(Math.random() * size) - 1;
        if (index >= size) {
            index = size - 1;
        }
        if (index < 0) {
            index = 0;
        }

        return mFarmAnimals.get((int) index);
    }


    /**
     * 提交AR配置参数。
     */
    public void commitConfig() {
        // The session receives the config before the extensions are created, so MarkerExtension
        // can fetch the session's helper.
        mSession.configure(mConfig);

        // 257: marker recognition
        if (mConfig.isEnabled(257)) {
            markerExtension = new MarkerExtension(mSession);
        }

        // 260: face recognition
        if (mConfig.isEnabled(260)) {
            mFaceLands = new GLFeaturePoints();
        }

        // 258: cloud recognition
        if (mConfig.isEnabled(258)) {
            cloudExtension = new CloudExtension();
        }
    }

    /**
     * Returns null until commitConfig has run with cloud recognition (258) enabled.
     */
    public CloudEngineHelper getCloudEngineHelper() {
        if (cloudExtension != null) {
            return cloudExtension.helper();
        } else
            return null;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * Returns null unless commitConfig ran with marker recognition (257) enabled.
     */
    public MarkerEngineHelper getMarkerEngineHelper() {
        if (markerExtension != null) {
            return markerExtension.mEngineHelper;
        } else {
            return null;
        }
    }

    public boolean isSupported() {
        return mSession.isSupported();
    }

    /**
     * 暂停AR引擎。
     */
    public void pause() {
        // Returns at once when the engine is not running, so a repeated pause does not pause the
        // session twice.
        if (!mRunning.get())
            return;

        Log.d(TAG, "tarengine pause");
        mLastMotionEvent = null;
        mSession.pause();
        // Clearing the flag lets a later resume go through its full start path again.
        mRunning.compareAndSet(true, false);

        // Only a video that is enabled for display is paused. The texture object itself is kept
        // for resume.
        if (mEnableVideoDisplay) {
            if (mVideoTexture != null) {
                mVideoTexture.pauseVideo();
            }
        }
    }


    /**
     * 释放AR引擎。
     * 释放引擎内部持有的资源。
     */
    public void release() {
        Log.d(TAG, "tarengine release");
        mLastMotionEvent = null;
        // Unlike pause, release runs even when the engine is not running and clears the flag
        // without comparing.
        mSession.release();
        mRunning.set(false);

        // The field is nulled under the lock before releaseVideo is called, so drawing code that
        // holds the same lock sees either the live texture or null, never a texture being freed.
        synchronized (VIDEO_OBJECT_LOCK) {
            if (mVideoTexture != null) {
                IGLVideo texture = mVideoTexture;
                mVideoTexture = null;
                texture.releaseVideo();
            }
        }
    }

    /**
     * 重置AR引擎。
     */
    public void reset() {
        // Only raises a flag. The actual session reset and the clearing of the displayer maps
        // happen on the next onDrawFrame.
        mReset = true;
    }

    public void resume() {
        resume(null, null);
    }

    public void setEngineStatusListener(EngineStatusListener listener) {
        mEngineStatusListener = listener;
    }

    /**
     * 提供自定义的 GLSurfaceView 对象。
     *
     * @param glSurfaceView GLSurfaceView 对象
     * @param renderer      使用GLSurfaceView对象自行开发的渲染器
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView, EngineRenderer renderer) {
        // The view can only be swapped while stopped, because resume installs the touch listener
        // and, for its own default view, the renderer. With a null renderer the given view is
        // stored but the external-renderer mode is not turned on.
        if (!mRunning.get()) {
            mSurfaceView = glSurfaceView;
            if (mSurfaceView != null && renderer != null) {
                mUseExternalRenderer = true;
                mEngineRenderer = renderer;
            }
        } else {
            Log.w(TAG, "Engine is running, please set GLSurfaceView when engine is not running.");
        }
    }

    /**
     * 设置一个选定的模型渲染。
     * 可设置的模型：Model set in ModelType.
     *
     * @param modelType 模型类型
     */
    public void setRenderTarget(ModelType modelType) {
        // Ignored while video display is on, so a marker video is not replaced by a model.
        if (mEnableVideoDisplay)
            return;

        mShowModel = true;

        if (modelType == ModelType.MICKEY_MOUSE) {
            mModel = new GLMickeyMouse(mContextRef.get());
        } else if (modelType == ModelType.DEER) {
            mModel = new GLDeer(mContextRef.get());
        } else if (modelType == ModelType.PIG) {
            mModel = new GLPig(mContextRef.get());
        } else if (modelType == ModelType.SPONGE_BOB) {
            mModel = new GLSpongeBob(mContextRef.get());
        } else if (modelType == ModelType.ANDY) {
            mModel = new GLAndy(mContextRef.get());
        } else if (modelType == ModelType.RANDOM) {
            // Each RANDOM call appends another four models to mFarmAnimals, and the list is never
            // cleared here.
            mRandomModelEnabled = true;
            mFarmAnimals.add(new GLPig(mContextRef.get()));
            mFarmAnimals.add(new GLDeer(mContextRef.get()));
            mFarmAnimals.add(new GLMickeyMouse(mContextRef.get()));
            mFarmAnimals.add(new GLSpongeBob(mContextRef.get()));
        } else if (modelType == ModelType.NONE) {
            mShowModel = false;
        }
    }

    /**
     * Replaces any model, including with null. This also turns off random selection, because
     * randomModelEnabled requires mModel to be null.
     */
    public void setRenderTarget(IGLRenderObject object) {
        mModel = object;
        mShowModel = true;
    }

    /**
     * 启动AR引擎。
     */
    public void resume(ExternalDataProvider camera2Provider, DumpManagerInterface dumpManagerInterface) {

        // A second resume while running does nothing, so the session and touch listener are set up
        // only once.
        if (mRunning.get()) {
            return;
        }

        Log.d(TAG, "resume in tar engine");

        // fall back to markerless when neither marker (257), touch (259) nor face (260) is enabled
        if (!mConfig.isEnabled(257) && !mConfig.isEnabled(259) && !mConfig.isEnabled(260)) {
            mConfig.enableMarkerless();
        }


        if (!mUseExternalRenderer) {
            // Falls back to a Mickey Mouse model only when nothing else would be drawn: no
            // explicit model, no random mode, no video and the model not hidden.
            if (mModel == null && !mRandomModelEnabled && !mEnableVideoDisplay && mShowModel) {
                mModel = new GLMickeyMouse(mContextRef.get());
            }

            // An RGBA background is used only with an external provider and config 519 equal to 1.
            // Otherwise NV21 is used. Config 518 equal to 1 is passed to either constructor.
            if (camera2Provider != null && mConfig.getIntegerValue(519) == 1) {
                mBackgroundImage = new GLImageRGBA(mConfig.getIntegerValue(518) == 1);
            } else {
                mBackgroundImage = new GLImageNv21(mConfig.getIntegerValue(518) == 1);
            }

        }

        // A default view is built only when none was supplied. It keeps its EGL context across
        // pause, uses GLES 2, uses 8-bit RGBA with a 16-bit depth buffer and no stencil, and draws
        // only on requestRender, which MyTarListener.onUpdated issues.
        if (mSurfaceView == null) {
            Log.d(TAG, "use default gl surfaceview");
            mSurfaceView = new GLSurfaceView(mContextRef.get());
            mSurfaceView.setPreserveEGLContextOnPause(true);
            mSurfaceView.setEGLContextClientVersion(2);
            mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mSurfaceView.setRenderer(new MyRender());
            mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            try {
                // The context must be an Activity here. A plain Context makes the cast throw, and
                // the exception is rethrown to the caller.
                Activity activity = (Activity) mContextRef.get();
                activity.addContentView(mSurfaceView, layoutParams);
            } catch (Exception e) {
                throw e;
            }
        }

        mRunning.compareAndSet(false, true);
        mSession.setStatusListener(new MyTarListener());
        // The gesture detector feeds onSingleTapUp, which records the tap that the touch branch of
        // onDrawFrame hit-tests.
        mGestureDetector = new GestureDetector(mContextRef.get(), new MyGestureListener());
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        try {
            Activity activity = (Activity) mContextRef.get();
            // Portrait rotations (0 and 180) set config 513 to 1 and landscape ones set it to 0.
            // This runs before the session resume that follows.
            int currectRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // 513: camera orientation
            if (currectRotation == Surface.ROTATION_0 || currectRotation == Surface.ROTATION_180) {
                mConfig.setIntegerValue(513, 1);
            } else {
                mConfig.setIntegerValue(513, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "You must send an Activity instead of a raw Context");
        }

        // An external camera provider takes precedence over a dump source, and with neither the
        // session opens its own camera.
        if (camera2Provider != null) {
            mSession.resume(camera2Provider);
        } else if (dumpManagerInterface != null) {
            mSession.resume(dumpManagerInterface);
        } else {
            mSession.resume();
        }


    }

    /**
     * 启动AR引擎，数据来自 dumpManagerInterface。
     */
    public void resume(DumpManagerInterface dumpManagerInterface) {
        if (dumpManagerInterface == null) {
            resume(null, null);
        }

        resume(null, dumpManagerInterface);
    }

    /**
     * 模型类型设置枚举
     */
    public enum ModelType {
        MICKEY_MOUSE,
        PIG,
        DEER,
        SPONGE_BOB,
        ANDY,
        RANDOM,
        NONE
    }


    //custom rendering define
    public interface EngineRenderer {
        void onEngineDraw(GL10 gl, Frame frame, float[] projectMatrix);

        void onEngineSurfaceChanged(GLSurfaceView glSurfaceView, GL10 gl, int width, int height);

        void onEngineSurfaceCreated(GLSurfaceView glSurfaceView, GL10 gl, EGLConfig config);
    }

    public interface EngineStatusListener {
        void onPaused();

        void onStarted();
    }


    /**
     * Thin wrapper that forwards start, stop, listener and release calls to the process-wide
     * CloudManager singleton.
     */
    class CloudExtension {
        private CloudEngineHelper mHelper = new CloudEngineHelper(TAREngine.this);

        CloudEngineHelper helper() {
            return mHelper;
        }

        void addCloudRegoResultListener(CloudResultListener resultListener) {
            CloudManager.getInstance().setCloudResultListener(resultListener);
        }

        void startCloud() {
            CloudManager.getInstance().startCloud();

        }

        void stopCloud() {
            CloudManager.getInstance().stopCloud();
        }

        void destroyCloud() {
            CloudManager.getInstance().releaseCloudManager();
        }
    }


    /**
     * Bridges marker events between the session's marker helper and MarkerEngineHelper, and turns
     * the per-frame recognitions into found and lost callbacks for marker ids 1 to 10.
     */
    class MarkerExtension {
        private MarkerEngineHelper mEngineHelper;
        private MarkerSessionHelper mSessionHelper;

        /**
         * Slot id-1 holds id when that marker was visible in the previous frame, and 0 otherwise.
         * mLastMarkerUpdate is the scratch array for the current frame, and the two arrays are
         * swapped after each frame.
         */
        private int[] mLastMarker = new int[10];
        private int[] mLastMarkerUpdate = new int[10];

        private MarkerExtension(Session session) {
            for (int i = 0; i < 10; i++) {
                mLastMarker[i] = 0;
                mLastMarkerUpdate[i] = 0;
            }

            mEngineHelper = new MarkerEngineHelper(TAREngine.this);
            // Session callbacks for added or deleted markers are forwarded only when the session
            // returned a marker helper.
            mSessionHelper = (MarkerSessionHelper) session.getHelper();

            if (mSessionHelper != null) {
                mSessionHelper.setMarkerListener(new MarkerSessionHelper.MarkerListener() {
                    @Override
                    public void onMarkerAdded(MarkerDescription markerDescription) {
                        mEngineHelper.arMarkerAdded(markerDescription);
                    }

                    @Override
                    public void onMarkerDeleted(int i) {
                        mEngineHelper.arMarkerDeleted(i);
                    }
                });
            }
        }

        void addMarker(MarkerDescription description) {
            mSessionHelper.addMarker(description);
        }

        void deleteMarker(int markerId) {
            mSessionHelper.removeMarker(markerId);
        }

        void setMarkerEnable(int markerId, boolean enable) {
            mSessionHelper.setMarkerEnabled(markerId, enable);
        }

        /**
         * This and resumeVideoTexture do nothing while the engine is stopped or when no video
         * texture exists.
         */
        void pauseVideoTexture() {
            if (!mRunning.get())
                return;

            if (mVideoTexture == null)
                return;

            mVideoTexture.pauseVideo();
        }

        void resumeVideoTexture() {
            if (!mRunning.get())
                return;

            if (mVideoTexture == null)
                return;

            mVideoTexture.resumeVideo();
        }

        /**
         * A null video is ignored, so video display is not switched on without a texture.
         */
        void setGLVideo(IGLVideo video) {
            if (video != null) {
                mVideoTexture = video;
                mEnableVideoDisplay = true;
            }
        }

        /**
         * Creates the video texture on first use. If the viewport is already known, its size is
         * pushed now, because onSurfaceChanged may have run before any texture existed.
         */
        void setVideoSourceAssetFile(String assetFileName) {

            if (mVideoTexture == null) {
                mVideoTexture = new GLVideoTexture();
            }

            mVideoTexture.setVideoSourceAssetFile(assetFileName);
            mEnableVideoDisplay = true;

            if (mViewWidth > 0 && mViewHeight > 0) {
                mVideoTexture.onViewportChanged(0, 0, mViewWidth, mViewHeight);
            }
        }

        void setVideoTextureUrl(String url) {
            if (mVideoTexture == null) {
                mVideoTexture = new GLVideoTexture();
            }

            mVideoTexture.setVideoSourceUrl(url);
            mEnableVideoDisplay = true;

            if (mViewWidth > 0 && mViewHeight > 0) {
                mVideoTexture.onViewportChanged(0, 0, mViewWidth, mViewHeight);
            }
        }

        /**
         * Found and lost are edge-triggered. For example, if marker 3 was absent in the previous
         * frame and appears now, slot 2 goes from 0 to 3 and arFound(3) fires once. It fires no
         * more while the marker stays visible, and arLost(3) fires on the first frame without it.
         * Marker ids must be in 1..10, since slot id-1 is indexed directly.
         */
        void updateVisibility(Collection<ARRecognition> recognitionCollection) {

            for (int i = 0; i < 10; ++i) {
                mLastMarkerUpdate[i] = 0;
            }

            if (recognitionCollection != null && recognitionCollection.size() > 0) {
                for (ARRecognition recognition : recognitionCollection) {
                    if (recognition.recognitionType() == Config.Recognitions.MARKER) {
                        int id = recognition.id();
                        mLastMarkerUpdate[id - 1] = id;
                    }
                }
            }

            for (int i = 0; i < 10; ++i) {

                if (mLastMarker[i] <= 0 && mLastMarkerUpdate[i] > 0) {
                    mEngineHelper.arFound(i + 1);
                } else if (mLastMarker[i] > 0 && mLastMarkerUpdate[i] <= 0) {
                    mEngineHelper.arLost(i + 1);
                }
            }

            // Swapping instead of copying makes this frame's visibility the baseline. The old
            // array is reused as scratch and zeroed at the start of the next call.
            int[] temp = mLastMarker;
            mLastMarker = mLastMarkerUpdate;
            mLastMarkerUpdate = temp;

        }
    }

    class MarkerlessExtension {
        void refreshCommands() {

        }
    }

    private class MyTarListener implements Session.TARStatusListener {

        @Override
        public void onError(RuntimeError runtimeError) {

        }

        @Override
        public void onPaused() {
            if (mEngineStatusListener != null) {
                mEngineStatusListener.onPaused();
            }
        }

        @Override
        public void onStarted() {
            // The projection used by every draw path is captured once per start rather than once
            // per frame.
            mSession.getProjectionMatrix(mProjectionMatrix, 0, 0.05f, 1000.0f);

            if (mEngineStatusListener != null) {
                mEngineStatusListener.onStarted();
            }
        }

        @Override
        public void onUpdated() {
            // Because the default view renders only when dirty, this call is what drives each
            // onDrawFrame after the session has new data.
            if (mSurfaceView != null) {
                mSurfaceView.requestRender();
            }
        }

        @Override
        public void onStatus(RuntimeStatus status) {

        }
    }

    private class MyRender implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            // An external renderer takes over all GL initialisation, so none of the built-in
            // objects are initialised on this path.
            if (mUseExternalRenderer && mEngineRenderer != null) {
                mEngineRenderer.onEngineSurfaceCreated(mSurfaceView, gl10, eglConfig);
                return;
            }

            if (mModel != null) {
                mModel.glInit(mContextRef.get());
            }
            // mBackgroundImage is built in resume, which must therefore run before the surface is
            // created on the built-in path.
            mBackgroundImage.glInit(null);

            for (GLObjModel f : mFarmAnimals) {
                f.glInit(mContextRef.get());
            }

            if (mEnableVideoDisplay && mVideoTexture != null)
                mVideoTexture.glInit(mContextRef.get());

            if (mFaceLands != null) {
                mFaceLands.glInit(mContextRef.get());
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Clear colour, depth test and viewport are set even for external renderers, and the
            // session always learns the display size before any delegation.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

            // Set the depth of the OpenGL scene
            GLES20.glClearDepthf(1.0f);        // Depth Buffer Setup
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);        // Enables Depth Testing
            GLES20.glDepthFunc(GLES20.GL_LEQUAL);        // The Type Of Depth Testing To Do
            GLES20.glViewport(0, 0, width, height);

            mSession.setDisplayGeometry(width, height);

            if (mUseExternalRenderer && mEngineRenderer != null) {
                mEngineRenderer.onEngineSurfaceChanged(mSurfaceView, gl, width, height);
                return;
            }
            mBackgroundImage.onViewportChanged(0, 0, width, height);

            if (mEnableVideoDisplay && mVideoTexture != null) {
                mVideoTexture.onViewportChanged(0, 0, width, height);
            }

            if (mFaceLands != null) {
                mFaceLands.onViewportChanged(0, 0, width, height);
            }

            // Stored only on the built-in path, for the video setters that may run after the
            // surface size is known.
            mViewWidth = width;
            mViewHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // The frame is pulled before the clear so that both the external renderer and the
            // built-in branches use the same frame.
            Frame frame = mSession.update();

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            if (mUseExternalRenderer && mEngineRenderer != null) {
                mEngineRenderer.onEngineDraw(gl, frame, mProjectionMatrix);

                // Marker found and lost callbacks still run after an external draw, so
                // MarkerEngineHelper listeners work in both render modes.
                if (mConfig.isEnabled(257)) {
                    if (markerExtension != null) {
                        markerExtension.updateVisibility(frame.getRecognitions());
                    }
                }
                return;
            }

            // The camera image is drawn first, and the depth test with LEQUAL lets later models
            // draw over it.
            if (frame.getImage() != null) {
                mBackgroundImage.glUpdate(frame);
                mBackgroundImage.glDraw(null);
            }

            // The reset frame shows only the background. Anchors and marker models reappear from
            // the next frame after the maps are rebuilt.
            if (mReset) {
                mSession.reset();
                mARRecognitionDisplayer.clear();
                mAnchorDisplayer.clear();
                mReset = false;
                return;
            }

            // 259: touch placement via hit test
            if (mConfig.isEnabled(259)) {

                if (!mShowModel) {
                    return;
                }

                Pose pose = frame.getPose();
                // Without a tracked pose the pending tap is dropped, so a tap during tracking loss
                // is not placed later.
                if (pose == null) {
                    mLastMotionEvent = null;
                    return;
                }

                pose.toMatrix(mModelViewMatrix, 0);

                if (mLastMotionEvent != null) {
                    // Every hit in the result list creates its own anchor, each mapped to either a
                    // random model or the shared model. The tap is cleared right after this call
                    // whatever the hits were, so each tap is tested once.
                    frame.hitTest(mLastMotionEvent, new Frame.HitTestCallback() {
                        @Override
                        public void onHit(boolean status, List<HitResult> list) {

                            for (HitResult result : list) {
                                if (result instanceof PointCloudHitResult) {
                                    mAnchorDisplayer.put(mSession.addAnchor(result.getHitPose(), frame.getTimestamp(), 99999), randomModelEnabled() ? randomSelect() : mModel);
                                } else if (result instanceof PlaneHitResult) {
                                    mAnchorDisplayer.put(mSession.addAnchor(result.getHitPose(), frame.getTimestamp(), 99998), randomModelEnabled() ? randomSelect() : mModel);
                                }
                            }
                        }
                    });
                    mLastMotionEvent = null;
                }

                // Only anchors the session reports as updated in this frame are drawn, and anchors
                // not created by a tap are skipped.
                for (Anchor anchor : frame.getUpdatedAnchors()) {
                    if (mAnchorDisplayer.containsKey(anchor)) {
                        float[] m = new float[16];
                        anchor.getPose().toMatrix(m, 0);
                        IGLRenderObject model = mAnchorDisplayer.get(anchor);

                        // OBJ models receive the anchor matrix and the view and projection
                        // separately. Other objects get one MVP built as projection times view
                        // times anchor.
                        if (model instanceof GLObjModel) {
                            ((GLObjModel) model).updateModelMatrix(m);
                            ((GLObjModel) model).glDraw(mModelViewMatrix, mProjectionMatrix, 0.5f);
                        } else {
                            float[] mvpMatrix = new float[16];
                            float[] vpMatrix = new float[16];
                            Matrix.multiplyMM(vpMatrix, 0, mProjectionMatrix, 0, mModelViewMatrix, 0);
                            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, m, 0);
                            model.glDraw(mvpMatrix);
                        }
                    }
                }
            } else if (mConfig.isEnabled(257)) {

                // Visibility callbacks run before the early return below, so a frame with no
                // recognitions still fires lost events.
                if (markerExtension != null) {
                    markerExtension.updateVisibility(frame.getRecognitions());
                }


                // With nothing recognised the video texture is still updated, but no model or
                // video is drawn.
                if (frame.getRecognitions() == null || frame.getRecognitions().size() == 0) {
                    synchronized (VIDEO_OBJECT_LOCK) {
                        if (mVideoTexture != null) {
                            mVideoTexture.update(1, frame);
                        }
                    }
                    return;
                }

                if (!mEnableVideoDisplay) {

                    if (!mShowModel) {
                        return;
                    }

                    // markerSet starts as every marker that had a model. Each marker seen again is
                    // removed from it, new markers get a model, and whatever remains in the set
                    // was not seen and loses its entry below.
                    Set<Integer> markerSet = new HashSet<>();
                    markerSet.addAll(mARRecognitionDisplayer.keySet());

                    for (ARRecognition recognition : frame.getRecognitions()) {
                        if (recognition.recognitionType() != Config.Recognitions.MARKER)
                            continue;
                        MarkerRecognition markerRecognition = (MarkerRecognition) recognition;
                        if (markerSet.contains(markerRecognition.id())) {
                            markerSet.remove(markerRecognition.id());
                            continue;
                        } else {
                            // With a fixed model, all markers share the same IGLRenderObject
                            // instance. In random mode each new marker draws its own pick.
                            mARRecognitionDisplayer.put(markerRecognition.id(), randomModelEnabled() ? randomSelect() : mModel);
                        }
                    }

                    for (Integer removeId : markerSet) {
                        mARRecognitionDisplayer.remove(removeId);
                    }

                    for (ARRecognition recognition : frame.getRecognitions()) {
                        if (recognition.recognitionType() == Config.Recognitions.MARKER) {
                            // Non-marker recognitions have no entry, and a null model can be
                            // stored when mModel is null, so both are skipped.
                            IGLRenderObject model = mARRecognitionDisplayer.get(recognition.id());

                            if (model == null)
                                continue;

                            float[] matrix = ((MarkerRecognition) recognition).poseMatrix;

                            // OBJ models get the marker pose and projection separately, with the
                            // frame's light estimate as pixel intensity.
                            if (model instanceof GLObjModel) {
                                ((GLObjModel) model).glDraw(matrix, mProjectionMatrix, frame.getLightEstimate().getPixelIntensity());
                            } else {
                                float[] mvpMatrix = new float[16];
                                // The marker pose already includes the view, so only the projection is prepended.
                                Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, matrix, 0);
                                model.glDraw(mvpMatrix);
                            }
                        }
                    }
                } else {

                    // Video is drawn on the first marker recognition only, under the same lock
                    // that release uses to free the texture.
                    synchronized (VIDEO_OBJECT_LOCK) {
                        if (mVideoTexture != null) {
                            mVideoTexture.update(1, frame);

                            for (ARRecognition recognition : frame.getRecognitions()) {
                                if (recognition.recognitionType() == Config.Recognitions.MARKER) {
                                    float[] matrix = ((MarkerRecognition) recognition).poseMatrix;

                                    float[] mvpMatrix = new float[16];
                                    Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, matrix, 0);
                                    mVideoTexture.glDraw(mvpMatrix);

                                    break;
                                }
                            }
                        }
                    }

                }


            } else if (mConfig.isEnabled(260)) {
                if (frame.getRecognitions() == null || frame.getRecognitions().size() == 0) {
                    return;
                }

                // The buffer holds 68 landmarks of two floats each per face. For example, two
                // faces give 272 floats.
                int faceCount = 0;

                for (ARRecognition recognition : frame.getRecognitions()) {
                    if (recognition.recognitionType() == Config.Recognitions.FACE) {
                        faceCount++;
                    }
                }

                float[] landMarks = new float[68 * 2 * faceCount];

                int imgWidth = frame.getImage().getWidth();
                int imgHeight = frame.getImage().getHeight();
                int countID = 0;
                // Each landmark is rotated a quarter turn into the display frame. The new x is the
                // old y, and the new y is the image width minus the old x. For example, with width
                // 640, (100, 50) becomes (50, 540). For that reason height and width are passed
                // swapped below.
                for (ARRecognition recognition : frame.getRecognitions()) {
                    if (recognition.recognitionType() == Config.Recognitions.FACE) {
                        FaceRecognition faceRecognition = (FaceRecognition) recognition;

                        float[] markerMatrix = faceRecognition.mLandMarks;
                        for (int i = 0; i < 68; ++i) {
                            landMarks[countID * 68 * 2 + i * 2] = markerMatrix[i * 2 + 1];
                            landMarks[countID * 68 * 2 + i * 2 + 1] = imgWidth - markerMatrix[i * 2];
                        }
                        countID++;
                    }
                }

                mFaceLands.glUpdate(imgHeight, imgWidth, landMarks);
                mFaceLands.glDraw(null);
            }
        }
    }

    private class MyGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A copy is kept with obtain because the system reuses the original event after this
            // callback, and the copy is read later on the GL thread.
            mLastMotionEvent = MotionEvent.obtain(e);
            return true;
        }
    }

}
