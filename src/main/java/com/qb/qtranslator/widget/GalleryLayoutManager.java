package com.qb.qtranslator.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class GalleryLayoutManager extends RecyclerView.LayoutManager {

    private SparseArray<Rect> itemRects=new SparseArray<>();
    private int scrollOffset;

    private int contentWidth;

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Items run left to right after a leading margin of a tenth of the width; with a width of 1000 the first
        // item starts at x = 100.
        contentWidth= (int) (getWidth()*0.1);
        for (int i = 0; i < getItemCount(); i++) {
            View child=recycler.getViewForPosition(i);
            addView(child);

            measureChildWithMargins(child, (int) (getWidth() * 0.3), (int) (getHeight() * 0.1));

            Rect decorationRect = new Rect();
            calculateItemDecorationsForChild(child, decorationRect);
            int View_width = getDecoratedMeasuredWidth(child);
            int View_height = getDecoratedMeasuredHeight(child);

            Rect rect = itemRects.get(i);
            if (rect == null) {
                rect = new Rect();
            }

            // Rects are kept in content coordinates, centred in the height: with a height of 200 and a child height
            // of 40 the rect spans y 80 to 120.
            rect.set(contentWidth, (getHeight() - View_height) / 2, contentWidth + View_width, (getHeight() + View_height) / 2);
            contentWidth += View_width;
            itemRects .put(i, rect);
        }

        // Trailing margin matching the leading one; the compound assignment truncates back to int.
        contentWidth+=getWidth()*0.1;
        transformVisibleItems(recycler, state);
    }

    private void transformVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || state.isPreLayout()) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        detachAndScrapAttachedViews(recycler);

        // The window in content coordinates; only items whose rect meets it are placed.
        Rect viewRect = new Rect(scrollOffset, 0, scrollOffset + width, height);

        for (int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(viewRect, itemRects.get(i))) {

                View child=recycler.getViewForPosition(i);
                measureChildWithMargins(child, (int) (getWidth() * 0.3), (int) (getHeight() * 0.1));
                addView(child);

                Rect rect = itemRects.get(i);
                // Offset of the point 0.35 of the width into the item from the window centre, over 0.7 of the width.
                // With a width of 1000 and scrollOffset 0, left 150 gives 0 (alpha 1, scale 1) and left
                // 850 gives 1 (alpha 0.5, scale 7/9). Nothing caps it, so items farther out keep
                // shrinking and fading.
                float fraction = Math.abs((float) (rect.left + getWidth() * 0.35 - getWidth() * 0.5 - scrollOffset) / getFalloffDistance());

                child.setAlpha(1 - fraction * 0.5f);

                float scale = 1 - fraction * (2 / 9f);
                child.setScaleX(scale);
                child.setScaleY(scale);

                layoutDecorated(child, rect.left - scrollOffset, rect.top, rect.right - scrollOffset, rect.bottom);
            }
        }
    }

    private float getFalloffDistance() {
        return (float) (getWidth() * 0.7);
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        int scrolled = dx;
        // Keeps scrollOffset within 0 to contentWidth − width; the return value is the part of dx
        // actually applied.
        if (scrollOffset + dx < 0) {
            scrolled = -scrollOffset;
        } else if (scrollOffset + dx > Math.max(0, contentWidth - getWidth())) {
            scrolled = Math.max(0, contentWidth - getWidth()) - scrollOffset;
        }

        offsetChildrenHorizontal(-scrolled);
        scrollOffset += scrolled;
        transformVisibleItems(recycler, state);
        return scrolled;
    }
}
