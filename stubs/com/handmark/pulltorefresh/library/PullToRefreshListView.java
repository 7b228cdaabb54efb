/*
 * Calls the refresh listener when a touch is lifted after a drag of more than a tenth of the
 * list's height (at least one pixel; an 800-pixel list needs over 80) from its top or bottom edge,
 * then ignores pulls until onRefreshComplete. The library's list is instead a layout around a
 * ListView that draws a loading header or footer while it is pulled and refreshes on release past
 * that header's size.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for Android-PullToRefresh's list: a ListView that reports a drag of more than a
 * tenth of its height down from its first row or up from its last row.
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<ListView> listener;
    private float downY;
    private boolean refreshing = false;
    private OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        this.listener = listener;
    }

    /**
     * Like the library's list, which keeps the caller's listener and feeds it from its own, the
     * listener is first called on the next scroll event, not at once as ListView does.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (scrollListener == null) {
            super.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(android.widget.AbsListView view, int state) {
                    scrollListener.onScrollStateChanged(view, state);
                }

                @Override
                public void onScroll(android.widget.AbsListView view, int first, int count, int total) {
                    if (scrollListener != null) {
                        scrollListener.onScroll(view, first, count, total);
                    }
                }
            });
        }
        scrollListener = l;
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean atStart() {
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }

    private boolean atEnd() {
        return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                float threshold = Math.max(getHeight() / 10f, 1f);
                if (listener != null && !refreshing) {
                    if (dy > threshold && atStart() && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                        refreshing = true;
                        listener.onPullDownToRefresh(this);
                    } else if (-dy > threshold && atEnd() && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                        refreshing = true;
                        listener.onPullUpToRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
