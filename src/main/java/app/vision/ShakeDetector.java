/*
 * Turns accelerometer readings into shake and steady events for registered listeners. start
 * registers for accelerometer events at game rate, and stop unregisters. onSensorChanged samples
 * at most every 100 ms and turns the change since the last sample into a speed. It calls
 * onDeviceShake on a fast change and onDeviceHoldOn after a run of calm samples.
 */
package app.vision;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

import logging.Logger;

public class ShakeDetector implements SensorEventListener {

    private Context context;
    private ArrayList<DeviceEventListener> listeners;
    /**
     * A speed above this is a shake and below 50 is calm; values in between change nothing.
     */
    private int threshold;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private SensorManager sensorManager;
    /**
     * Calm samples counted since the last shake or steady event.
     */
    private int stableCount = 0;

    public ShakeDetector(Context context) {
        this.threshold = 200;
        this.stableCount = 0;
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listeners = new ArrayList<>();
    }

    private void notifyStable() {
        for (DeviceEventListener listener : listeners) {
            if (listener != null)
                listener.onDeviceHoldOn();
        }
    }

    private void notifyUnstable() {
        for (DeviceEventListener listener : listeners) {
            if (listener != null)
                listener.onDeviceShake();
        }
    }

    public void addListener(DeviceEventListener listener) {
        // Duplicates by equals are ignored, so each listener is notified once per event.
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeListener(DeviceEventListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (sensorManager == null) return;
        Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event compares against zero time and zero axes, and the huge interval drives
        // its speed near 0, so it counts as calm.
        long nowTime = System.currentTimeMillis();
        long timeInterval = nowTime - lastTime;
        // 100ms内不进行判断，减少传感器的压力
        if (timeInterval < 100L) {
            return;
        }
        lastTime = nowTime;
        float nowX = event.values[SensorManager.DATA_X];
        float nowY = event.values[SensorManager.DATA_Y];
        float nowZ = event.values[SensorManager.DATA_Z];
        float moveX = nowX - lastX;
        float moveY = nowY - lastY;
        float moveZ = nowZ - lastZ;
        lastX = nowX;
        lastY = nowY;
        lastZ = nowZ;
        // 检测力度值
        float speed = (float) Math.sqrt(moveX * moveX + moveY * moveY + moveZ * moveZ) / timeInterval * 10000.0F;
        Logger.debug("shakedetector------------- " + speed, "ShakeDetector.java", "onSensorChanged", 98);
        if (speed > threshold) {
            notifyUnstable();
            Logger.info("shakedetector====不稳定稳定****", "ShakeDetector.java", "onSensorChanged", 101);
            this.stableCount = 0;
        } else if (speed < 50) {
            // The counter must exceed 10. From 0, eleven calm samples raise it to 11, and the
            // twelfth calm sample notifies and resets it.
            if (stableCount > 10) {
                notifyStable();
                this.stableCount = 0;
                Logger.info("shakedetector====连续十次稳定%%%%%%%%%", "ShakeDetector.java", "onSensorChanged", 107);
            } else {
                stableCount++;
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
