/*
 * Streams frames from the device camera through the camera2 API, repacks each YUV_420_888 image
 * into one byte array in NV21 order, and hands copies to a CameraListener. requestStart creates a
 * single-thread executor and a handler thread, then opens the camera. When the camera opens, a
 * capture session is built on the ImageReader surface, and once it is configured a repeating
 * preview request starts and onCameraStarted is posted to the executor. Frames arrive on the
 * handler thread through the image listener. requestStop queues teardown on the executor, which
 * blocks until the device reports that it has closed.
 */
package com.tencent.tar.unity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraProviderInternal {
    private static final String TAG = CameraProviderInternal.class.getSimpleName();
    /**
     * Format code passed with every frame to onCameraData; the bytes written by the image listener
     * are the Y plane followed by interleaved V/U pairs.
     */
    private static final int IMAGE_FORMAT_NV21 = 3;
    /**
     * Held softly so this object does not keep the context alive; openCamera returns without doing
     * anything once it has been cleared.
     */
    private SoftReference<Context> mContext;
    private ImageReader mImageReader;
    private Handler mPreviewHandler;
    private HandlerThread mHandlerThread;
    private CameraDevice mCameraDevice;
    /**
     * Reused frame buffer that is reallocated only when a larger frame arrives; listeners receive
     * clones and never this array itself.
     */
    private byte[] mData;
    private ExecutorService mCallbackExecutor;
    /**
     * Counts delivered frames from 0; restarting the camera does not reset it.
     */
    private long mFrameId = 0;

    private int mCameraWidth;
    private int mCameraHeight;
    private int mFps;

    /**
     * Handshake flag between doStop, which clears it and waits, and onClosed, which sets it and
     * notifies; both touch it under the device's monitor.
     */
    private boolean mCameraClosed = false;

    private CameraDevice.StateCallback DeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // Stored before the session is created because the session callback and doStop read
            // this field.
            mCameraDevice = camera;
            try {
                createCameraPreviewSession();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Log.d(TAG, "camera disconnected");

            if ( mListener != null ) {
                mListener.onCameraError();
            }
        }

        @Override
        public void onError(CameraDevice device, int error) {
            Log.e(TAG, "camera error: " + error);

            if ( mListener != null ) {
                mListener.onCameraError();
            }
        }

        @Override
        public void onClosed(CameraDevice camera) {
            Log.d(TAG, "camera closed");
            // Runs on the handler thread and can enter the monitor only while doStop is inside
            // wait, so doStop's reset of the flag cannot overwrite this update.
            synchronized (mCameraDevice) {
                mCameraClosed = true;
                mCameraDevice.notifyAll();
            }

            if ( mListener != null ) {
                mListener.onCameraStopped();
            }
        }
    };

    private CameraCaptureSession.StateCallback mSessionPreviewStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(final CameraCaptureSession session) {
            // doStop nulls the device, so a session configured after teardown starts no request.
            if (mCameraDevice == null) {
                return;
            }
            CaptureRequest.Builder previewRequestBuilder;

            try {
                previewRequestBuilder = mCameraDevice
                        .createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewRequestBuilder.addTarget(mImageReader.getSurface());
                // auto focus
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                // Auto exposure is asked for a fixed 30 fps range, with 30 as both the lower and
                // the upper bound.
                Range<Integer> fpsRange = Range.create(30, 30);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);

                // Repeats until the session or device closes; frames reach
                // mOnImageAvailableListener through the reader surface, not through the capture
                // callback.
                session.setRepeatingRequest(previewRequestBuilder.build(), mSessionCaptureCallback, mPreviewHandler);
                // Signalled only after the repeating request has been submitted without an access
                // exception.
                notifyStarted();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
        }
    };

    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {

        }
    };

    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        private void processNextImage(ImageReader imageReader) {
            SystemClock.elapsedRealtimeNanos();
            Image img = imageReader.acquireNextImage();
            if (img == null) {
                Log.e(TAG, "onImageAvailable img is null");
                return;
            }

            long frameTime = img.getTimestamp();
            int videoWidth = img.getWidth();
            int videoHeight = img.getHeight();

            // Worked example at the default 1280x720: ySize is 921600 and needLen is 1382400,
            // which is the full Y plane plus half as many bytes of chroma.
            int ySize = videoWidth * videoHeight;
            int needLen = (int) (ySize * 1.5);

            if (mData == null || mData.length < needLen) {
                mData = new byte[needLen];
            }
            Image.Plane[] planes = img.getPlanes();
            // A pixel stride above 1 means chroma samples are interleaved, so the code copies the
            // whole V buffer, treating it as V/U pairs, and then appends the last byte of the U
            // buffer to complete the final pair.
            if (planes[1].getPixelStride() > 1) {
                ByteBuffer src;
                int position = 0;
                int remaining = 0;
                src = planes[0].getBuffer(); // Y
                src.get(mData, position, ySize);
                position += ySize;

                src = planes[2].getBuffer(); // V
                remaining = src.remaining();
                src.get(mData, position, remaining);
                position += remaining;

                src = planes[1].getBuffer(); // U
                // remaining() minus one is the index of the buffer's last byte when the freshly
                // obtained buffer starts at position 0.
                src.position(src.remaining() - 1);
                src.get(mData, position, 1);
            } else {
                planes[0].getBuffer().get(mData, 0, ySize); // Y
                ByteBuffer u = planes[1].getBuffer();
                ByteBuffer v = planes[2].getBuffer();
                int rowStride = planes[1].getRowStride();
                int position = ySize;
                // Planar chroma: each sample sits at row * rowStride + col and is written V first,
                // then U; at 1280x720 the loops run 360 rows by 640 columns and write 460800 bytes
                // after the Y plane.
                for (int row = 0; row < videoHeight / 2; row++) {
                    for (int col = 0; col < videoWidth / 2; col++) {
                        int index = row * rowStride + col;
                        mData[position++] = v.get(index);
                        mData[position++] = u.get(index);
                    }
                }
            }
            // release the image so the reader can deliver the next frame
            img.close();

            if (mListener != null) {
                // Cloned so the receiver keeps its frame while mData is overwritten by the next
                // image; this call runs on the handler thread, not the callback executor.
                mListener.onCameraData(mFrameId, mData.clone(), videoWidth, videoHeight, IMAGE_FORMAT_NV21, frameTime);
            }
            mFrameId++;
        }

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            try {
                // An IllegalStateException from acquiring or reading the image ends this frame
                // with only a log entry, and the frame id is not advanced.
                processNextImage(imageReader);
            } catch (IllegalStateException e) {
                Log.d(TAG, "onImageAvailable: IllegalStateException " + e.getMessage());
            }
        }
    };

    private CameraListener mListener;

    public CameraProviderInternal(Context context) {
        // The capture size is fixed at 1280x720 here, and requestStart passes it to openCamera.
        mContext = new SoftReference<Context>(context);
        mCameraWidth = 1280;
        mCameraHeight = 720;
        mFps = 30;
    }

    private void createCameraPreviewSession() throws CameraAccessException {
        // The reader surface is the only output, so every frame goes through the image listener;
        // openCamera creates mImageReader before opening the device.
        mCameraDevice.createCaptureSession(Collections.singletonList(mImageReader.getSurface()), mSessionPreviewStateCallback, mPreviewHandler);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openCamera(int width, int height) {
        Context context = mContext.get();

        if (context == null) {
            return;
        }

        // The reader holds at most one image, so each frame must be closed before the next one can
        // be acquired.
        mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 1);
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mPreviewHandler);

        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            // Opens the camera with id "0"; the device callbacks run on the preview handler's
            // thread.
            manager.openCamera("0", DeviceStateCallback, mPreviewHandler);
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onCameraError();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void doStop() {
        // Runs on the callback executor. Closing is asynchronous, so it waits in 100 ms slices
        // until onClosed sets the flag; an interrupt is only logged and the wait continues.
        if (mCameraDevice != null) {
            synchronized (mCameraDevice) {
                mCameraDevice.close();
                mCameraClosed = false;
                while (!mCameraClosed) {
                    try {
                        mCameraDevice.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared so that a late onConfigured returns early.
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }

        if (mHandlerThread != null) {
            // Quitting drops any messages still queued on the looper.
            mHandlerThread.quit();
            mHandlerThread = null;
            mPreviewHandler = null;
        }
    }

    public void requestStart() {
        /* data callback thread */
        mCallbackExecutor = Executors.newSingleThreadExecutor();

        mHandlerThread = new HandlerThread("Camera_2");
        mHandlerThread.start();
        // The handler must exist before openCamera, which registers it for both the reader and the
        // device callbacks.
        mPreviewHandler = new Handler(mHandlerThread.getLooper());

        if (mCameraWidth > 0 && mCameraHeight > 0) {
            openCamera(mCameraWidth, mCameraHeight);
        }
    }

    public void requestStop() {
        if (mCallbackExecutor != null) {
            // Teardown is queued rather than run inline; shutdown still lets this queued task run
            // but rejects later submissions, such as a late notifyStarted.
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doStop();
                }
            });

            mCallbackExecutor.shutdown();
            // Nulling the field makes a second requestStop do nothing and makes notifyStarted skip
            // posting.
            mCallbackExecutor = null;
        }
    }

    private void notifyStarted() {
        // Read into a local because requestStop can null the field from another thread between the
        // check and the call.
        ExecutorService executor = mCallbackExecutor;
        if (executor != null) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onCameraStarted();
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.d(TAG, "notifyStarted: executor already shut down");
            }
        }
    }

    public void setListener(CameraListener listener) {
        mListener = listener;
    }

    public interface CameraListener {
        void onCameraData(long frameId, byte[] buf, int width, int height, int format, long timestamp);
        void onCameraStarted();
        void onCameraStopped();
        void onCameraError();
    }
}
