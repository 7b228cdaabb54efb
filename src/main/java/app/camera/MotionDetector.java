/*
 * Decides whether the phone is being held still by comparing each three-axis reading with the one
 * before it. A change above 0.1 on any axis counts as movement. A still reading fires
 * notifications only when at least 1.5 s have passed since the baseline or the last notification.
 * Each such moment sends 232 through HandlerHolder. It also sends 230 first, but only once per
 * arming, and a Z change of at least 0.5 re-arms it.
 */
package app.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 检测手机是否保持静止
 */
public class MotionDetector implements SensorEventListener {

    /**
     * 静止阈值
     */
    private static float stillThreshold = 0.1f;
    /**
     * 移动阈值
     */
    private static float moveThreshold = 0.5f;
    /**
     * 初始化
     */
    private boolean initialized = false;
    /**
     * 上次检测时间
     */
    private long lastTime = 0;
    /**
     * 上次X轴读数
     */
    private float lastX = 0.0f;
    /**
     * 上次Y轴读数
     */
    private float lastY = 0.0f;
    /**
     * 上次Z轴读数
     */
    private float lastZ = 0.0f;

    /**
     * Starts true, so the first still period sends 230; it is cleared after sending and set again
     * only by a large Z change.
     */
    private boolean armed = true;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float xNew = values[0];
        float yNew = values[1];
        float zNew = values[2];

        // The first event has nothing to compare with, so it only records a baseline and starts
        // the timer.
        if (!this.initialized) {
            lastX = xNew;
            lastY = yNew;
            lastZ = zNew;
            // Only reached while the flag is false, so this flips it to true.
            this.initialized = !this.initialized;
            lastTime = System.currentTimeMillis();
        } else {
            // 直接获取三个分量上的加速度增量
            float dX = Math.abs(lastX - xNew);
            float dY = Math.abs(lastY - yNew);
            float dZ = Math.abs(lastZ - zNew);

            lastX = xNew;
            lastY = yNew;
            lastZ = zNew;

            // Measured from initialization or the last notification, not from the last movement.
            // For example, with a notification at t=0, shaking until t=2 s and the first still
            // reading at t=2.02 s, interval is 2.02 ≥ 1.5, so it fires at once.
            long timeSpan = System.currentTimeMillis() - lastTime;
            float interval = timeSpan / 1000.0f;


            // 移动手机
            if (dZ >= moveThreshold) {
                armed = true;
            }
            // 当加速度的增量大于指定的阈值，认为手机在晃动
            if (dX > stillThreshold || dY > stillThreshold || dZ > stillThreshold) {

            }
            // 静止
            else {
                // Resetting lastTime keeps notifications to about one every 1.5 s while the phone
                // stays still.
                if (interval >= 1.5) {
                    lastTime = System.currentTimeMillis();
                    if (armed) {
                        HandlerHolder.getInstance().sendPrepareMessage();
                        armed = false;
                    }
                    HandlerHolder.getInstance().sendShakeMessage();
                }
            }
        }
    }
}
