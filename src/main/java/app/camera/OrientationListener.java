/*
 * Maps raw orientation degrees onto four rotation steps and calls the subclass's onRotationChanged
 * only when the step changes. Angles within 30 degrees of 0, 90, 180 or 270 give steps 0 to 3. The
 * gaps between them give -1, which updates currentRotation without firing. So returning to the
 * same step after a gap fires again: 10, then 45, then 10 reports 0 twice.
 */
package app.camera;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.concurrent.locks.ReentrantLock;

public abstract class OrientationListener extends OrientationEventListener {
    private volatile int state = 0;
    public int currentRotation = -1;
    private ReentrantLock lock = new ReentrantLock(true);
    private Context context;

    public OrientationListener(Context context) {
        super(context);
        this.context = context;
    }

    private void dispatchRotation(int rot) {
        onRotationChanged(rot);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Stays -1 for the 30-degree gaps, for example 45 or 130.
        int rot = -1;
        if (orientation >= 330 || orientation < 30) {
            rot = 0;
        } else if (orientation >= 60 && orientation < 120) {
            rot = 1;
        } else if (orientation >= 150 && orientation < 210) {
            rot = 2;
        } else if (orientation >= 240 && orientation < 300) {
            rot = 3;
        }
        if (currentRotation != rot) {
            // OrientationEventListener reports -1 when orientation is unknown. Since -1 < 30 maps
            // to step 0 above, this check keeps such readings from changing the state.
            if(orientation != -1){
                currentRotation = rot;
                if (currentRotation != -1)
                    dispatchRotation(currentRotation);
            }
        }
    }


    public abstract void onRotationChanged(int newRot);

}
