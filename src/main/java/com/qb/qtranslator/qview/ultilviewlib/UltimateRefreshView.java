/*
 * Places the content child to fill the view, the header just above its top edge and the footer
 * just below its bottom edge, then brings them into sight by scrolling the whole container.
 * onInterceptTouchEvent watches for a vertical drag past the touch slop while the content cannot
 * scroll further that way, and switches to a pull state. From then on onTouchEvent scrolls by half
 * the finger's travel and tells the adapter the distance. A release past the header's or footer's
 * height holds the view open in a refreshing state until a finish call resets it.
 */
package com.qb.qtranslator.qview.ultilviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import nd.BaseRefreshAdapter;

/**
 * Pull-to-refresh and load-more container around one scrolling child (declared in the layout).
 * Pulling down while the child is at its top shows the header; pulling up while it is at its end
 * shows the footer. Released past the header's (footer's) height, the view stays open and the
 * listener is called until finishHeaderRefresh (finishFooterRefresh).
 */
public class UltimateRefreshView extends FrameLayout {

    /**
     * Called once, from inside touch handling, on the release that starts a header refresh.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(UltimateRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(UltimateRefreshView view);
    }

    /**
     * State goes from IDLE to a PULL state in onInterceptTouchEvent, then to a REFRESHING state on
     * a release past the limit, and back to IDLE only through reset. While refreshing, no new pull
     * can start, because interception needs IDLE.
     */
    private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, HEADER_REFRESHING = 3, FOOTER_REFRESHING = 4;

    private BaseRefreshAdapter headerAdapter, footerAdapter;
    private View headerView, footerView;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private final int touchSlop;
    private int state = IDLE;
    /**
     * Y of the last ACTION_DOWN seen while intercepting; both the slop test and the pull distance
     * are measured from it.
     */
    private float downY;
    /**
     * Current pull in pixels, half the finger's travel, compared with the header or footer height
     * on release.
     */
    private int distance;

    public UltimateRefreshView(Context context) {
        this(context, null);
    }

    public UltimateRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBaseHeaderAdapter(BaseRefreshAdapter adapter) {
        headerAdapter = adapter;
        // The adapter's view is created at once, so the adapter must not be null; any earlier
        // header view is removed first.
        headerView = replace(headerView, adapter.createView());
    }

    /** The default footer: a spinner. */
    public void setBaseFooterAdapter() {
        // The spinner shows as soon as a pull starts and stays until onReset, so it looks the same
        // for a short pull and one past the height.
        footerAdapter = new BaseRefreshAdapter(getContext()) {
            private ProgressBar bar;

            @Override
            public View createView() {
                bar = new ProgressBar(getContext());
                bar.setVisibility(INVISIBLE);
                return bar;
            }

            @Override
            public void onReset() {
                bar.setVisibility(INVISIBLE);
            }

            @Override
            public void onRefreshing() {
                bar.setVisibility(VISIBLE);
            }

            @Override
            public void onPull(int distance) {
                bar.setVisibility(VISIBLE);
            }

            @Override
            public void onPullPastHeight(int distance) {
                bar.setVisibility(VISIBLE);
            }
        };
        footerView = replace(footerView, footerAdapter.createView());
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void finishHeaderRefresh() {
        if (headerAdapter != null) {
            headerAdapter.onReset();
        }
        // reset sets IDLE even if no refresh was running, and snaps the scroll back without
        // animation.
        reset();
    }

    public void finishFooterRefresh() {
        if (footerAdapter != null) {
            footerAdapter.onReset();
        }
        reset();
    }

    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        // Full width and its own height; onLayout then places it outside the visible area.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * With only header and footer as children this returns null, and no pull can start.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void reset() {
        state = IDLE;
        distance = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        View content = content();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (headerView != null) {
            // Laid out above the top edge by its measured height, so it only shows when the view
            // is scrolled to a negative Y.
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE && content != null) {
            float dy = ev.getY() - downY;
            // canScrollVertically(-1) being false means the content is already at its top, so the
            // drag belongs to the header.
            if (dy > touchSlop && headerAdapter != null && !content.canScrollVertically(-1)) {
                state = PULL_HEADER;
            } else if (dy < -touchSlop && footerAdapter != null && !content.canScrollVertically(1)) {
                state = PULL_FOOTER;
            }
        }
        // True takes the rest of the gesture away from the content; while refreshing this is
        // false, so the content still gets touches.
        return state == PULL_HEADER || state == PULL_FOOTER;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != PULL_HEADER && state != PULL_FOOTER) {
            return super.onTouchEvent(ev);
        }
        boolean header = state == PULL_HEADER;
        BaseRefreshAdapter adapter = header ? headerAdapter : footerAdapter;
        // Uses the laid-out height: a 120 px header needs a 240 px drag to pass it.
        int limit = (header ? headerView : footerView).getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, never past the rest position.
                distance = Math.max(0, (int) ((header ? ev.getY() - downY : downY - ev.getY()) / 2));
                // A negative scroll brings the header down into view, and a positive one brings
                // the footer up.
                scrollTo(0, header ? -distance : distance);
                if (distance >= limit) {
                    adapter.onPullPastHeight(distance);
                } else {
                    adapter.onPull(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always springs back, even past the limit. For example, a 300 px drag
                // down gives a distance of 150; against a 120 px header, the release starts a
                // refresh.
                if (distance < limit || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    adapter.onReset();
                    reset();
                    return true;
                }
                state = header ? HEADER_REFRESHING : FOOTER_REFRESHING;
                // Keeps the header or footer exactly in view while the refresh runs.
                scrollTo(0, header ? -limit : limit);
                adapter.onRefreshing();
                if (header && headerListener != null) {
                    headerListener.onHeaderRefresh(this);
                } else if (!header && footerListener != null) {
                    footerListener.onFooterRefresh(this);
                }
                return true;
            default:
                return true;
        }
    }
}
