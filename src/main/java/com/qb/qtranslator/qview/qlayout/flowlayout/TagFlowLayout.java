/*
 * Builds a flow layout of tags from a TagAdapter and handles the touches on them. setAdapter wraps
 * each tag in a TagView, so child index equals adapter position; positionAt and the casts to
 * TagView depend on that. A gesture without a drag counts as a tap and goes to the
 * OnTagClickListener. A gesture that drags across tags fills the selection, and the tags are
 * marked checked when the finger lifts. The selection set is shared by setTaggingList,
 * clearTagging and onTouchEvent.
 */
package com.qb.qtranslator.qview.qlayout.flowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A flow layout of tags from a TagAdapter. A tap on a tag goes to the click listener; dragging
 * across tags selects them, and the selection goes to the tagging listener when the finger lifts.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnTaggingListener {
        void onTagging(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener tagClickListener;
    private OnTaggingListener taggingListener;
    /**
     * A LinkedHashSet keeps positions in the order they were first touched and ignores repeats.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    /**
     * The position under the last ACTION_DOWN, or -1 when it fell between tags.
     */
    private int downPosition = -1;
    private boolean dragged = false;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTaggingListener(OnTaggingListener listener) {
        this.taggingListener = listener;
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Each tag view gets a TagView wrapper. Its layout params are copied onto the wrapper so the
     * wrapper takes the tag's size. Duplicating the parent's state lets the tag draw the wrapper's
     * pressed and selected states.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            if (tag.getLayoutParams() != null) {
                tagView.setLayoutParams(new MarginLayoutParams(tag.getLayoutParams()));
            }
            tagView.addView(tag);
            addView(tagView);
        }
    }

    /** Selects the tags at these positions and tells the tagging listener. */
    public void setTaggingList(java.util.List<Integer> positions) {
        // Null and out-of-range positions are skipped. The listener gets a copy of the selection,
        // and it is not called when no position is valid.
        clearTagging();
        for (Integer pos : positions) {
            if (pos != null && pos >= 0 && pos < getChildCount()) {
                selected.add(pos);
                ((TagView) getChildAt(pos)).setChecked(true);
            }
        }
        if (taggingListener != null && !selected.isEmpty()) {
            taggingListener.onTagging(new LinkedHashSet<>(selected));
        }
    }

    public boolean hasTagging() {
        return !selected.isEmpty();
    }

    /** Unselects every tag. */
    public void clearTagging() {
        selected.clear();
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(false);
        }
    }

    /**
     * Uses hit rectangles in this view's coordinates, the same coordinates as the touch event.
     * Returns the first tag containing the point, or -1 over gaps and padding.
     */
    private int positionAt(float x, float y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = positionAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from an empty selection. Returning true keeps the later MOVE
                // and UP events coming to this view.
                downPosition = position;
                dragged = false;
                clearTagging();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when the finger enters a different tag; moving inside the
                // first tag or over gaps is not a drag. Example: down on 2, then across 3 and 5,
                // gives {2, 3, 5}.
                if (position >= 0 && position != downPosition) {
                    dragged = true;
                }
                if (dragged) {
                    if (downPosition >= 0) {
                        selected.add(downPosition);
                    }
                    if (position >= 0) {
                        selected.add(position);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Tags are marked checked only here, so the selection shows when the finger lifts
                // and not while dragging.
                if (dragged) {
                    for (Integer pos : selected) {
                        ((TagView) getChildAt(pos)).setChecked(true);
                    }
                    if (taggingListener != null && !selected.isEmpty()) {
                        taggingListener.onTagging(new LinkedHashSet<>(selected));
                    }
                } else if (position >= 0 && position == downPosition && tagClickListener != null) {
                    TagView tagView = (TagView) getChildAt(position);
                    tagClickListener.onTagClick(tagView.getChildAt(0), position, this);
                }
                downPosition = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
