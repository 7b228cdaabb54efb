/*
 * A LinearLayoutManager paired with a PagerSnapHelper so that scrolling settles one item at a
 * time. When attached, it binds the snap helper to the RecyclerView and registers its scroll
 * listener. On each scroll-state change it looks up the item the snap helper would settle on, and
 * logs it while dragging or settling. It also records the most recent requested scroll delta.
 */
package com.qb.qtranslator.common.widget.slidelayout;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class ViewPagerLayoutManager extends LinearLayoutManager {


    private RecyclerView recyclerView;
    private SnapHelper snapHelper;
    private int lastScrollDelta;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * snapHelper and scrollListener are set here, before the manager is attached, because
     * onAttachedToWindow uses both.
     */
    protected ViewPagerLayoutManager() {
        // The one-argument LinearLayoutManager constructor gives a vertical, non-reversed layout.
        super(null);
        snapHelper = new PagerSnapHelper();
        // Overrides no callbacks.
        scrollListener = new RecyclerView.OnScrollListener() {
        };
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        snapHelper.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

        // Removing before adding keeps the listener registered only once if the manager is
        // attached again.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: //============停止滑动
                // On idle the position is computed and then discarded.
                getSnapPosition();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING://============拖动
                Log.w("jfk", "positionDrag : " + getSnapPosition());
                break;
            case RecyclerView.SCROLL_STATE_SETTLING://============惯性滑动
                Log.w("jfk", "positionSettling : " + getSnapPosition());
                break;
            default:
                break;

        }


    }

    private int getSnapPosition() {
        View snapView = snapHelper.findSnapView(this);
        // Returns NO_POSITION when the snap helper finds no view to settle on.
        return snapView == null ? RecyclerView.NO_POSITION : getPosition(snapView);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Holds the requested distance, not the consumed one; a positive value scrolls toward the
        // end.
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }


}
