/*
 * Lays children out in a line as its LinearLayoutManager superclass does, then scales each child
 * by how far its centre is from the middle, so the centred item is full size; with fadeEnabled the
 * alpha is set to the same value. When itemCount is above 0, the override taking width and height
 * specs sizes the view to itemCount items from the first item's measured size and pads the
 * RecyclerView on both sides so the end items can reach the middle. Each scroll override and the
 * layout override reapply the scale after the superclass has moved the children, and attaching to
 * a RecyclerView hooks in snapHelper.
 */
package com.qb.qtranslator.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ae;
import android.support.v7.widget.aq;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class PickerLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    /**
     * Scale given at and beyond a distance of half of C (or D) from the centre; 1 means no
     * shrinking.
     */
    private float shrinkFactor;
    private PickerLayoutManager.ScrollStateListener scrollListener;
    private boolean fadeEnabled;
    /**
     * 0 is horizontal and 1 vertical, as in LinearLayoutManager; any other value gets no scaling
     * and no padding.
     */
    private int orientation;
    /**
     * Number of item slots the view is sized to show, not the adapter's count; it also sets the
     * padding, and 0 leaves sizing to the superclass.
     */
    private int itemCount;
    /**
     * Measured size of the first item, taken as the size of every item when sizing and padding.
     */
    private int itemWidth;
    private int itemHeight;
    private ae snapHelper;

    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation,
            boolean reverseLayout, int itemCount, float shrinkFactor, boolean fadeEnabled) {
        super(context, orientation, reverseLayout);
        this.snapHelper = new ae();
        this.recyclerView = recyclerView;
        this.orientation = orientation;
        this.itemCount = itemCount;
        this.shrinkFactor = shrinkFactor;
        this.fadeEnabled = fadeEnabled;
    }

    /**
     * Scale falls linearly from 1 at the centre to shrinkFactor at a distance of mid or more: if C
     * is 1000 and shrinkFactor 0.6, mid is 500, a child centred at 750 gets 1 − 0.4 × 250 / 500 =
     * 0.8, and one centred at 1000 or beyond gets 0.6.
     */
    private void applyHorizontalScale() {
        float mid = (float)C / 2.0F;

        for(int i = 0; i < this.n(); ++i) {
            View child = this.f(i);
            float childMid = (this.f(child) + this.h(child)) / 2.0F;
            float scale = 1.0F + -1 * (1.0F-this.shrinkFactor) * Math.min(mid, Math.abs(mid - childMid)) / mid;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if(this.fadeEnabled) {
                child.setAlpha(scale);
            }
        }

    }

    /**
     * Same rule as the horizontal pass, measured against half of D and the mean of g and i for
     * each child.
     */
    private void applyVerticalScale() {
        float mid = (float)D / 2.0F;

        for(int i = 0; i < this.n(); ++i) {
            View child = this.f(i);
            float childMid = (this.g(child) + this.i(child)) / 2.0F;
            float scale = 1.0F + -1 * (1.0F-this.shrinkFactor) * Math.min(mid, Math.abs(mid - childMid)) / mid;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if(this.fadeEnabled) {
                child.setAlpha(scale);
            }
        }

    }

    @Override
    public final int a(int dx, RecyclerView.o recycler, RecyclerView.t state) {
        // Scale is set from child positions after super applies dx.
        int scrolled = super.a(dx, recycler, state);
        this.applyHorizontalScale();
        return scrolled;
    }

    @Override
    public final void a(RecyclerView.o recycler, RecyclerView.t state, int widthSpec, int heightSpec) {
        // Falls back to the superclass when t() is 0 or itemCount is 0, so the padding and sizing
        // below only apply with item slots set.
        if(this.t() != 0 && this.itemCount != 0) {
            View child = recycler.b(0);
            this.a(child, widthSpec, heightSpec);
            this.itemWidth = child.getMeasuredWidth();
            this.itemHeight = child.getMeasuredHeight();
            int paddingSide;
            if(this.orientation == 0) {
                // Padding fits (itemCount − 1) / 2 whole items per side in integer division: 5
                // slots of 100 px give 200 px on each side of a 500 px width, while 4 slots give
                // only 100 px.
                paddingSide = (this.itemCount - 1) / 2 * this.itemWidth;
                // Clipping is turned off so children scrolled into the padding stay visible.
                this.recyclerView.setClipToPadding(false);
                this.recyclerView.setPadding(paddingSide, 0, paddingSide, 0);
                this.g(this.itemWidth * this.itemCount, this.itemHeight);
            } else if(this.orientation == 1) {
                paddingSide = (this.itemCount - 1) / 2 * this.itemHeight;
                this.recyclerView.setClipToPadding(false);
                this.recyclerView.setPadding(0, paddingSide, 0, paddingSide);
                this.g(this.itemWidth, this.itemHeight * this.itemCount);
            }

        } else {
            super.a(recycler, state, widthSpec, heightSpec);
        }
    }

    @Override
    public final int b(int dy, RecyclerView.o recycler, RecyclerView.t state) {
        int scrolled = super.b(dy, recycler, state);
        this.applyVerticalScale();
        return scrolled;
    }

    @Override
    public final void c(RecyclerView.o recycler, RecyclerView.t state) {
        super.c(recycler, state);
        // Scale is reapplied after the superclass lays out, since it depends on where each child
        // has just been placed; it is skipped when state.g is set.
        if(this.t() >= 0 && !state.g) {
            if(this.orientation == 0) {
                this.applyHorizontalScale();
            } else if(this.orientation == 1) {
                this.applyVerticalScale();
            }

        }
    }

    public interface ScrollStateListener {
    }

    @Override
    public final void c(RecyclerView view) {
        super.c(view);
        // Attach the snap helper to the RecyclerView
        aq helper = this.snapHelper;
        if(helper == null) {
            return;
        }
        // Rebinding happens only for a different view; the old view's listener c and fling
        // listener are removed first so the old view stops driving the helper.
        if(helper.a != view) {
            if(helper.a != null) {
                helper.a.b(helper.c);
                helper.a.setOnFlingListener(null);
            }
            helper.a = view;
            if(helper.a != null) {
                if(helper.a.getOnFlingListener() != null) {
                    // The new view must not already have a fling listener; if it does, this throws
                    // after the helper's view field has already been switched.
                    throw new IllegalStateException("An instance of OnFlingListener already set.");
                }
                helper.a.a(helper.c);
                helper.a.setOnFlingListener(helper);
                helper.b = new Scroller(helper.a.getContext(), new DecelerateInterpolator());
                // Snap to the nearest item right away
                if(helper.a != null) {
                    RecyclerView.i layoutManager = helper.a.getLayoutManager();
                    if(layoutManager != null) {
                        View snapView = helper.a(layoutManager);
                        if(snapView != null) {
                            int[] distance = helper.a(layoutManager, snapView);
                            // Scrolls only when either component of the distance is non-zero.
                            if(distance[0] != 0 || distance[1] != 0) {
                                helper.a.a(distance[0], distance[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void i(int state) {
        super.i(state);
        // Acts only when the new state is 0 and scrollListener is set, passing the helper's result
        // for this manager to b.
        if(state == 0 && this.scrollListener != null) {
            ae helper = this.snapHelper;
            if(helper != null) {
                this.b(helper.a(this));
            }
        }

    }
}
