/*
 * Streams camera frames from the Camera2 API as byte arrays holding the luma plane followed by
 * interleaved chroma, each wrapped in an ImageFrame and handed to the frame listener. requestStart
 * creates a single-thread callback executor and a handler thread, then opens the camera. The
 * device callback builds a capture session on an ImageReader surface, and once it is configured a
 * repeating preview request feeds images to a listener on the handler thread. requestStop posts
 * doStop to the executor, which closes the device, waits for its close callback, then releases the
 * reader and thread. mOpenLock guards the flags that let a stop arriving mid-open be finished by
 * the open callback.
 */
package com.tencent.tar.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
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
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraApi2Provider extends CameraProvider {

    private static final String               TAG                =CameraApi2Provider.class.getSimpleName();

    /**
     * The handler's looper runs the device, session and image callbacks, so it must outlive the
     * device close for onClosed to be delivered.
     */
    private HandlerThread                     mHandlerThread;
    private Handler                           mPreviewHandler;
    private ImageReader                       mImageReader;
    /**
     * If the referent has been cleared, openCamera reports ERR_NOT_ACCESSABLE instead of opening.
     */
    private final SoftReference<Context>      mContext;
    private boolean                           mbLegacyCamera     = false;
    /**
     * Incremented after each delivered frame and not reset by requestStart.
     */
    private long                              mFrameId           = 0;
    private CameraDevice                      mCameraDevice;
    private ExecutorService                   mCallbackExecutor;
    private FrameRequestCallback              mFrameRequestCbk;
    /**
     * Set by onClosed and polled by doStop, both under the device object's monitor, to learn that
     * the close has completed.
     */
    private boolean mCameraClosed = false;
    private final Object mOpenLock = new Object();
    /**
     * mOpenPending is true from the openCamera call until the first device callback;
     * mStopRequested is set by doStop and cleared by requestStart; both are only touched under
     * mOpenLock.
     */
    private boolean mOpenPending = false;
    private boolean mStopRequested = false;


    /**
     * A non-positive width or height is rejected later by requestStart; the fixed 30 fps matches
     * the target range set on the preview request.
     */
    public CameraApi2Provider(Context context, int width, int height, boolean frontCamera) {
        mContext = new SoftReference<>(context);
        mCameraWidth = width;
        mCameraHeight = height;
        mFrontCamera = frontCamera;
        mFps = 30;
    }

    private CameraDevice.StateCallback DeviceStateCallback   = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {
            // If a stop arrived while the open was pending, the device is closed at once and never
            // stored; otherwise it is stored under the lock, so doStop sees either null or the
            // opened device.
            synchronized (mOpenLock) {
                if (closeIfStopRequested(device)) {
                    return;
                }
                mCameraDevice = device;
            }
            try {
                // A failure here is posted through the executor and leaves the device open until
                // requestStop.
                createCameraPreviewSession();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                postError(ERR_OPEN_FAILED ,e.getMessage() );
            }
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            // A disconnect or error also ends a pending open, so a stop waiting on it still gets
            // the device closed and the looper quit; the error is posted either way.
            closeIfStopRequested(device);
            Log.d(TAG, "camera disconnected");
            postError(ERR_STATE_ERROR ,"camera disconnected" );
        }

        @Override
        public void onError(CameraDevice device, int error) {
            closeIfStopRequested(device);
            Log.e(TAG, "camera error: " + error);
            postError(ERR_STATE_ERROR ,"camera state error: " + error );
        }

        @Override
        public void onClosed(CameraDevice camera) {
            Log.d(TAG, "camera closed");

            // Wakes doStop, which waits on this same object; if the field was never set, as when
            // closeIfStopRequested closed the device, nobody is waiting.
            if (mCameraDevice != null) {
                synchronized (mCameraDevice){
                    mCameraClosed = true;
                    mCameraDevice.notifyAll();
                }
            }

        }

    };

    /**
     * The reader's surface is the session's only output, so frames arrive only through the image
     * listener.
     */
    private void createCameraPreviewSession() throws CameraAccessException {
        mCameraDevice.createCaptureSession(Collections.singletonList(mImageReader.getSurface()), mSessionPreviewStateCallback, mPreviewHandler);
    }

    private CameraCaptureSession.StateCallback             mSessionPreviewStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // Skips configuration once doStop has cleared the device, so no request is built on a
            // closed device.
            if (mCameraDevice == null) {
                return;
            }
            // When the session is ready, we start displaying the preview.
            try {
                // Auto focus should be continuous for camera preview.
                CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(mImageReader.getSurface());
                // Continuous-picture focus, auto exposure, and a fixed 30 to 30 fps range matching
                // mFps.
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                builder.set(CaptureRequest.CONTROL_AE_MODE,CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range.create(30,30));

                // Finally, we start displaying the camera preview.
                session.setRepeatingRequest(builder.build(), mSessionCaptureCallback, mPreviewHandler);

                // Started is reported only after the repeating request has been accepted.
                notifyStarted();

            } catch (CameraAccessException e) {
                e.printStackTrace();
                postError(ERR_OPEN_FAILED ,e.getMessage() );
            }  catch (IllegalStateException e){
                e.printStackTrace();
                postError(ERR_STATE_ERROR ,e.getMessage() );
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            postError(ERR_OPEN_FAILED, "createCameraPreviewSession failed" );
        }
    };

    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback      = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }
    };

    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        // Output buffer reused across images and grown only when an image needs more bytes than it
        // holds.
        private byte[] mData;
        private byte[] uData;
        private byte[] vData;

        // Fills mData with width*height luma bytes, then width*height/2 chroma bytes alternating V
        // and U, picking a copy path from the plane strides. For 640x480, Ylen is 307200 and Uvlen
        // is 460800, leaving 153600 chroma bytes, 76800 each of V and U. If none of the three
        // paths applies, mData keeps the previous image's bytes.
        private void processNextImage(ImageReader reader) {
            long callbackTimeNano = SystemClock.elapsedRealtimeNanos();
            
            Image img = reader.acquireNextImage();
            if (img == null) {
                Log.e(TAG, "onImageAvailable img is null");
                return;
            }
            long captureTimeNano = img.getTimestamp();
            int width = img.getWidth();
            int height = img.getHeight();
            int Ylen = width * height;
            // Uvlen is the total frame length, luma plus chroma, not the length of the chroma
            // alone.
            int Uvlen =(int)( width * height * 1.5);
            if (mData == null || mData.length < Uvlen) {
                mData = new byte[Uvlen];
            }

            Image.Plane[] planes = img.getPlanes();

			// Planar chroma: the U and V planes are copied whole into scratch arrays and then
			// interleaved.
			if( planes[1].getPixelStride() == 1 && planes[2].getPixelStride() == 1 ){
	            // Y
	            ByteBuffer ybuf = planes[0].getBuffer();
	            ybuf.get(mData, 0, Ylen);
	            // VU
	            ByteBuffer uBuffer = planes[1].getBuffer();
	            int uLen = uBuffer.remaining();
	            if (uData == null) {
	                uData = new byte[uLen];
	            }
	            uBuffer.get(uData);
	            ByteBuffer vBuffer = planes[2].getBuffer();
	            int vLen = vBuffer.remaining();
	            if (vData == null) {
	                vData = new byte[vLen];
	            }
	            vBuffer.get(vData);
	            uLen = 0;
	            // U samples land at odd offsets after the luma and V samples at even ones, so each
	            // pair is V then U; at 640x480 the first V goes to 307200 and the first U to
	            // 307201.
	            for (int i = Ylen+1; i<Uvlen; i+=2){
	                mData[i] = uData[uLen];
	                uLen++;
	            }
	            uLen = 0;
	            for (int i = Ylen; i<Uvlen; i+=2){
	                mData[i] = vData[uLen];
	                uLen++;
	            }
			}else if( planes[0].getRowStride() != 1280 ) {
				YuvResortObject yuvResortObject = getBytesFromImageAsType(img);
				if(yuvResortObject != null){
					System.arraycopy(yuvResortObject.yBytesData, 0, mData, 0, yuvResortObject.yBytesData.length);
					// Same V-then-U interleave as the planar path.
					int uLen = 0;
					for (int i = Ylen+1; i < Uvlen; i+=2){
						mData[i] = yuvResortObject.uBytesData[uLen];
						uLen++;
					}
					uLen = 0;
					for (int i = Ylen; i < Uvlen; i+=2){
						mData[i] = yuvResortObject.vBytesData[uLen];
						uLen++;
					}
				}

			} else if(planes[1].getPixelStride() > 1){
				// Y
				ByteBuffer ybuf = planes[0].getBuffer();
				// Semi-planar chroma: the V plane buffer is copied as is right after the luma,
				// taken to already hold alternating V and U bytes, and the U buffer's last byte is
				// appended after it.
				ybuf.get(mData, 0, Ylen);
				// VU
				ByteBuffer vBuffer = planes[2].getBuffer();
				int uvLen = 0 + Ylen;
				int vLen = vBuffer.remaining();
				vBuffer.get(mData, uvLen, vLen);
				//最后一个字节为U值
				ByteBuffer uBuffer = planes[1].getBuffer();
				int uLast = uBuffer.remaining()-1;
				uBuffer.position(uLast);
				uvLen = uvLen + vLen;
				uBuffer.get(mData, uvLen, 1);
			}

            // Light estimate is computed from the filled buffer with a sample skip of 10.
            float lightEstimation = LightingEstimation.getPixelIntensity( mData                        //byte[] yuvdata,
                    ,width                      //int imageWidth,
                    ,height                     //int imageHeight,
                    ,10                         //int skipSample
            );
            ImageFrame.ImageFrameBuilder frameBuilder = ImageFrame.createBuilder();
            // setData gets a clone, so the frame keeps its own bytes while mData is overwritten by
            // the next image.
            frameBuilder.setFormat(3)
                    .setCallbackTime(callbackTimeNano)
                    .setCaptureTime(captureTimeNano)
                    .setFrameId(mFrameId)
                    .setWidth(width)
                    .setHeight(height)
                    .setData(mData.clone())
                    .setLightEstimate(lightEstimation)
                    .setIsFrontCamera(mFrontCamera);

            // provideFrame calls the listener synchronously on the handler thread, and the image
            // is closed only afterwards; with the reader's limit of one image, no new image can be
            // acquired until then.
            provideFrame(frameBuilder.build());

            img.close();
            mFrameId++;
            
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            // An IllegalStateException, as when more images are acquired than the reader's limit,
            // is logged and that image is skipped.
            try {
                processNextImage(reader);
            } catch (IllegalStateException e) {
                Log.d(TAG, "onImageAvailable: IllegalStateException " + e.getMessage());
            }
        }
    };

    /**
     * Holds the Y, U and V bytes split from the planes of a YUV_420_888 image.
     */
    class YuvResortObject {
        byte[] yBytesData;
        byte[] uBytesData;
        byte[] vBytesData;
    }
    /**
     * Copies each plane of Y/U/V data of a yuv_420_888 image into its own byte array,
     * dropping row and pixel stride padding. Closes the image.
     */
    private YuvResortObject getBytesFromImageAsType(Image image) {
        try {
            YuvResortObject yuvResortObjec = new YuvResortObject();
            Image.Plane[] planes = image.getPlanes();
            int imgwidth = image.getWidth();
            int imgheight = image.getHeight();
            int imgsize = imgwidth * imgheight;
            // Read image data
            byte[] yuvBytes = new byte[imgsize * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888)/8];
            // Sizes assume 4:2:0 subsampling: width*height luma bytes and a quarter of that for
            // each chroma plane.
            byte[] yBytes = new byte[imgsize];
            byte[] uBytes = new byte[imgsize / 4];
            byte[] vBytes = new byte[imgsize / 4];
            int offset = 0;
            int uvoffset = 0;
            int vuoffset = 0;
            // Loop through planes of YUV_420_888
            for (int i = 0; i < planes.length; i++)
            {
                int pixelStride = planes[i].getPixelStride();
                int rowStride = planes[i].getRowStride();
                ByteBuffer buffer = planes[i].getBuffer();
                // The whole plane buffer is copied to an array so rows can be indexed by stride.
                byte[] bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                Log.e(TAG, "i="+i+",bytes.length="+bytes.length+",rowStride="+rowStride);
                if (i == 0) {
                    int srcOffset = 0;
                    // Each luma row copies width bytes, then advances the source by the full row
                    // stride, dropping padding at row ends.
                    for (int row = 0; row < imgheight; row++) {
                        System.arraycopy(bytes, srcOffset, yuvBytes, offset, imgwidth);
                        srcOffset += rowStride;
                        offset += imgwidth;
                    }
                    System.arraycopy(yuvBytes,0,yBytes,0,imgsize);
                } else if (i == 1) {
                    //将U、V数据分别存到uBytes、vBytes中
                    int srcOffset = 0;
                    // Each chroma row takes width/2 samples, one every pixelStride bytes, then
                    // jumps to the next row start. With stride 2 the samples span width bytes, so
                    // the jump adds rowStride - width; width 640 with rowStride 704 gives 640 + 64
                    // = 704. With stride 1 they span width/2.
                    for (int row = 0; row < imgheight/2; row++) {
                        for (int col = 0; col < imgwidth/2; col++) {
                            uBytes[uvoffset++] = bytes[srcOffset];
                            srcOffset += pixelStride;
                        }
                        if(pixelStride == 2){
                            srcOffset += rowStride - imgwidth;
                        } else if (pixelStride == 1) {
                            srcOffset += rowStride - imgwidth/2;
                        }
                    }
                } else if (i==2){
                    // The V plane is walked the same way into vBytes.
                    int srcOffset = 0;
                    for (int row = 0; row < imgheight/2; row++) {
                        for (int col = 0; col < imgwidth/2; col++) {
                            vBytes[vuoffset++] = bytes[srcOffset];
                            srcOffset += pixelStride;
                        }
                        if(pixelStride == 2){
                            srcOffset += rowStride - imgwidth;
                        } else if (pixelStride == 1) {
                            srcOffset += rowStride - imgwidth/2;
                        }
                    }
                }
            }
            image.close();
            // YUV_420_SP
            for (int i=0;i<vBytes.length;i++){
                yuvBytes[offset++] = uBytes[i];
                yuvBytes[offset++] = vBytes[i];
            }
            yuvResortObjec.yBytesData=yBytes;
            yuvResortObjec.uBytesData=uBytes;
            yuvResortObjec.vBytesData=vBytes;

            return yuvResortObjec;
        } catch (Exception ex) {
            // Any exception closes the image and returns null.
            if (image != null) {
                image.close();
            }
            return null;
        }
    }

    /**
     * onStarted runs on the executor thread; once requestStop has nulled the executor, this does
     * nothing.
     */
    private void notifyStarted(){
        if(null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mFrameRequestCbk != null) {
                        mFrameRequestCbk.onStarted(CameraApi2Provider.this);
                    }
                }
            });
        }

    }
    /**
     * Errors are delivered on the executor thread and dropped once requestStop has nulled the
     * executor.
     */
    private void postError(final int errCode , final String errDesc){
        if(null != mCallbackExecutor) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if(mFrameRequestCbk != null){
                        mFrameRequestCbk.onError(CameraApi2Provider.this,errCode,errDesc);
                    }
                }
            });
        }
    }

    /**
     * Ends a pending open. If a stop came while it was pending, closes the device and quits the
     * handler looper that doStop left running.
     */
    private boolean closeIfStopRequested(CameraDevice device) {
        // Runs on the handler thread from a device callback, so myLooper is that thread's looper,
        // and it clears the pending flag in every case. Example: requestStop before onOpened makes
        // doStop see openPending true and a null device, so it leaves the looper running; onOpened
        // then finds both flags set, closes the device, quits the looper and returns true.
        synchronized (mOpenLock) {
            boolean stop = mOpenPending && mStopRequested;
            mOpenPending = false;
            if (stop) {
                device.close();
                Looper.myLooper().quit();
            }
            return stop;
        }
    }

    /**
     * Needs the handler from requestStart, since the reader listener and device callbacks are
     * bound to it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openCamera(int width, int height){
        Context context = mContext.get();

        if( context == null ){
            postError(ERR_NOT_ACCESSABLE,"context is null");
            return;
        }

        // The reader holds at most one acquired image at a time.
        mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888,1 );
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener,mPreviewHandler);

        // Camera id is "1" for the front camera and "0" otherwise, not looked up by lens facing.
        String camId = mFrontCamera ? "1" : "0";
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        printCameraCharacteristics(cameraManager,camId);
        try {
            // The flag is set before openCamera, so a stop racing the open keeps the looper alive
            // for the callback.
            synchronized (mOpenLock) {
                mOpenPending = true;
            }
            cameraManager.openCamera(camId, DeviceStateCallback, mPreviewHandler);
        } catch (CameraAccessException | SecurityException e) {
            // After a failed open no callback will come, so the flag is cleared and a later doStop
            // quits the looper itself.
            synchronized (mOpenLock) {
                mOpenPending = false;
            }
            e.printStackTrace();
            postError(ERR_NOT_ACCESSABLE,e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void doStop(){
        // Runs on the executor thread. The device is closed and its close awaited first, while the
        // handler thread still runs to deliver onClosed; only then are the reader and thread
        // released.
        boolean openPending;
        synchronized (mOpenLock) {
            mStopRequested = true;
            openPending = mOpenPending;
        }
        if( mCameraDevice != null ){

            // close() and the reset of mCameraClosed both happen while holding the device's
            // monitor, and wait() releases it, so onClosed cannot set the flag before this loop
            // waits. Each wait lasts at most 100 ms before the flag is rechecked; an interrupt is
            // printed and waiting continues.
            synchronized (mCameraDevice) {
                mCameraDevice.close();
                mCameraClosed = false;
                while (!mCameraClosed){
                    try {
                        mCameraDevice.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            mCameraDevice = null;
        }
        if( mImageReader != null ){
            mImageReader.close();
            mImageReader = null;
        }

        if(null != mHandlerThread){
            // While an open is pending the looper stays alive for its callback, which then closes
            // the device and quits the looper.
            if (!openPending) {
                mHandlerThread.quit();
            }
            mHandlerThread = null;
            mPreviewHandler = null;
        }

        // onStopped is called directly here, on the executor thread.
        if(null != mFrameRequestCbk ) {
            mFrameRequestCbk.onStopped(this);
        }

    }

    /**
     * Clears any earlier stop so a new open is not closed on arrival, and creates a fresh executor
     * and handler thread on each call; with an invalid size the thread is still started but no
     * open is attempted.
     */
    @Override
    public void requestStart(FrameRequestCallback cbk) {
        mFrameRequestCbk = cbk;
        synchronized (mOpenLock) {
            mStopRequested = false;
        }
        mCallbackExecutor = Executors.newSingleThreadExecutor();
        mHandlerThread = new HandlerThread("Camera_2");
        mHandlerThread.start();
        mPreviewHandler = new Handler(mHandlerThread.getLooper());
        if( mCameraWidth > 0 && mCameraHeight > 0 )
            openCamera(mCameraWidth, mCameraHeight);
        else
            postError(ERR_INVALID_REQUEST, "invalid requested width or height (w, h): (" + mCameraWidth + ", " + mCameraHeight + ")" );
    }

    /**
     * doStop is queued before shutdown, which still lets it run; nulling the field makes a second
     * call before the next start a no-op.
     */
    @Override
    public void requestStop() {
        if(null != mCallbackExecutor ){
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doStop();
                }
            });
            mCallbackExecutor.shutdown();
            mCallbackExecutor = null;
        }

    }

    /**
     * Logs characteristics and sets mbLegacyCamera from the hardware level; a
     * CameraAccessException is printed and leaves the flag unchanged.
     */
    private void printCameraCharacteristics(CameraManager cameraManager,String camId){
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camId);

            int timeSource = characteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
            Log.d(TAG,"TIMESTAMP_SOURCE: "+timeSource);

            float[] focus = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            Log.d(TAG, "camera focus lens: "+ Arrays.toString(focus));
            float maxFocus = 0.0f;
            // Largest available focal length, used only for logging.
            for (float f:focus){
                if (maxFocus < f) maxFocus = f;
            }
            Log.d(TAG, "camera max focus lens: "+ maxFocus);

            Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Log.d(TAG, Arrays.toString(ranges));

            characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
            Integer hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if( hardwareLevel != null ){
                mbLegacyCamera = (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            }
            Log.d(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL:" + hardwareLevel);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

}
