package com.tencent.tar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.DumpManagerInterface;
import com.tencent.tar.internal.ExternalDataProvider;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.InputManager;
import com.tencent.tar.internal.PerformanceMeter;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.SessionImpl;
import com.tencent.tar.internal.SupportedDevice;
import com.tencent.tar.jni.TARMarkerlessNative;
import com.tencent.tar.utils.PoseFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hit-test state machine: a request moves IDLE to BEGINE, the next frame computes it (FINISHED),
 * the next update() moves it to SHOW, and the update() after that delivers the callback and
 * returns to IDLE.
 */
public class Session {
    private final static int HIT_IDLE = 0;
    private final static int HIT_BEGINE = 1;
    private final static int HIT_FINISHED = 2;
    private final static int HIT_SHOW = 3;

    private long mTimestamp;

    /**
     * Get time stamp when the session is created.
     *
     * @return time stamp
     */
    public long getCreateTimeStamp() {
        return mTimestamp;
    }

    /**
     * Listener interface for getting SDK status.
     */
    public interface TARStatusListener {
        void onStarted();

        void onError(RuntimeError e);

        void onStatus(RuntimeStatus status);

        void onPaused();

        void onUpdated();
    }

    /**
     * Listener class for receiving new frame.
     */
    private class TarListener implements SessionImpl.NewFrameListener {
        /**
         * Retries every 1000 ms on mHandler until doOnStart finds the display geometry and
         * implementation set. Retrying stops once the session is paused or the listener is
         * cleared.
         */
        @Override
        public void onStarted() {
            if (doOnStart()) {
                return;
            }

            if (mTarStatusListener == null || mExecutor == null || mHandler == null) {
                return;
            }
            if (!mReady) {
                return;
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStarted();
                }
            }, 1000);
        }

        @Override
        public void onError(final int err) {
            // The check and execute() share mExecutorSync so pause() cannot null the executor
            // between them. The single-thread executor delivers listener calls in posting order.
            synchronized (mExecutorSync) {
                if (mTarStatusListener == null || mExecutor == null) return;
                final TARStatusListener listener = mTarStatusListener;
                mExecutor.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(new RuntimeError(err));
                            }
                        });
            }
        }

        @Override
        public void onNewFrameReady(final Frame frame) {
            // The frame is swapped and its planes and anchors are refreshed under mFrameSync, so
            // update() never returns a frame that is only partly updated.
            synchronized (mFrameSync) {
                mCurrentFrame = frame;
                mCurrentFrame.session = Session.this;
                mCurrentFrame.updatedPlanes = mAnchorManager.updatePlanes(mCurrentFrame.planes);
                mCurrentFrame.updatedAnchors = mAnchorManager.updateAnchors();

                // A pending hit test is evaluated against this new frame. Its result waits in
                // hit_results until update() passes it on.
                if (hit_event == HIT_BEGINE) {
                    float[] matrix = new float[16];
                    int[] hit_type = new int[1];
                    int[] hit_id = new int[1];
                    int hit_count = hitTest(hit_origin[0], hit_origin[1], matrix, hit_type, hit_id);
                    onHitFinished(matrix, hit_count, hit_type[0], hit_id[0]);
                    hit_event = HIT_FINISHED;
                }
            }

            synchronized (mExecutorSync) {
                if (mTarStatusListener == null || mExecutor == null) return;
                final TARStatusListener listener = mTarStatusListener;

                mExecutor.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onUpdated();
                            }
                        });
            }

            if (mDumpManager != null && mConfig.isEnabled(261)) {
                mDumpManager.onResultFrameReady(frame);
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onReset() {
            // The timestamp is taken again here because the reset finishes only after reset()
            // returns.
            mTimestamp = android.os.SystemClock.elapsedRealtimeNanos();

            synchronized (mFrameSync) {
                mAnchorManager.reset();

                mCurrentFrame.planes.clear();
                mCurrentFrame.updatedPlanes.clear();
            }

            synchronized (mExecutorSync) {
                if (mTarStatusListener == null || mExecutor == null) return;
                final TARStatusListener listener = mTarStatusListener;

                mExecutor.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onStatus(new RuntimeStatus(-10003));
                            }
                        });
            }

            // This must be cleared last: until then update() keeps clearing updatedPlanes and
            // holds the hit-test state.
            mWaitForReset = false;
        }
    }

    /**
     * Listener class for image/sensor data retrieval.
     */
    private class MyInputListener implements InputManager.DataListener {
        @Override
        public void onStarted() {

        }

        @Override
        public void onError(int error) {
        }

        @Override
        public void onImageReady(ImageFrame img) {
            // Camera frames and sensor samples are dropped while no implementation is configured.
            if (mImpl != null) {
                mImpl.onFrameAvailable(img);
            }
        }

        @Override
        public void onSensorChanged(InertialProvider.SensorEventData data) {
            if (mImpl != null) {
                mImpl.onSensorDataAvailable(data);
            }

            // The pose filter gets the same sensor stream only while the anti-lost flag is on.
            if (bPoseFilter) {
                mPoseFilter.onSensorDataAvailable(data);
            }
        }
    }

    /* Context object */
    private WeakReference<Context> mContext;
    private Config mConfig;
    /* Width and height from the display geometry*/
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /* Listener object is registered to get session status */
    private TARStatusListener mTarStatusListener = null;
    /* Input manager instance */
    private InputManager mInputManager = null;
    /* Internal session implementation */
    private SessionImpl mImpl = null;
    /* Current frame */
    private final Object mFrameSync = new Object();
    /**
     * Never null, so getWorldPose() and reset() can touch it before the first frame arrives.
     */
    private Frame mCurrentFrame = Frame.createNoCameraImageYetFrame(this);
    /* Manages all the anchors */
    private AnchorManager mAnchorManager = new AnchorManager(this);
    /* Status indicator */
    private boolean mWaitForReset = false;
    private boolean mReady = false;
    private boolean mIsExternalSourceSelfControl = false;
    /* Dump manager for image, sensor and result data */
    private DumpManagerInterface mDumpManager = null;
    /* Hit test data */
    private float[] hit_origin = null;
    private int hit_event = HIT_IDLE;
    private Frame.HitTestCallback hit_test_callback = null;
    private List<HitResult> hit_results = null;
    private Object mExecutorSync = new Object();
    private ExecutorService mExecutor = null;
    private Handler mHandler = null;
    /* For performance metrics */
    private PerformanceMeter mMeter = new PerformanceMeter();
    /* Filter related */
    private boolean bPoseFilter = false;
    private boolean bPoseFilterSmooth = false;
    private PoseFilter mPoseFilter = new PoseFilter();

    private final static String TAG = "Session";

    /**
     * Create a session with specified android context
     *
     * @param context android context
     */
    public Session(Context context) {
        // Held weakly so the session does not keep the caller's Context alive. Later calls may get
        // null from it.
        mContext = new WeakReference<>(context);
    }

    /**
     * Configure a session using a config object.
     *
     * @param config a config object
     */
    public void configure(Config config) {
        mConfig = config;
        // Must be called before resume(), which returns early without a config.
        mImpl = new SessionImpl(mContext.get(), mConfig, new TarListener(), mMeter);
    }

    /**
     * Get anchor collection
     *
     * @return an anchor collection.
     */
    public Collection<Anchor> getAllAnchors() {
        return mAnchorManager.getAllAnchors();
    }

    /**
     * Add a new anchor specified by pose.
     *
     * @param pose        pose of the anchor
     * @param maxDistance max distance
     * @param sequence    sequence
     * @return the created anchor
     */
    public Anchor addAnchor(Pose pose, double maxDistance, int sequence) {
        return mAnchorManager.addAnchor(pose, maxDistance, sequence);
    }

    /**
     * Get plane collection
     *
     * @return an plane collection.
     */
    public Collection<Plane> getAllPlanes() {
        return mAnchorManager.getAllPlanes();
    }

    /**
     * Map a view point into camera preview coordinates based on current orientation.
     *
     * @param x             x original
     * @param y             y original
     * @param preview_width preview width
     * @param preview_height    preview height
     * @return a float array
     */
    public float[] getCameraPreviewWH(float x, float y, float preview_width, float preview_height) {
        if (mConfig == null) return (new float[2]);
        int ori = mConfig.getIntegerValue(513);
        boolean portrait = (ori == Configuration.ORIENTATION_PORTRAIT);
        float cam_width = mConfig.getIntegerValue(514);
        float cam_height = mConfig.getIntegerValue(515);
        float origin_x = x;
        float origin_y = y;
        // Portrait rotates the point into the landscape camera frame and swaps the preview sides.
        // With width 1080, view point (100, 500) becomes (500, 980).
        if (portrait) {
            origin_x = y;
            origin_y = preview_width - x;
            float old_width = preview_width;
            preview_width = preview_height;
            preview_height = old_width;
        }
        float scale_w = cam_width / preview_width;
        float scale_h = cam_height / preview_height;
        float tmp_x = origin_x;
        float tmp_y = origin_y;
        if (scale_w == scale_h) {
            tmp_x = origin_x * scale_w;
            tmp_y = origin_y * scale_w;
        } else if (scale_w > scale_h) {
            tmp_x = origin_x + (cam_width / scale_h - preview_width) / 2;
            tmp_x = tmp_x * scale_h;
            tmp_y = origin_y * scale_h;
        } else {
            tmp_x = origin_x * scale_w;
            tmp_y = origin_y + (cam_height / scale_w - preview_height) / 2;
            tmp_y = tmp_y * scale_w;
        }

        return (new float[]{tmp_x, tmp_y});
    }

    /**
     * Get configuration object
     *
     * @return configuration object
     */
    public Config getConfig() {
        return mConfig;
    }

    /**
     * Get helper object
     *
     * @return helper object
     */
    public SessionHelper getHelper() {
        return mImpl != null ? mImpl.getHelper() : null;
    }

    /**
     * Get performance meter
     *
     * @return performance meter
     */
    public PerformanceMeter getPerformanceMeter() {
        return mMeter;
    }

    /**
     * Get projection matrix
     *
     * @param mtx  destination projection matrix buffer
     * @param offset offset
     * @param near   near clip
     * @param far    far clip
     */

    public void getProjectionMatrix(float[] mtx, int offset, float near, float far) {
        // Uses the size from setDisplayGeometry; it stays 0x0 until that is called.
        if (mImpl != null)
            mImpl.getProjectionMatrix(
                    mConfig.getIntegerValue(513),
                    mViewWidth,
                    mViewHeight,
                    near,
                    far,
                    mtx);
    }

    /**
     * Get the resolved world pose in current frame of reference.
     *
     * @return Pose object
     */
    public Pose getWorldPose() {
        if (mCurrentFrame != null) return mCurrentFrame.getPose();
        return null;
    }

    /**
     * Request a hit test at the given view point; the result is delivered to the callback
     * during later updates.
     *
     * @param x x
     * @param y y
     * @param callback callback object
     */
    void hitTest(float x, float y, Frame.HitTestCallback callback) {
        // A new request is ignored while an earlier one is still pending or not yet delivered.
        if (hit_event != HIT_IDLE) return;
        if (mConfig == null) return;
        hit_origin = new float[2];
        hit_origin[0] = x;
        hit_origin[1] = y;
        hit_test_callback = callback;
        hit_event = HIT_BEGINE;
    }

    /**
     * A return of -1 without an input manager makes onHitFinished store an empty result list.
     */
    int hitTest(float x, float y, float[] matrix, int[] hit_type, int[] hit_id) {
        float[] xy_new = getCameraPreviewWH(x, y, mViewWidth, mViewHeight);
        if (mInputManager != null) {
            return mImpl.hitTest(xy_new[0], xy_new[1], mInputManager.frameWidth(), mInputManager.frameHeight(), matrix, hit_type, hit_id);
        }
        return -1;
    }

    /**
     * Type 99999 gives a point-cloud result and 99998 a plane looked up by internalPlaneId. Other
     * types or a negative count give an empty list, so the callback reports false.
     */
    void onHitFinished(float[] matrix, int count, int hit_type, int hit_id) {
        List<HitResult> results = new ArrayList<HitResult>();
        if (count >= 0) {
            if (hit_type == 99999) {
                if (mCurrentFrame != null && mCurrentFrame.pointCloudPose != null) {
                    Log.d(TAG, "hit test in point:" + hit_id);
                    results.add(new PointCloudHitResult(Pose.fromTarMatrix(matrix), 0.0f, mCurrentFrame.pointCloud, mCurrentFrame.pointCloudPose.pose, hit_id));
                }
            } else if (hit_type == 99998 && mAnchorManager.getAllPlanes() != null) {
                Plane plane = null;
                for (Plane pl : mAnchorManager.getAllPlanes()) {
                    if (pl.internalPlaneId == hit_id) {
                        plane = pl;
                        break;
                    }
                }
                if (plane != null) {
                    results.add(new PlaneHitResult(Pose.fromTarMatrix(matrix), 0.0f, plane, true, false, true));
                }
            }
        }
        hit_results = results;
    }

    // For single frame hit test
    List<HitResult> hitTest(float x, float y, float[] pose, float[] matrix) {
        List<HitResult> results = new ArrayList<HitResult>();
        float matrixHit[] = new float[16];
        int hit_id = TARMarkerlessNative.tarHitTestV3(x, y, pose, matrix, matrixHit);
        if (hit_id >= 0) {
            results.add(new PointCloudHitResult(Pose.fromTarMatrix(matrixHit), 0.0f, mCurrentFrame.pointCloud, mCurrentFrame.pointCloudPose.pose, hit_id));
        }
        return results;
    }

    /**
     * Is the session in portrait mode?
     *
     * @return true if in portrait mode
     */
    public boolean isPortrait() {
        return mConfig.getIntegerValue(513) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Does the current session is running?
     *
     * @return true if is running
     */
    public boolean isRunning() {
        return mReady;
    }

    /**
     * The device supports ar or not
     *
     * @return true if supported
     */
    public boolean isSupported() {
        // Requires configure() first. The ORB check applies only when option 259 is on; the camera
        // check always applies.
        if (mConfig.isEnabled(259)) {
            if (!SupportedDevice.isOrbSlamSupported(mContext.get())) {
                return false;
            }
        }
        if (!SupportedDevice.isCameraSupported(mContext.get())) {
            return false;
        }

        return true;
    }

    /**
     * Pause the session.
     */
    public void pause() {
        // A self-controlled external source manages its own start and stop, so its input is left
        // running.
        if (!mIsExternalSourceSelfControl) {
            if (mInputManager != null) {
                mInputManager.stop();
            }
        }
        mIsExternalSourceSelfControl = false;

        if (bPoseFilter) {
            mPoseFilter.stop();
        }

        if (mImpl != null) {
            mImpl.stop();
        }
        if (mDumpManager != null) {
            mDumpManager.onStop();
        }
        mReady = false;
        // Nulling the executor under the lock stops any further listener callbacks from being
        // queued.
        synchronized (mExecutorSync) {
            if (mExecutor != null) {
                mExecutor.shutdown();
            }
            mExecutor = null;
        }
        mHandler = null;
    }

    /**
     * Release the session.
     *
     */
    public void release() {
        // After release(), configure() must be called again; resume() refuses to run without a
        // config.
        mImpl = null;
        mDumpManager = null;
        mReady = false;
        mHandler = null;
        mConfig = null;
    }

    /**
     * Resume the session.
     *
     */
    public void resume() {
        resume((DumpManagerInterface) null);
    }

    /**
     * Resume the session with a dump manager.
     *
     * @param dumpFile dump manager for the session data
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void resume(DumpManagerInterface dumpFile) {
        // Calling it twice is harmless: a running session is left as is.
        if (mReady) {
            Log.d(TAG, "already resume");
            return;
        }
        if (mConfig == null) {
            Log.d(TAG, "You should call Configure before you can start a session");
            return;
        }
        mTimestamp = android.os.SystemClock.elapsedRealtimeNanos();
        mDumpManager = dumpFile;
        mExecutor = Executors.newSingleThreadExecutor();
        // Handler binds to the calling thread's Looper, so resume must run on a thread that has
        // one.
        mHandler = new Handler();

        mInputManager = new InputManager(mContext.get(), mConfig, new MyInputListener());
        mInputManager.setDumpManger(dumpFile);
        mInputManager.start();
        // mReady is set before mImpl.resume() so start callbacks see the session as running.
        mReady = true;
        mImpl.resume();
    }

    /**
     * Resume the session with external data provider.
     *
     * @param externalDataProvider external data provider
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void resume(ExternalDataProvider externalDataProvider) {
        if (mReady) {
            Log.d(TAG, "already resume");
            return;
        }
        if (mConfig == null) {
            Log.d(TAG, "You should call Configure before you can start a session");
            return;
        }
        android.os.SystemClock.elapsedRealtime();
        mTimestamp = android.os.SystemClock.elapsedRealtimeNanos();

        mExecutor = Executors.newSingleThreadExecutor();
        mHandler = new Handler();

        // Input is created only when option 263 is on and a provider is given. Otherwise hit tests
        // return no result, because mInputManager is not replaced.
        boolean external = mConfig.isEnabled(263);
        if (external && externalDataProvider != null) {
            mInputManager = new InputManager(mContext.get(), mConfig, new MyInputListener(), externalDataProvider);
            // A self-controlled provider starts itself; pause() will then leave it alone.
            if (externalDataProvider.selfControl()) {
                mIsExternalSourceSelfControl = true;
            } else {
                mInputManager.start();
            }
        }
        mReady = true;
        mImpl.resume();
    }

    /**
     * Remove an anchor
     *
     * @param anchor anchor
     */
    private void removeAnchor(Anchor anchor) {
        // Wraps one anchor in a list so the bulk removal path handles it.
        List<Anchor> anchor_array = new ArrayList<Anchor>();
        anchor_array.add(anchor);
        removeAnchors(anchor_array);
    }

    /**
     * Remove anchors
     *
     * @param anchors anchor collection
     */
    public void removeAnchors(Collection<Anchor> anchors) {
        mAnchorManager.removeAnchors(anchors);
    }

    /**
     * Reset the current session.
     *
     * <p>All anchors will be removed and all internal states will be reset.
     *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void reset() {
        mTimestamp = android.os.SystemClock.elapsedRealtimeNanos();

        // Holds the hit-test state and plane updates in update() until the implementation reports
        // onReset.
        mWaitForReset = true;

        if (bPoseFilter) {
            mPoseFilter.reset();
        }
        if (mImpl != null) {
            mImpl.reset();
        }

        synchronized (mFrameSync) {
            mAnchorManager.reset();
            mCurrentFrame.planes.clear();
            mCurrentFrame.updatedPlanes.clear();
        }
        if (mDumpManager != null) {
            mDumpManager.onReset();
        }
    }

    /**
     * Toggle the pose filter flag
     *
     * @return state of the flag after the setting.
     */
    public boolean setAndGetAntiLostFlag() {
        // Each call flips the flag; two calls restore the previous state.
        bPoseFilter = !bPoseFilter;
        return bPoseFilter;
    }

    /**
     * Set the display geometry
     *
     * @param width  display width
     * @param height display height
     */
    public void setDisplayGeometry(int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
    }

    /**
     * Set the listener to a new object
     *
     * @param listener listener
     */
    public void setStatusListener(TARStatusListener listener) {
        mTarStatusListener = listener;
    }

    /**
     * Notify the listener that the session has started, once the display geometry and
     * implementation are available.
     *
     * @return true if the display geometry and implementation are available
     */
    private boolean doOnStart() {
        // Returns false only while geometry or implementation is missing. With no listener or
        // executor it still returns true, so the caller stops retrying.
        if (mViewWidth == 0 || mViewHeight == 0 || mImpl == null) return false;
        synchronized (mExecutorSync) {
            if (mTarStatusListener != null && mExecutor != null) {
                final TARStatusListener listener = mTarStatusListener;
                mExecutor.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onStarted();
                            }
                        });
            }
        }
        return true;
    }

    /**
     * Update session status
     *
     * @return current frame object
     */
    public Frame update() {
        // Returns null while paused. Otherwise it returns the shared current frame, which the next
        // new frame replaces.
        if (!mReady) return null;
        synchronized (mFrameSync) {
            if (mWaitForReset) {
                mCurrentFrame.updatedPlanes.clear();
            } else {
                // The result is held for one extra update() before delivery. The callback and
                // request data are cleared together so a new request can start.
                if (hit_event == HIT_FINISHED) {
                    hit_event = HIT_SHOW;
                } else if (hit_event == HIT_SHOW) {
                    if (hit_test_callback != null && hit_results != null) {
                        hit_test_callback.onHit(hit_results.size() > 0, hit_results);
                        hit_test_callback = null;
                        hit_results = null;
                        hit_origin = null;
                    }
                    hit_event = HIT_IDLE;
                }
            }

            // The anti-lost pose always overrides the display pose, including any smoothed one.
            // The state is forced VALID only when the filter reports it substituted a pose.
            if (bPoseFilter) {
                if (bPoseFilterSmooth) {
                    Pose pose = mPoseFilter.poseSmooth4(mCurrentFrame, mAnchorManager.getAllAnchors());
                    mCurrentFrame.displayPose.pose = pose;
                }

                boolean[] bAntiLost = new boolean[]{false};
                Pose pose = mPoseFilter.poseAntiLost2(mCurrentFrame, bAntiLost, mAnchorManager.getAllAnchors());
                mCurrentFrame.displayPose.pose = pose;
                if (bAntiLost[0]) {
                    mCurrentFrame.displayPose.state = StatefulPose.State.VALID;
                }
            }

            return mCurrentFrame;
        }
    }
}
