/*
 * A LinearLayout that claims its touch stream from its parent by default and hands it back only on
 * a clearly vertical drag. On DOWN it records the start point and blocks parent interception. On
 * each MOVE it compares the offsets from that point against the system touch slop.
 */
package com.qb.qtranslator.business.tab.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HorizontalLinearLayout extends LinearLayout {

    // 系统最小滑动距离
    private int touchSlop;

    int downX;
    int downY;

    public HorizontalLinearLayout(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // xDistance holds the vertical offset and yDistance the horizontal one. With
                // touchSlop 8, moving 20 down and 5 sideways gives 20 > 8 and 5 < 16, so the
                // parent may intercept. Moving 20 down and 16 sideways keeps it blocked.
                int xDistance = (int) ev.getY() - downY;
                int yDistance = (int) ev.getX() - downX;
                if (Math.abs(xDistance) > touchSlop && Math.abs(yDistance) < touchSlop * 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
