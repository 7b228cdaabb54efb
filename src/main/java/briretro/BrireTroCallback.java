/*
 * Handles swiping for a stack of cards in a RecyclerView through ItemTouchHelper. getMovementFlags
 * chooses the allowed directions for each item. onChildDraw tilts the swiped view, rescales and
 * shifts the views beneath it, and reports progress to the listener. onSwiped reorders the list,
 * refreshes the adapter and notifies the listener. The swapped flag links onChildDraw, clearView
 * and onSwiped: a rightward drag exchanges entries 1 and last, and the next of those methods to
 * run must undo that exchange exactly once.
 */
package briretro;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.common.widget.slidelayout.SlideLayoutManager;

import java.util.Collections;
import java.util.List;

public class BrireTroCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Ordered list that the callback reorders in place. Adapter positions index straight into it,
     * and after a swipe index 0 is reported as the new top.
     */
    private List<T> items;

    /**
     * First and last items at construction, compared by reference in getMovementFlags, so each
     * keeps its one-way restriction wherever later swipes move it. Both stay null for an empty
     * list.
     */
    private T firstItem;
    private T lastItem;
    /**
     * True while entries 1 and last are exchanged for a rightward drag. Every swap of those two
     * indices flips it, so two swaps restore the original order.
     */
    private boolean swapped = false;

    private final RecyclerView.Adapter adapter;

    private SlideListener<T> listener;

    public BrireTroCallback(RecyclerView.Adapter adapter, List<T> items) {
        this.adapter = requireNonNull(adapter);
        this.items = requireNonNull(items);

        if (items.size() != 0) {
            firstItem = items.get(0);
            lastItem = items.get(items.size() - 1);
        }
    }

    private <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        View view = viewHolder.itemView;
        view.setRotation(0f);

        // The gesture ended while still swapped, so entries 1 and last are put back and both
        // positions are rebound to restore the order from before the drag.
        if (swapped) {
            Collections.swap(items, 1, items.size() - 1);
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(items.size() - 1);
            swapped = false;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * With false, ItemTouchHelper never starts a swipe from its own touch handling, so a swipe has
     * to be started through startSwipe.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (swapped) {
            // 调整数组 items, 保证 swipedView 拿出来的数据是正确的
            Collections.swap(items, 1, items.size() - 1);
            swapped = false;
        }

        // Detaches the touch listener from the swiped card's view.
        viewHolder.itemView.setOnTouchListener(null);

        int itemPosition = viewHolder.getBindingAdapterPosition();

        T swipedObj;
        T newTopObj;

        // A LEFT swipe sends the swiped item to the back. Any other direction moves the last item
        // to the front.
        if (direction == ItemTouchHelper.LEFT) {
            // Example: [A,B,C] with A swiped left at position 0 becomes [B,C,A], and B is reported
            // as the new top.
            swipedObj = items.remove(itemPosition);
            // 将该元素加入到队尾
            items.add(swipedObj);
            newTopObj = items.get(0);
        } else {
            // Example: [A,B,C] swiped the other way becomes [C,A,B]. The object reported as swiped
            // is C, the former last entry, whatever viewHolder was bound to.
            swipedObj = items.remove(items.size() - 1);
            items.add(0, swipedObj);
            newTopObj = items.get(0);
        }

        adapter.notifyDataSetChanged();

        if (listener != null) {
            // 4 equals ItemTouchHelper.LEFT, so a LEFT swipe is reported as 1 and every other
            // direction as 4.
            listener.onItemSwiped(viewHolder, swipedObj, newTopObj, direction != 4 ? 4 : 1);
        }

        // Reads the count from the adapter rather than from items.
        if (adapter.getItemCount() == 0 && listener != null) {
            listener.onListEmpty();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags = 0;
        if (recyclerView.getLayoutManager() instanceof SlideLayoutManager) {
            int position = viewHolder.getBindingAdapterPosition();
            // The adapter position indexes items directly, so adapter positions must follow the
            // list order.
            T obj = items.get(position);
            // The first item swipes only left, the last only right, and the others both ways.
            // Other layout managers get no flags.
            if (obj == firstItem) {
                flags |= ItemTouchHelper.LEFT;
            } else if (obj == lastItem) {
                flags |= ItemTouchHelper.RIGHT;
            } else {
                flags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
        }
        // Drag flags are always 0, so items can be swiped but never dragged.
        return ItemTouchHelper.Callback.makeMovementFlags(0, flags);
    }

    private float getHalfWidth(RecyclerView recyclerView,
                               RecyclerView.ViewHolder viewHolder) {
        // Half the RecyclerView width is the drag distance at which the tilt reaches its maximum.
        return recyclerView.getWidth() * 0.5f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // Dragging right exchanges entries 1 and last once and rebinds both, so position 1 shows
        // what was last. The flag stops the swap from repeating on later frames.
        if (dX > 0 && !swapped) {
            Collections.swap(items, 1, items.size() - 1);
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(items.size() - 1);
            swapped = true;
        }

        // Dragging back to the left of the start restores the order, so the swap follows the sign
        // of dX from frame to frame.
        if (dX < 0 && swapped) {
            Collections.swap(items, 1, items.size() - 1);
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(items.size() - 1);
            swapped = false;
        }

        View itemView = viewHolder.itemView;

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float halfMax = getHalfWidth(recyclerView, viewHolder);
            // Example: a width of 1000 gives halfMax 500, and a dX of 250 gives 0.5 and a 7.5
            // degree tilt. Any dX beyond ±500 is clamped to ±1, which is ±15 degrees.
            float rotateRatio = dX / halfMax;

            if (rotateRatio > 1) {
                rotateRatio = 1;
            } else if (rotateRatio < -1) {
                rotateRatio = -1;
            }

            itemView.setRotation(15 * rotateRatio);

            int childCount = recyclerView.getChildCount();

            // With more than three children, child 0 is left unadjusted along with the last child.
            // Otherwise every child except the last is adjusted.
            if (childCount > 3) {
                for (int position = 1; position < childCount - 1; position++) {
                    View underView = recyclerView.getChildAt(position);

                    // Depth counted from the last child: the child just before it gets 1, the one
                    // before that gets 2, and so on.
                    int reverseLayer = childCount - position - 1;

                    // Example: layer 2 rests at scale 0.94 with offset 2·height/35. At full tilt
                    // it reaches 0.97 and height/35, the resting values of layer 1, so each card
                    // grows into the slot above it.
                    float rawScale = 1 - 0.03f * reverseLayer;
                    float nextScale = rawScale + 0.03f * Math.abs(rotateRatio);

                    underView.setScaleX(nextScale);
                    underView.setScaleY(nextScale);

                    float rawTranslationY = (reverseLayer - Math.abs(rotateRatio)) * itemView.getMeasuredHeight() / 35f;

                    underView.setTranslationY(rawTranslationY);
                }
            } else {
                for (int position = 0; position < childCount - 1; position++) {
                    View underView = recyclerView.getChildAt(position);

                    int reverseLayer = childCount - position - 1;

                    float rawScale = 1 - 0.03f * reverseLayer;
                    float nextScale = rawScale + 0.03f * Math.abs(rotateRatio);

                    underView.setScaleX(nextScale);
                    underView.setScaleY(nextScale);

                    float rawTranslationY = (reverseLayer - Math.abs(rotateRatio)) * itemView.getMeasuredHeight() / 35f;

                    underView.setTranslationY(rawTranslationY);
                }
            }

            if (listener != null) {
                if (rotateRatio != 0) {
                    // The sign picks the reported direction: 4 (LEFT) for a leftward tilt, 8
                    // (RIGHT) for a rightward one, and 1 when the ratio is exactly 0. The clamped
                    // ratio is passed in place of the raw dX.
                    listener.onSwiping(viewHolder, rotateRatio, rotateRatio < 0 ? 4 : 8);
                } else {
                    listener.onSwiping(viewHolder, rotateRatio, 1);
                }
            }

        }
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A swipe completes once the view has moved 20% of its width.
        return 0.2f;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Caps the computed fling velocity at 1, well below the default escape velocity, so a fast
        // fling alone does not finish a swipe and the distance threshold decides.
        return 1f;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return defaultValue;
    }

    public void setListener(SlideListener<T> listener) {
        this.listener = listener;
    }
}
