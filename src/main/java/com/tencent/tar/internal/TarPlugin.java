/*
 * Abstract contract for a tracking plugin driven by a session, which initializes it, feeds it
 * sensor batches and frames, asks it for projection matrices and hit tests, and resets and
 * releases it. The config and the optional performance meter are held only through weak
 * references, so a subclass must expect get() to return null once nothing else refers to them.
 */
package com.tencent.tar.internal;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;

import java.lang.ref.WeakReference;
import java.util.Collection;

public abstract class TarPlugin {

    protected WeakReference<Config> mConfig;
    /**
     * Starts as an empty reference, so get() returns null until setMeter is called.
     */
    protected WeakReference<PerformanceMeter> mMeter = new WeakReference<>(null);

    public TarPlugin(Config config){
        this.mConfig = new WeakReference<>(config);
    }

    public abstract Frame GetTinyEmptyFrame(ImageFrame imageFrame);

    public abstract Frame onFrame(ImageFrame imageFrame);

    public abstract SessionHelper getHelper();

    public abstract void onSendSensorData(Collection<InertialProvider.SensorEventData> sensorDataCollection);

    public abstract void reset();

    public abstract void initialize();

    public abstract void release();

    public abstract void startProfiler();

    public abstract void stopProfiler();

    public abstract int pluginId();

    public abstract String pluginName();

    /**
     * Writes the projection matrix for the given rotation, camera size and clip planes into res.
     */
    public abstract void getProjectionMatrix(int rotate, int cameraWidth, int cameraHeight, float nearClip, float farClip, float[] res);

    /**
     * The default returns 0 and writes nothing into the arrays; subclasses override it to report
     * hits.
     */
    public int hitTest(final float x, final float y, final float[] matrix, int[] hitResultIds, int[] hitResultCount){
        return 0;
    }

    public abstract Frame onCameraFrame(ImageFrame imageFrame);

    public void setMeter(PerformanceMeter meter){
        mMeter = new WeakReference<>(meter);
    }
}
