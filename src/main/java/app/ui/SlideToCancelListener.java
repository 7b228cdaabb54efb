/*
 * Touch listener that turns a drag during a long press into a cancel gesture. On down it stores
 * the start point. On each move it decides from the distance travelled whether releasing now would
 * cancel, and tells the UI manager so the title can change. On up it cancels the current translate
 * session and reports an event if the last move said so, then clears the flag. handleSlide applies
 * the same steps to an event passed in directly.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.EventReporter;

import logging.Logger;
import translate2.MainLogicStatusManager;

public class SlideToCancelListener implements View.OnTouchListener {
    private boolean canceling = false;
    private int minDuration = 200;
    /**
     * Start point of the current gesture, kept between events.
     */
    float downX, downY;
    private static int thresholdX = 100;
    private static int thresholdY = 30;

    public SlideToCancelListener(Context context){

    }

    public void handleSlide(View v, MotionEvent e){

        int action = e.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = downX - e.getX();
                float moveY = downY - e.getY();

                // Cancels when the finger is more than 100px away vertically, or more than 30px
                // vertically and at least 100px horizontally; direction does not matter since
                // absolute values are used. E.g. 40px up and 120px left cancels; 40px up alone
                // does not.
                if ((Math.abs(moveY) > thresholdX) || ((Math.abs(moveY) > thresholdY) && (Math.abs(moveX) >= thresholdX))){
                    canceling = true;
                }
                else {
                    canceling = false;
                }

                MainActivityUIMgr.getInstance().updateLongPressTitle(canceling);

                break;

            case MotionEvent.ACTION_UP:
                if (canceling) {
                    Logger.log("slide to cancel current audio session", "SlideListener.java",
                            "onSlideListener", 62);
                    MainLogicStatusManager.getInstance().cancelCurrentTranslateSession();

                    EventReporter.getInstance().trackSimpleEvent(EventReporter.slideUpToCancel);
                }
                // The flag is cleared on every release, so the next gesture starts out not
                // canceling.
                canceling = false;
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = downX - event.getX();
                float moveY = downY - event.getY();

                if ((Math.abs(moveY) > thresholdX) || ((Math.abs(moveY) > thresholdY) && (Math.abs(moveX) >= thresholdX))){
                    canceling = true;
                }
                else {
                    canceling = false;
                }

                MainActivityUIMgr.getInstance().updateLongPressTitle(canceling);

                break;

            case MotionEvent.ACTION_UP:
                if (canceling) {
                    Logger.log("slide to cancel current audio session", "SlideListener.java",
                            "onSlideListener", 62);
                    MainLogicStatusManager.getInstance().cancelCurrentTranslateSession();

                    EventReporter.getInstance().trackSimpleEvent(EventReporter.slideUpToCancel);
                }
                canceling = false;
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
