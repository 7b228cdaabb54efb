/*
 * A RecyclerView layout manager that stacks cards so that each one fills the whole area. On every
 * layout pass it rebuilds the stack from the back, shrinking each card behind the front by a tenth
 * per layer and lifting it upward. It resets the front card's transforms and gives that card a
 * touch listener. The listener starts a swipe through the ItemTouchHelper given at construction
 * once a finger moves past the system touch slop, with lastX and lastY carrying the previous point
 * into each move.
 */
package com.qb.qtranslator.common.widget.swipecard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private float lastX;
    private float lastY;

    private int touchSlop;

    public CardLayoutManager(Context context,RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Throws NullPointerException on null, so both fields are set before the touch listener can
     * use them.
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

        int childCount = getItemCount();
        // With more than three items positions 3 down to 0 are laid out; with three or fewer,
        // every item is.
        if (childCount > 3) {//加载4层卡片
            for (int i = 3; i >= 0; i--) {
                //取出被移除的View
                View view = recycler.getViewForPosition(i);
                addView(view);
                //父容器会对其内部的子View的尺寸和位置做出最佳的调整，所以只用调用measureChildWithMargins方法，即可自动设置好的child的尺寸
                measureChildWithMargins(view, 0, 0);

                int width = getWidth() - getDecoratedMeasuredWidth(view);
                int height = getHeight() - getDecoratedMeasuredHeight(view);

                // Right and bottom add the decorated size back, so each card spans from 0,0 to
                // getWidth(),getHeight().
                layoutDecorated(view, 0, 0, width + getDecoratedMeasuredWidth(view), height + getDecoratedMeasuredHeight(view));

                if (i == 3) {
                    // Position 3 gets the same 0.8 scale and offset as position 2, so it sits
                    // exactly behind it.
                    view.setScaleX(1f - (i - 1) * 0.1f);//每层缩小一点点
                    view.setScaleY(1f - (i - 1) * 0.1f);//每层缩小一点点
                    view.setTranslationY((i - 1) * view.getMeasuredHeight() / -15);//上移一小段距离
                } else if (i > 0) {
                    view.setScaleX(1f - i * 0.1f);//每层缩小一点点
                    view.setScaleY(1f - i * 0.1f);//每层缩小一点点
                    // Position 1 is scaled to 0.9 and moved up by a fifteenth of its height, with
                    // integer division truncating toward zero: a 1000 px card moves -66 px.
                    view.setTranslationY(i * view.getMeasuredHeight() / -15);//上移一小段距离
                } else {
                    // A recycled view may still carry a deeper layer's transform, so the front
                    // card is reset.
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setTranslationY(0);
                    // i =0添加滑动事件
                    view.setOnTouchListener(touchListener);
                }
            }
        } else {
            for (int i = childCount - 1; i >= 0; i--) {
                //取出被移除的View
                View view = recycler.getViewForPosition(i);
                // Reset before the layer transform below for the same reason.
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationY(0);
                addView(view);

                //父容器会对其内部的子View的尺寸和位置做出最佳的调整，所以只用调用measureChildWithMargins方法，即可自动设置好的child的尺寸
                measureChildWithMargins(view, 0, 0);

                int width = getWidth() - getDecoratedMeasuredWidth(view);
                int height = getHeight() - getDecoratedMeasuredHeight(view);

                layoutDecorated(view, 0, 0, width + getDecoratedMeasuredWidth(view), height + getDecoratedMeasuredHeight(view));
                if (i > 0) {
                    view.setScaleX(1f - (i ) * 0.1f);//每层缩小一点点
                    view.setScaleY(1f - (i ) * 0.1f);//每层缩小一点点
                    view.setTranslationY((i ) * view.getMeasuredHeight() / -15);//上移一小段距离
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

                    float x = event.getX();
                    float y = event.getY();
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = event.getX();
                    y = event.getY();

                    float deltaX = x - lastX;
                    float deltaY = y - lastY;

                    // Either axis past the full slop starts the swipe. The point is then updated,
                    // so a later move past the slop from there calls startSwipe again.
                    if (Math.abs(deltaX) > touchSlop * 1 || Math.abs(deltaY) > touchSlop * 1) {
                        itemTouchHelper.startSwipe(childViewHolder);
                        lastX = x;
                        lastY = y;
                    }
                    break;
            }

            // Returning false leaves the event unconsumed by the listener.
            return false;
        }
    };

}
