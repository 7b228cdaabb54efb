/*
 * Runs the per-frame pipeline for one tracking plugin chosen from the config. Camera frames arrive
 * through onFrameAvailable into a three-slot queue that drops the oldest frame when full, and
 * sensor events are buffered under a lock. A "track" thread started by resume() drains the queue,
 * gives the buffered sensor data and each frame to the plugin, times the work with the
 * PerformanceMeter and reports results to a NewFrameListener. stop() clears a flag the loop polls,
 * and reset() sets a flag the loop handles on its next frame. While the plugin's onCameraFrame
 * produces quick results, the loop's own results are not delivered.
 */
package com.tencent.tar.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.face.FacePlugin;
import com.tencent.tar.marker.MarkerPlugin;
import com.tencent.tar.markerless.MarkerlessPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SessionImpl{
    /**
     * The capacity of 3 bounds latency: onFrameAvailable evicts the oldest frame before adding a
     * new one, so the loop only sees the three newest frames.
     */
    private BlockingQueue<ImageFrame> mImageBuffer = new ArrayBlockingQueue<>(3);
    private List<InertialProvider.SensorEventData> mSensorDataBuffer = new ArrayList<>();
    private Object mSensorDataSync = new Object();
    private Thread mLoop;
    private WeakReference<Context> mContext;
    private NewFrameListener mFrameListener = null;
    private PerformanceMeter mMeter;
    private Config mConfig;
    /**
     * Set true in the constructor. stop() clears it to end the loop, and resume() sets it again
     * before starting a new thread.
     */
    private AtomicBoolean mValid = new AtomicBoolean(false);
    private boolean mReset;
    private TarPlugin mPlugin = null;
    /**
     * True while the plugin's onCameraFrame returns non-null results; during that time the loop
     * does not call onNewFrameReady itself.
     */
    private AtomicBoolean mUsingQuickFrame = new AtomicBoolean(false);

    public interface NewFrameListener {
        void onStarted();
        void onReset();
        void onError(int error);
        void onNewFrameReady(final Frame result);
    }

    public SessionImpl(Context context, Config config, NewFrameListener frameListener, PerformanceMeter meter) {
        mFrameListener = frameListener;
        mContext = new WeakReference<>(context);
        mConfig = config;
        mReset = false;
        // The flag starts true, so a resume() before any stop() starts a thread without joining an
        // earlier one.
        mValid.compareAndSet(false, true);
        mMeter = meter;

        // Only one plugin is created, checked in the order 259, 257, 260; if none of these options
        // is on, mPlugin stays null.
        if (mConfig.isEnabled(259)) {
            mPlugin = new MarkerlessPlugin(context, mConfig);
        } else if(mConfig.isEnabled(257)) {
            mPlugin = new MarkerPlugin(context, mConfig);
            Log.d("Session", "marker enabled");
        } else if (mConfig.isEnabled(260)) {
            Log.d("Session", "face mode: " + mConfig.getIntegerValue(262658));
            mPlugin = new FacePlugin(context, mConfig);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void doNative(ImageFrame imageFrame) {
        // On reset the plugin and meter are cleared, and the listener receives a frame built from
        // the image with no native result instead of a processed one.
        if(mReset){
            // reset all the tracking parameters
            mReset = false;
            mPlugin.reset();
            mMeter.reset();
            mFrameListener.onReset();
            Frame res = Frame.fromNativeResult(null, imageFrame, null);

            mFrameListener.onNewFrameReady(res);
        } else {
            mMeter.oneFrame();
            mMeter.recordOneFrameStart();

            Frame res;
            // Sensor data is passed only when option 267 is on, and the buffer is cleared after
            // each frame, so each batch reaches the plugin once, just before the frame that
            // follows it.
            if (!mConfig.isEnabled(262)) {
                if (mConfig.isEnabled(267)) {
                    synchronized (mSensorDataSync) {
                        mPlugin.onSendSensorData(mSensorDataBuffer);
                        mSensorDataBuffer.clear();
                    }
                }
                res = mPlugin.onFrame(imageFrame);
            } else {
                // just receive image data, but do nothing with the algorithm
                res = mPlugin.GetTinyEmptyFrame(imageFrame);
            }

            // a reset requested while the frame was processed discards this result
            if(mReset) return;

            // A null result skips recordOneFrameEnd, so that frame is neither counted nor timed,
            // and nothing is delivered.
            if (res != null) {
                mMeter.recordOneFrameEnd(mConfig.isEnabled(196878));
                if(!this.mUsingQuickFrame.get()) {
                    mFrameListener.onNewFrameReady(res);
                }
                // Result codes -30004 and -30006 also send onReset to the listener; the plugin
                // itself is not reset here.
                if(res.getResultCode() == -30004 || res.getResultCode() == -30006) {
                    mFrameListener.onReset();
                }
            }
        }
    }

    private void doLoop() {
        // With option 266 off there is no frame loop: the plugin is only initialized, onStarted is
        // sent, and the thread ends.
        if (mConfig.isEnabled(266)) {
            if (mFrameListener == null) {
                return;
            }
            // Initialization runs on the track thread, so initialize, each onFrame call and
            // release all run on that same thread.
            mPlugin.initialize();
            if (mConfig.isEnabled(265)) {
                mPlugin.startProfiler();
            }
            mFrameListener.onStarted();

            while (mValid.get()) {
                int timeout = 10;
                ImageFrame imageFrame = null;
                try {
                    // The 10 ms poll timeout lets the loop notice a cleared mValid within about 10
                    // ms even when no frames arrive.
                    imageFrame = mImageBuffer.poll(timeout, TimeUnit.MILLISECONDS);
                    if (imageFrame != null) {
                        doNative(imageFrame);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The plugin is released only after the loop ends, which is why resume() joins a
            // stopped thread before starting another.
            mPlugin.release();
            if(mConfig.isEnabled(265)) {
                mPlugin.stopProfiler();
            }
        } else {
            mPlugin.initialize();
            if (mFrameListener != null) {
                mFrameListener.onStarted();
            }
        }
    }

    private void startLoop() {
        mLoop = new Thread("track") {
            @Override
            public void run() {
                doLoop();
            }
        };
        mLoop.start();
    }

    public void onFrameAvailable(ImageFrame data) {

        // Making room first lets offer succeed, so the newest frame replaces the oldest instead of
        // being refused.
        if (mImageBuffer.remainingCapacity() == 0) {
            mImageBuffer.poll();
        }
        mImageBuffer.offer(data);

        // oneStep detecting
        Frame quickFrame = mPlugin.onCameraFrame(data);
        if (quickFrame != null) {
            this.mUsingQuickFrame.compareAndSet(false, true);
            mFrameListener.onNewFrameReady(quickFrame);
        } else {
            this.mUsingQuickFrame.compareAndSet(true, false);
        }
    }

    public void onSensorDataAvailable(InertialProvider.SensorEventData event) {
        synchronized (mSensorDataSync) {
            mSensorDataBuffer.add(event);
        }
    }

    public void reset() {
        mReset = true;
    }

    public void resume() {
        // A stopped track thread must finish (and release the plugin) before a new one starts.
        if (mLoop != null && !mValid.get()) {
            boolean interrupted = false;
            while (mLoop.isAlive()) {
                try {
                    mLoop.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        mValid.compareAndSet(false, true);
        startLoop();
    }

    public SessionHelper getHelper(){
        if (mPlugin != null) {
            return mPlugin.getHelper();
        } else {
            return null;
        }
    }

    public PerformanceMeter getPerformanceMeter(){
        return mMeter;
    }

    public void getProjectionMatrix(final int rotate, final int cameraWidth, final int cameraHeight, final float nearClip, final float farClip, float[] res) {
        mPlugin.getProjectionMatrix(rotate, cameraWidth, cameraHeight, nearClip, farClip, res);
    }

    public int hitTest(final float x, final float y, final int width, final int height, float[] resources, int[] result, int[] action) {
        // Screen coordinates are divided by the view size before the plugin sees them; for
        // example, x=540 in a view 1080 wide becomes 0.5.
        return mPlugin.hitTest(x / width, y / height, resources, result, action);
    }

    public void stop(){
        // Only clears the flag and does not wait: the loop exits within one poll timeout and then
        // releases the plugin.
        mValid.compareAndSet(true, false);
    }
}
