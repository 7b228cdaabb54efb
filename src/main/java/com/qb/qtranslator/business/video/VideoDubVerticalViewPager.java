/*
 * A vertical pager whose swiping can be switched off at runtime with setScroll. While
 * scrollEnabled is false, both the intercept and touch handlers return false without asking the
 * base pager. Gestures then reach child views and the pager never moves by drag.
 */
package com.qb.qtranslator.business.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VideoDubVerticalViewPager extends VerticalViewPager {

    private boolean scrollEnabled = true;

    public VideoDubVerticalViewPager(Context context) {
        super(context);
    }

    public VideoDubVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the event to the child view instead of starting a page drag.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setScroll(boolean enabled) {
        if (enabled) {
            scrollEnabled = true;
        } else {
            scrollEnabled = false;
        }
    }
}
