/*
 * Wraps a ViewPager in a frame that does not clip its children, and reports each finger lift
 * inside the frame as a click on the current page.
 */
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for Android-Coverflow's container: a frame around a ViewPager (its first child, or
 * one it adds) that passes a tap to its listener with the current page.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager pager;
    private PageItemClickListener listener;

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getViewPager();
    }

    public ViewPager getViewPager() {
        if (pager == null) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child instanceof ViewPager) {
                pager = (ViewPager) child;
            } else {
                pager = new ViewPager(getContext());
                addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return pager;
    }

    public void setPageItemClickListener(PageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && pager != null) {
            listener.onItemClick(this, pager.getCurrentItem());
        }
        return super.onInterceptTouchEvent(ev);
    }
}
