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
