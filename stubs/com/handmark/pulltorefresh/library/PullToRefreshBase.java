package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Stand-in for Android-PullToRefresh's base: a scrolling view that tells a listener when it is
 * pulled past its start or its end.
 */
public interface PullToRefreshBase<T extends View> {

    enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    void setMode(Mode mode);

    void onRefreshComplete();
}
