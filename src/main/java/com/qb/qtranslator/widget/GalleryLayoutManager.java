package com.qb.qtranslator.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class GalleryLayoutManager extends RecyclerView.i {

    private SparseArray<Rect> itemRects=new SparseArray<>();
    private int scrollOffset;

    private int contentWidth;

    @Override
    public final RecyclerView.j b() {
        return new RecyclerView.j(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final void c(RecyclerView.o recycler, RecyclerView.t state) {

        // Items run left to right after a leading margin of a tenth of C; with C = 1000 the first
        // item starts at x = 100.
        contentWidth= (int) (C*0.1);
        for (int i = 0; i < t(); i++) {
            View child=recycler.b(i);
            a(child);

            a(child, (int) (C * 0.3), (int) (D * 0.1));

            Rect decorationRect = new Rect();
            b(child, decorationRect);
            int View_width = d(child);
            int View_height = e(child);

            Rect rect = itemRects.get(i);
            if (rect == null) {
                rect = new Rect();
            }

            // Rects are kept in content coordinates, centred in D: with D = 200 and a child height
            // of 40 the rect spans y 80 to 120.
            rect.set(contentWidth, (D - View_height) / 2, contentWidth + View_width, (D + View_height) / 2);
            contentWidth += View_width;
            itemRects .put(i, rect);
        }

        // Trailing margin matching the leading one; the compound assignment truncates back to int.
        contentWidth+=C*0.1;
        transformVisibleItems(recycler, state);
    }

    private void transformVisibleItems(RecyclerView.o recycler, RecyclerView.t state) {
        if (t() == 0 || state.g) {
            return;
        }

        int width = C;
        int height = D;
        a(recycler);

        // The window in content coordinates; only items whose rect meets it are placed.
        Rect viewRect = new Rect(scrollOffset, 0, scrollOffset + width, height);

        for (int i = 0; i < t(); i++) {
            if (Rect.intersects(viewRect, itemRects.get(i))) {

                View child=recycler.b(i);
                a(child, (int) (C * 0.3), (int) (D * 0.1));
                a(child);

                Rect rect = itemRects.get(i);
                // Offset of the point 0.35·C into the item from the window centre, over 0.7·C.
                // With C = 1000 and scrollOffset 0, left 150 gives 0 (alpha 1, scale 1) and left
                // 850 gives 1 (alpha 0.5, scale 7/9). Nothing caps it, so items farther out keep
                // shrinking and fading.
                float fraction = Math.abs((float) (rect.left + C * 0.35 - C * 0.5 - scrollOffset) / getFalloffDistance());

                child.setAlpha(1 - fraction * 0.5f);

                float scale = 1 - fraction * (2 / 9f);
                child.setScaleX(scale);
                child.setScaleY(scale);

                a(child, rect.left - scrollOffset, rect.top, rect.right - scrollOffset, rect.bottom);
            }
        }
    }

    private float getFalloffDistance() {
        return (float) (C * 0.7);
    }

    @Override
    public final int a(int dx, RecyclerView.o recycler, RecyclerView.t state) {

        int scrolled = dx;
        // Keeps scrollOffset within 0 to contentWidth − C; the return value is the part of dx
        // actually applied.
        if (scrollOffset + dx < 0) {
            scrolled = -scrollOffset;
        } else if (scrollOffset + dx >contentWidth -C) {
            scrolled =contentWidth -C - scrollOffset;
        }

        g(-scrolled);
        transformVisibleItems(recycler, state);
        scrollOffset += scrolled;
        return scrolled;
    }
}
