/*
 * Watches a light sensor and treats the first value of each reading as lux. Whenever lux is below
 * 30, it asks HandlerHolder to post its delayed 234 message. Accuracy changes are ignored.
 */
package app.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class LightSensorListener implements SensorEventListener {
    @Override
    public void onSensorChanged(SensorEvent event) {

        float acc = event.accuracy;
        float lux = event.values[0];

        new StringBuffer()
                .append("acc ----> " + acc)
                .append("\n")
                .append("lux ----> " + lux)
                .append("\n");

        if (lux < 30) {
            HandlerHolder.getInstance().sendDelayedDismiss();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
