/*
 * A RecyclerView meant for a horizontal list inside a scrolling parent and a ViewPager. Each event
 * first sets whether the direct parent may intercept, based on the direction of the latest move
 * step. Then the nearest ViewPager ancestor is always asked not to intercept, so swipes in this
 * list do not turn the pager.
 */
package com.qb.qtranslator.business.tab.practice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Raw screen position of the previous DOWN or MOVE. Screen coordinates do not shift when this
     * view itself moves during the gesture.
     */
    int lastRawX = 0;
    int lastRawY = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 不允许父类拦截该事件
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the step since the previous MOVE, not since DOWN, in raw screen
                // coordinates. The first MOVE compares against the DOWN position. A
                // step that is more vertical than horizontal lets the parent intercept.
                if (Math.abs(rawX - lastRawX) + 0 < Math.abs(rawY - lastRawY) + 0) {
                    // 允许父类拦截该事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 不允许父类拦截该事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
        }

        // 不允许外层ViewPager拦截该事件
        ViewParent viewParent = this;
        // Runs for every action, including UP and CANCEL, and stops at the first ViewPager found
        // above this view.
        while (true) {
            viewParent = viewParent.getParent();
            if (viewParent instanceof ViewPager) {
                viewParent.requestDisallowInterceptTouchEvent(true);
                break;
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
