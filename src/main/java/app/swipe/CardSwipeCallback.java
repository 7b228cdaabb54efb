/*
 * Drives a stacked-card swipe on a RecyclerView through ItemTouchHelper. While a card is dragged,
 * onChildDraw tilts it, scales and lifts the cards beneath, and reports progress and direction to
 * the listener. When a swipe completes, onSwiped rotates the shared items list so the swiped card
 * moves to the back, refreshes the adapter, and reports the item. The adapter must display the
 * same list passed in here or set through setItems.
 */
package app.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.common.widget.swipecard.CardLayoutManager;

import java.util.ArrayList;

public class CardSwipeCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    /**
     * This list is mutated in place by onSwiped and must be the adapter's backing data.
     */
    private ArrayList<T> items;
    private CardSwipeListener<T> listener;

    public CardSwipeCallback(RecyclerView.Adapter adapter, ArrayList<T> items) {
        super();
        this.adapter = this.requireNonNull(adapter);
        this.items = this.requireNonNull(items);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Resets the tilt applied during the drag so a recycled view starts upright.
        viewHolder.itemView.setRotation(0.0f);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swiping is enabled only under CardLayoutManager.
        int swipeFlags = recyclerView.getLayoutManager() instanceof CardLayoutManager ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        return ItemTouchHelper.Callback.makeMovementFlags(0, swipeFlags);
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // Returns 0.3, a fraction of the RecyclerView size. It is also used to normalise drag
        // distances in onChildDraw.
        return 0.3F;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning false turns off ItemTouchHelper's own swipe detection, so swipes have to be
        // started explicitly, for example through startSwipe.
        return false;
    }

    /**
     * Calling getClass on null throws NullPointerException, so null arguments fail early.
     */
    private <T> T requireNonNull(T obj) {
        obj.getClass();
        return obj;
    }

    public void setItems(ArrayList<T> items) {
        this.items = this.requireNonNull(items);
    }

    public void setListener(CardSwipeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int swipeDirection, boolean isCurrentlyActive) {
        int index;
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, swipeDirection, isCurrentlyActive);
        View cardView = viewHolder.itemView;
        // Only the swipe state is animated. For any other value, the method returns right after the
        // base call.
        switch(swipeDirection) {
            case ItemTouchHelper.ACTION_STATE_SWIPE: {
                break;
            }
            default: {
                return;
            }
        }
        // Normalises the drag against 30% of the width, then clamps it to [-1, 1]. With width 1000
        // the threshold is 300, so dX 150 gives 0.5 and dX 600 is clamped to 1.
        float dragXFraction = dX / this.getThresholdWidth(recyclerView, viewHolder);

        if (dragXFraction > 1.0f) {
            dragXFraction = 1.0f;
        }
        else if (dragXFraction < -1.0f) {
            dragXFraction = -1.0f;
        }
        float dragYFraction = dY / this.getThresholdHeight(recyclerView, viewHolder);
        if(dragYFraction > 1.0f) {
            dragYFraction = 1.0f;
        }
        else if(dragYFraction < -1.0f) {
            dragYFraction = -1.0f;
        }

        // Tilts the dragged card by up to ±15 degrees.
        cardView.setRotation(15.0f * dragXFraction);
        // 旋转卡牌之后再进行卡牌的缩小，从而形成一个波浪形
        int childCount = recyclerView.getChildCount();
        // With more than three children, index 0 is skipped as well as the top child. depth 1 is
        // the card just below the top, which sits at scale 0.9 and grows toward 1.0 as the drag
        // grows. For example, with height 300 and |fraction| 0.5, it is lifted by (1 − 0.5) × 300
        // / 15 = 10 px.
        if(childCount > 3) {
            for(index = 1; index < childCount - 1; ++index) {
                View child = recyclerView.getChildAt(index);
                float depth = ((float)(childCount - index - 1));
                float scale = 1f - depth * 0.1f;
                child.setScaleX(scale + Math.abs(dragXFraction) * 0.1f);
                child.setScaleY(scale + 0.1f * Math.abs(dragXFraction));
                child.setTranslationY((depth - Math.abs(dragXFraction)) * (((float)cardView.getMeasuredHeight())) / -15f);
            }
        }
        else {
            for(index = 0; index < childCount - 1; ++index) {
                View child = recyclerView.getChildAt(index);
                float depth = ((float)(childCount - index - 1));
                float scale = 1f - depth * 0.1f;
                child.setScaleX(scale + Math.abs(dragXFraction) * 0.1f);
                child.setScaleY(scale + 0.1f * Math.abs(dragXFraction));
                child.setTranslationY((depth - Math.abs(dragXFraction)) * (((float)cardView.getMeasuredHeight())) / -15f);
            }
        }


        // A horizontal drag of at least 0.2 wins over a vertical one. Zero on both axes reports
        // direction −1. A drag under 0.2 on both axes sends no callback.
        if(this.listener != null) {
            if(dragXFraction == 0f && dragYFraction == 0f) {
                this.listener.onCardDragged(viewHolder, dragXFraction, dragYFraction, -1);
                return;
            }
            else if(dragXFraction >= 0.2f || dragXFraction <= -0.2f) {  // 左右滑动
                this.listener.onCardDragged(viewHolder, dragXFraction, dragYFraction, (dragXFraction >= 0.0f ? ItemTouchHelper.RIGHT : ItemTouchHelper.LEFT));
                return;
            }
            else {
                if(dragYFraction >= 0.2f || dragYFraction <= -0.2f) {    //上下滑动
                    swipeDirection = dragYFraction < 0f ? ItemTouchHelper.UP : ItemTouchHelper.DOWN;
                    this.listener.onCardDragged(viewHolder, dragXFraction, dragYFraction, swipeDirection);
                }
            }
        }

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removes the card's touch listener so the swiped view stops reacting to touches.
        viewHolder.itemView.setOnTouchListener(null);

        Object item;
        int pos = viewHolder.getBindingAdapterPosition();
        // The swiped card goes to the back. For a LEFT swipe, the last item comes to the front
        // instead. On an empty list, remove(size - 1) throws IndexOutOfBoundsException.
        if(direction != ItemTouchHelper.LEFT) {
            item = this.items.remove(pos);  //remove后，后面的元素都会前移一位，即可以改变list的大小
            this.items.add(((T)item));      //被删掉的会重新放到list的最后一个位置
        }
        else {
            int size = this.items.size();
            item = this.items.remove(size - 1);
            this.items.add(0, ((T)item));
        }

        // The whole data set is refreshed because items were moved at both ends of the list.
        this.adapter.notifyDataSetChanged();
        // Using ItemTouchHelper's values (UP 1, DOWN 2, LEFT 4, RIGHT 8), the mapping swaps the
        // axes. UP is sent as 4, DOWN as 8, LEFT as 1 and RIGHT as 2, and any other value falls
        // back to 4.
        if(this.listener != null) {
            // 将滑动方向换算为回调使用的方向值
            this.listener.onCardSwiped(viewHolder, (T) item, (direction == 1 ? 4 : (direction == 2 ? 8 : (direction == 4 ? 1 : (direction == 8 ? 2 : 4)))));
        }

        // Checked after the refresh, so the count reflects the adapter's current data.
        if(this.adapter.getItemCount() == 0 && this.listener != null) {
            this.listener.onStackEmpty();
        }
    }

    /**
     * Pixel distance that counts as a full drag on that axis, for example 0.3 × 1000 = 300.
     */
    private float getThresholdWidth(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ((float)recyclerView.getWidth()) * this.getSwipeThreshold(viewHolder);
    }

    private float getThresholdHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ((float)recyclerView.getHeight()) * this.getSwipeThreshold(viewHolder);
    }
}
