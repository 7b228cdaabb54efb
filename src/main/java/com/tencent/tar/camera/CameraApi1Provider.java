/*
 * Supplies camera preview frames through the legacy android.hardware.Camera API. The constructor
 * adds a 1x1 DefaultCameraPreview to the activity. requestStart opens the camera with three
 * callback buffers, then keeps trying start() on the main looper until the preview surface exists.
 * Each frame goes from onPreviewFrame into processNextImage, which copies it into an ImageFrame
 * and passes it to provideFrame. Started and error events reach the FrameRequestCallback through a
 * single-thread executor, while onStopped is called directly by whichever teardown path runs;
 * requestStop does nothing until requestStart has run.
 */
package com.tencent.tar.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class CameraApi1Provider extends CameraProvider {

    private static final String TAG = "CameraApi1Provider";
    /**
     * Held softly so the provider does not keep the context alive; setCameraDisplayOrientation
     * posts error -2 if the context has been cleared.
     */
    private final SoftReference<Context> mContext;
    /**
     * Created by requestStart and shut down and nulled by requestStop; while it is null, started
     * and error events are dropped.
     */
    private ExecutorService mCallbackExecutor;
    /**
     * Main-looper handler that runs the start retries and the stop.
     */
    private Handler mUiHandler;
    private FrameRequestCallback mFrameRequestCbk;

    private boolean mbLegacyCamera = false;   // whether is legacy camera or not

    /**
     * Id given to the next delivered frame; it grows by one only after a frame reaches
     * provideFrame, so the first frame has id 0.
     */
    private long mFrameId = 0;

    /**
     * When true, the next frame reads the preview size from the camera parameters instead of the
     * cached mFrameWidth and mFrameHeight; it starts true, and surfaceChanged sets it again.
     */
    private boolean mNeedGetParameters = true;

    private int mFrameWidth;
    private int mFrameHeight;

    /**
     * Spare preview buffer that is not queued with the camera; onPreviewFrame swaps it with each
     * arriving buffer.
     */
    private byte[] mFrameBuffs = null;

    /**
     * Ctx must be an Activity: the cast throws ClassCastException, which the catch rethrows
     * unchanged. The view is added at 1x1 pixels because a SurfaceView only gets a surface once it
     * is in a window, and start() fails until that surface exists.
     */
    public CameraApi1Provider(Context Ctx, int width, int height, boolean bFrontCamera) {
        mContext = new SoftReference<>(Ctx);
        this.mCameraWidth = width;
        this.mCameraHeight = height;
        this.mFps = 30;
        this.mFrontCamera = bFrontCamera;
        mCameraPreview = new DefaultCameraPreview(mContext.get());
        try {
            Activity activity = (Activity) Ctx;
            activity.addContentView(mCameraPreview, new ViewGroup.LayoutParams(1, 1));
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Queues onStarted on the callback executor, so it runs after any event queued earlier.
     */
    private void notifyStarted() {
        if (mCallbackExecutor != null) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mFrameRequestCbk != null) {
                        mFrameRequestCbk.onStarted(CameraApi1Provider.this);
                    }
                }
            });
        }
    }

    /**
     * Queued like notifyStarted; here -1 marks bad input or open failures and -2 a lost context.
     */
    void postError(final int errCode, final String errDesc) {
        if (mCallbackExecutor != null) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mFrameRequestCbk != null) {
                        mFrameRequestCbk.onError(CameraApi1Provider.this, errCode, errDesc);
                    }
                }
            });
        }
    }

    /**
     * Builds an image frame from the preview buffer and hands it on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void processNextImage(byte[] origin_image_buf, Camera cam) {
        // Capture time and callback time share this one elapsed-realtime reading in nanoseconds.
        long capture_time = SystemClock.elapsedRealtimeNanos();

        int imgW, imgH;
        float imgHumanTexIntensity;

        // Reading Camera.Parameters on every frame is avoided: the size is read once after start
        // or a surface change and then cached, so a later size change is seen only after
        // mNeedGetParameters is set again.
        imgW = mNeedGetParameters ? cam.getParameters().getPreviewSize().width : mFrameWidth;
        imgH = mNeedGetParameters ? cam.getParameters().getPreviewSize().height : mFrameHeight;
        mFrameWidth = imgW;
        mFrameHeight = imgH;
        mNeedGetParameters = false;

        // Checked after the size read, so a null buffer still clears mNeedGetParameters.
        if (origin_image_buf == null) {
            return;
        }

        imgHumanTexIntensity = LightingEstimation.getPixelIntensity(origin_image_buf, imgW,
                imgH, 10);

        ImageFrame.ImageFrameBuilder builder = ImageFrame.createBuilder();
        // The data is cloned because the camera reuses this array: onPreviewFrame queues it again
        // as a callback buffer on the next frame.
        builder.setFormat(3)
                .setCallbackTime(capture_time)
                .setCaptureTime(capture_time)
                .setFrameId(mFrameId)
                .setWidth(imgW)
                .setHeight(imgH)
                .setData(origin_image_buf.clone())
                .setLightEstimate(imgHumanTexIntensity)
                .setIsFrontCamera(mFrontCamera);

        // dispatch origin frame...
        provideFrame(builder.build());
        mFrameId++;
    }

    @Override
    public void requestStart(FrameRequestCallback cb) {
        this.mFrameRequestCbk = cb;

        // Each start creates a fresh single-thread executor. Started and error callbacks
        // then run in order off the caller's thread.
        if (mCallbackExecutor != null) {
            mCallbackExecutor.shutdown();
        }
        mCallbackExecutor = Executors.newSingleThreadExecutor();
        mUiHandler = new Handler(Looper.getMainLooper());

        String error_msg = "";
        // Only negative sizes are rejected; zero passes and gives zero-length callback buffers in
        // open().
        if (mCameraWidth < 0 || mCameraHeight < 0) {
            error_msg = "invalid requested width or height " +
                    "(w, h): (" + mCameraWidth + ", " + mCameraHeight + ")";
            postError(-1, error_msg);
        } else {
            mCameraPreview.requestStart();
            // ready() is true only if open() obtained a camera, so onStarted is sent even while
            // the preview still waits for its surface; a failed open has already posted its own
            // error.
            if (mCameraPreview.ready()) {
                notifyStarted();
            }
        }
    }

    @Override
    public void requestStop() {
        if (mCallbackExecutor != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCameraPreview.requestStop();
                }
            });
            // The camera is released on the main looper, where its frames arrive. After the executor is set to
            // null, notifyStarted and postError do nothing until the next requestStart.
            mCallbackExecutor.shutdown();
            mCallbackExecutor = null;
        }
    }

    public DefaultCameraPreview mCameraPreview;

    /**
     * Results of DefaultCameraPreview.start(); only START_BEFORE_SURFACE_CREATED leads
     * startCameraSecurity to try again.
     */
    public enum START_CAMERA_STATUS {
        START_OK,
        START_ERR,
        START_BEFORE_OPEN,
        START_BEFORE_SURFACE_CREATED,
        HAVE_BEEN_START
    }

    /**
     * Owns the Camera and the preview surface: ready() means mCamera is non-null, and mStarted
     * tracks whether the preview is running.
     */
    class DefaultCameraPreview extends SurfaceView implements SurfaceHolder.Callback,
            Camera.PreviewCallback {

        private boolean mStarted = false;
        private boolean mSurfaceCreated = false;

        private Camera mCamera;
        /**
         * Index of the chosen camera, -1 until open() finds one.
         */
        public int mCameraId = -1;
        /**
         * Only ever incremented, so the limit of 10 in startCameraSecurity counts attempts across
         * every requestStart on this view.
         */
        public int sRestartCameraTimes = 0;

        public DefaultCameraPreview(Context context) {
            super(context);
            init();
        }

        public DefaultCameraPreview(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public DefaultCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // requestStart registers this callback again because surfaceDestroyed removes it.
            getHolder().addCallback(this);
        }

        public boolean ready() {
            return mCamera != null;
        }

        /**
         * Picks the first camera whose facing matches mFrontCamera. Any camera already held is
         * torn down first. An exception from opening or configuring is posted as error -1, and
         * release() frees a partly opened camera; the result says whether a camera is now held.
         */
        private boolean open() {
            boolean isOpen = false;

            int numberOfCameras = Camera.getNumberOfCameras();

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            int mRequestCameraType = mFrontCamera ?
                    Camera.CameraInfo.CAMERA_FACING_FRONT :
                    Camera.CameraInfo.CAMERA_FACING_BACK;

            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == mRequestCameraType) {
                    mCameraId = i;
                    Log.d(this.getClass().getSimpleName(), "mBackCameraIndex: " + mCameraId);
                    break;
                }
            }
            // mCameraId keeps any value set by an earlier open, so this is reached only when no
            // matching camera has ever been found.
            if (mCameraId == -1) {
                postError(-1, "can not find back camera id:");
                return false;
            }

            try {
                stopPreviewAndRelease();
                mCamera = Camera.open(mCameraId);
                // Each buffer holds one and a half bytes per pixel, as a 4:2:0 YUV frame needs:
                // 640x480 gives 460800 bytes. Three are queued with the camera and this fourth is
                // kept as the spare for onPreviewFrame.
                mFrameBuffs = new byte[mCameraWidth * mCameraHeight * 3 / 2];
                mCamera.addCallbackBuffer(new byte[mCameraWidth * mCameraHeight * 3 / 2]);
                mCamera.addCallbackBuffer(new byte[mCameraWidth * mCameraHeight * 3 / 2]);
                mCamera.addCallbackBuffer(new byte[mCameraWidth * mCameraHeight * 3 / 2]);

                setParameter(mCameraWidth, mCameraHeight, mFps);
                // If the surface does not exist yet, surfaceCreated attaches it later.
                if (mSurfaceCreated) {
                    mCamera.setPreviewDisplay(this.getHolder());
                }

                isOpen = true;
            } catch (Exception ex) {
                Log.e(TAG, "open(): Exception caught, " + this.getClass().getName()
                        + " " + ex.toString());
                postError(-1, "can not open camera: " + ex.toString());
            }

            if (!isOpen) {
                release();
            }

            return isOpen;
        }

        /**
         * Matches the preview to the display rotation. A front camera with sensor orientation 270
         * on a display rotated 90 gives (270+90)%360 = 0, and the mirror step keeps 0; a back
         * camera with orientation 90 at rotation 0 gives (90-0+360)%360 = 90.
         */
        private void setCameraDisplayOrientation(int cameraId, Camera camera) {
            Context ctx = CameraApi1Provider.this.mContext.get();
            if (ctx == null) {
                postError(-2, "context is null");
                return;
            }

            WindowManager windowManager =
                    (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();

            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;

                case Surface.ROTATION_90:
                    degrees = 90;
                    break;

                case Surface.ROTATION_180:
                    degrees = 180;
                    break;

                case Surface.ROTATION_270:
                    degrees = 270;
                    break;

                // An unknown rotation leaves degrees at 0.
                default:
                    break;
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int result;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                // Front images are mirrored, so the angle is turned the other way.
                result = (360 - result) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
        }

        /**
         * Stops a running preview around the change and restarts it afterwards. Returns false only
         * when no camera is held; a value the device rejects makes setParameters throw a
         * RuntimeException, which open() catches.
         */
        private boolean setParameter(int w, int h, int fps) {
            if (!ready()) {
                return false;
            }

            if (mStarted) {
                mCamera.stopPreview();
            }
            Camera.Parameters parameters = mCamera.getParameters();

            parameters.setRecordingHint(true);

            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            // Supported sizes are only logged; the requested size is set whether it is listed or
            // not.
            for (int i = 0; i < previewSizes.size(); i++) {
                Log.i(this.getClass().getSimpleName(), "getSupportedPreviewSizes : " +
                        previewSizes.get(i).width + " " + previewSizes.get(i).height);
            }
            parameters.setPreviewSize(w, h);

            List<String> focusList = parameters.getSupportedFocusModes();
            // Continuous video focus is used only when the device lists it; otherwise the default
            // focus mode stays.
            if (focusList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            parameters.setPreviewFrameRate(fps);
            mCamera.setParameters(parameters);

            if (mStarted) {
                mCamera.startPreview();
            }

            return true;
        }

        /**
         * The checks run in this order, so a missing camera is reported before a missing surface.
         * The buffer callback is set before startPreview so that frames land in the queued buffers
         * from the first one on.
         */
        public START_CAMERA_STATUS start() {
            if (!ready()) {
                Log.w(TAG, "Start error before open called!");
                return START_CAMERA_STATUS.START_BEFORE_OPEN;
            }

            if (!mSurfaceCreated) {
                Log.w(TAG, "You should start preview after surface created!");
                return START_CAMERA_STATUS.START_BEFORE_SURFACE_CREATED;
            }

            if (mStarted) {
                Log.w(TAG, "Camera has been started!");
                return START_CAMERA_STATUS.HAVE_BEEN_START;
            }

            mStarted = true;
            setCameraDisplayOrientation(mCameraId, mCamera);
            mCamera.setPreviewCallbackWithBuffer(this);
            mCamera.startPreview();

            return START_CAMERA_STATUS.START_OK;
        }

        /**
         * Clears mCamera before the teardown, so ready() is already false while the camera stops
         * and onStopped runs.
         */
        private void stopPreview() {
            if (!ready()) {
                return;
            }

            mStarted = false;
            Camera camera = mCamera;
            mCamera = null;
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();

            if (mFrameRequestCbk != null) {
                mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        /**
         * Called from open(), requestStop and surfaceDestroyed; onStopped runs directly on the
         * calling thread, not through the callback executor.
         */
        private void stopPreviewAndRelease() {
            if (!ready()) {
                return;
            }

            mStarted = false;
            Camera camera = mCamera;
            mCamera = null;
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();

            if (mFrameRequestCbk != null) {
                mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        /**
         * Frees the camera without stopping preview; open() uses it when setup failed before any
         * preview started.
         */
        private void release() {
            if (!ready()) {
                return;
            }

            mStarted = false;
            mCamera.release();
            mCamera = null;

            if (mFrameRequestCbk != null) {
                mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.i(TAG, "surfaceCreated(): called");
            mSurfaceCreated = true;

            // Covers the case where the camera opened before the surface existed; open() covers
            // the other order.
            if (ready()) {
                try {
                    mCamera.setPreviewDisplay(surfaceHolder);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Restarts the preview for the new surface and display rotation. If it was not running,
         * the buffer callback is set first. Either way mStarted ends true, so a later start()
         * returns HAVE_BEEN_START, and the next frame reads the preview size again.
         */
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            Log.i(TAG, "surfaceChanged(): called");
            if (ready()) {
                if (mStarted) {
                    mCamera.stopPreview();
                } else {
                    mCamera.setPreviewCallbackWithBuffer(this);
                }

                setCameraDisplayOrientation(mCameraId, mCamera);
                mCamera.startPreview();

                mStarted = true;

                mNeedGetParameters = true;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.i(TAG, "surfaceDestroyed(): called");
            mSurfaceCreated = false;
            // After removing this callback, a recreated surface no longer reports to this view
            // until requestStart adds it again.
            surfaceHolder.removeCallback(this);
            // The preview display is gone, so the camera is stopped and released.
            stopPreviewAndRelease();
        }

        /**
         * The spare buffer is queued before this frame is processed, and this frame's array then
         * becomes the new spare; processNextImage has copied it by then, so the camera may refill
         * it.
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) return;
            camera.addCallbackBuffer(mFrameBuffs);
            processNextImage(data, camera);
            mFrameBuffs = data;
        }

        /**
         * Adds the surface callback again, opens the camera, then schedules start(), whose first
         * attempt runs 50 ms later on the main looper.
         */
        public void requestStart() {
            getHolder().addCallback(this);
            open();
            startCameraSecurity();
        }

        public void requestStop() {
            stopPreviewAndRelease();
        }

        // Retries start() on the UI thread until the surface exists, at most 10 attempts.
        private void startCameraSecurity() {
            // Any status other than START_BEFORE_SURFACE_CREATED ends the retries,
            // START_BEFORE_OPEN after a failed open among them.
            sRestartCameraTimes++;
            Log.w(TAG, "startCameraSecurity : " + sRestartCameraTimes);
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DefaultCameraPreview.this.start() == START_CAMERA_STATUS.START_BEFORE_SURFACE_CREATED) {
                        if (DefaultCameraPreview.this.sRestartCameraTimes < 10) {
                            DefaultCameraPreview.this.startCameraSecurity();
                        }
                    }
                }
            }, 50);
        }
    }
}
