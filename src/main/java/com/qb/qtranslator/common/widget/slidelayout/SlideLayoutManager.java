/*
 * A RecyclerView layout manager that draws items as a stack of cards. On each layout pass it
 * rebuilds the stack from the back: it centres every card horizontally, shrinks and lowers the
 * cards behind the front, and attaches a touch listener to the front card at position 0. Touching
 * that card hands its view holder to the ItemTouchHelper given at construction, which runs the
 * swipe.
 */
package com.qb.qtranslator.common.widget.slidelayout;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SlideLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    public SlideLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);
    }

    /**
     * Throws NullPointerException on null, so both fields are non-null once construction succeeds.
     */
    private <T> T requireNonNull(T obj){
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        //先移除，后边再重新加入处理好view的位置
        detachAndScrapAttachedViews(recycler);

        // With more than three items only positions 2, 1 and 0 are laid out; otherwise every item
        // is, and zero items adds nothing.
        int childCount = getItemCount();
        if (childCount > 3) {//加载卡片
            // Adding from back to front makes position 0 the last child, so it is drawn on top.
            for (int i = 2; i >= 0; i--) {
                //取出被移除的View
                View view = recycler.getViewForPosition(i);
                addView(view);
                //父容器会对其内部的子View的尺寸和位置做出最佳的调整，所以只用调用measureChildWithMargins方法，即可自动设置好的child的尺寸
                measureChildWithMargins(view, 0, 0);

                int width = getWidth() - getDecoratedMeasuredWidth(view);
                int height = getHeight() - getDecoratedMeasuredHeight(view);

                // Centred horizontally and placed a fifth of the free height down. For example, a
                // 1080x1920 area with a 900x1200 card gives left 90 and top 144.
                int left = width / 2;
                int top = height / 5;

                int right = left + getDecoratedMeasuredWidth(view);
                int bottom = top + getDecoratedMeasuredHeight(view);

                layoutDecorated(view, left, top, right, bottom);

                if (i == 3) {
                    view.setScaleX(1f - (i - 1) * 0.03f);//每层缩小一点点
                    view.setScaleY(1f - (i - 1) * 0.03f);//每层缩小一点点
                    view.setTranslationY((i - 1) * view.getMeasuredHeight() / 35);//下移一小段距离
                } else if (i > 0) {
                    view.setScaleX(1f - i * 0.03f);//每层缩小一点点
                    view.setScaleY(1f - i * 0.03f);//每层缩小一点点
                    // Integer maths on the measured height: a 1200 px card moves down 34 px at
                    // position 1 and 68 px at position 2, scaled to 0.97 and 0.94.
                    view.setTranslationY(i * view.getMeasuredHeight() / 35);//下移一小段距离
                } else {
                    // i =0添加滑动事件
                    view.setOnTouchListener(touchListener);
                }
            }
        } else {
            // Same placement as above, applied to each of the at most three items.
            for (int i = childCount - 1; i >= 0; i--) {
                //取出被移除的View
                View view = recycler.getViewForPosition(i);
                addView(view);

                //父容器会对其内部的子View的尺寸和位置做出最佳的调整，所以只用调用measureChildWithMargins方法，即可自动设置好的child的尺寸
                measureChildWithMargins(view, 0, 0);

                int width = getWidth() - getDecoratedMeasuredWidth(view);
                int height = getHeight() - getDecoratedMeasuredHeight(view);

                int left = width / 2;
                int top = height / 5;

                int right = left + getDecoratedMeasuredWidth(view);
                int bottom = top + getDecoratedMeasuredHeight(view);

                layoutDecorated(view, left, top, right, bottom);
                if (i > 0) {
                    view.setScaleX(1f - i * 0.03f);//每层缩小一点点
                    view.setScaleY(1f - i * 0.03f);//每层缩小一点点
                    view.setTranslationY(i * view.getMeasuredHeight() / 35);//下移一小段距离
                } else {
                    // i =0添加滑动事件
                    view.setOnTouchListener(touchListener);
                }
            }

        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            RecyclerView.ViewHolder childViewHolder = recyclerView.findContainingViewHolder(view);
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    // Starts the swipe as soon as the finger goes down, without waiting for
                    // movement.
                    itemTouchHelper.startSwipe(childViewHolder);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the card still handles it.
            return false;
        }
    };
}
