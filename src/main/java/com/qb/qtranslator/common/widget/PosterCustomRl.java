package com.qb.qtranslator.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The poster editor's root: a RelativeLayout that watches the touches passing through it and tells
 * a listener when one is a downward swipe (further down than across, beyond the touch slop). The
 * touches still reach the children.
 */
public class PosterCustomRl extends RelativeLayout {

    public interface SwipeDownListener {
        void onSwipeDown();
    }

    private final int touchSlop;
    private SwipeDownListener swipeDownListener;
    private float downX;
    private float downY;
    private boolean reported;

    public PosterCustomRl(Context context) {
        this(context, null);
    }

    public PosterCustomRl(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDetectSwipeDownCallback(SwipeDownListener listener) {
        swipeDownListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (!reported && ev.getPointerCount() == 1 && dy > touchSlop
                        && dy > Math.abs(ev.getX() - downX) && swipeDownListener != null) {
                    reported = true;
                    swipeDownListener.onSwipeDown();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
