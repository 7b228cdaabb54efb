/*
 * Registers itself with the Android SensorManager for the gravity, gyroscope, accelerometer and
 * magnetic field sensors. It rebases each event timestamp onto the elapsedRealtimeNanos clock,
 * wraps the event in a new SensorEventData, and passes it to each added listener that accepts the
 * sensor type. resume() registers and stop() unregisters, and both do nothing once the held
 * Context has been collected. The clock offset is measured once, on the first event, and then kept
 * for the object's lifetime.
 */
package com.tencent.tar.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InertialProviderImpl implements SensorEventListener, InertialProvider {

    private static final int[] RUNNING_DEVICES = {Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};
    /**
     * Sampling periods in microseconds, one for each entry of RUNNING_DEVICES at the same index;
     * 10000 us is 10 ms.
     */
    private static final int[] RUNNING_DEVICES_DELAYS = {10000, 10000, 10000, 10000};

    private List<EventListener> mEventListeners = new ArrayList<EventListener> ();
    private WeakReference<Context> _context;

    /**
     * A value of -1 means no offset has been measured yet; the first event replaces it with system
     * time minus sensor time.
     */
    private long mTimestampDiff = -1;

    public InertialProviderImpl(Context context) {
        _context = new WeakReference<>(context);
    }

    @Override
    public void addEventListener(final EventListener listener) {
        // A duplicate add is ignored, so a listener receives each event at most once.
        if(mEventListeners.contains(listener)) return;
        mEventListeners.add(listener);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onSensorChanged(SensorEvent event) {

        int type = event.sensor.getType();

        long systemTime = SystemClock.elapsedRealtimeNanos();
        long eventTime = event.timestamp;

        if(mTimestampDiff == -1) {
            mTimestampDiff = systemTime - eventTime;
            Log.d("TarSDKLog", "first create timediff mTimestampDiff = " + mTimestampDiff + ", system nano = " + systemTime + ", sensorNano = " + eventTime);
        }

        // If the offset-corrected time is more than 10 ms (10,000,000 ns) from now, the current
        // time is used instead. For example, offset 5,000, event 1,000,000 and system 1,003,000
        // differ by 2,000 ns, so the timestamp becomes 1,005,000.
        if (Math.abs(eventTime + mTimestampDiff - systemTime) > 10000000.0D) {
            // The SensorEvent's own timestamp field is overwritten before the event is wrapped, so
            // every listener sees the adjusted value.
            event.timestamp = systemTime;
        } else {
            event.timestamp += mTimestampDiff;
        }

        for (int i = 0; i < mEventListeners.size(); ++i) {
            EventListener listener = mEventListeners.get(i);
            if(listener.isDeviceNeeded(type)) {
                listener.onSensorChanged(new SensorEventData(event));
            }
        }
    }

    @Override
    public void resume() {
        Context c = _context.get();
        if(c == null) return;
        SensorManager sensorManager = (SensorManager)c.getSystemService(Context.SENSOR_SERVICE);

        for(int i = 0; i < RUNNING_DEVICES.length; ++i) {
            sensorManager.registerListener(this,sensorManager.getDefaultSensor(RUNNING_DEVICES[i]),RUNNING_DEVICES_DELAYS[i]);
        }
    }

    @Override
    public int[] runningDevices() {
        return RUNNING_DEVICES;
    }

    @Override
    public void stop() {
        Context c = _context.get();
        if(c != null) {
            SensorManager sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
        }
    }
}
