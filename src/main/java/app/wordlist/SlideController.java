/*
 * Turns a RecyclerView into a swipeable card stack and lets code move the stack by one card.
 * attach must run first: it stores the view, adapter, item list and listener, installs a
 * BrireTroCallback inside an ItemTouchHelper, and sets a SlideLayoutManager. scrollNext and
 * scrollPrevious rotate the stored list in place by one position, refresh the adapter, and tell
 * the listener which item left and which is now first, with the holder at position 0.
 */
package app.wordlist;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.qb.qtranslator.common.widget.slidelayout.SlideLayoutManager;

import java.util.List;

import briretro.SlideListener;
import briretro.BrireTroCallback;

public class SlideController {

    private RecyclerView recyclerView;
    private List items;
    private Object lastItem;
    private Object firstItem;

    private SlideListener listener;
    private RecyclerView.Adapter adapter;

    public void scrollNext() {
        if (this.items == null || this.items.size() == 0) {
            return;
        }

        // The list ends are recorded once in attach and compared by reference. Example: [A,B,C]
        // becomes [B,C,A], then [C,A,B]; with C, the original last item, at the front, further
        // calls do nothing.
        if (this.lastItem != this.items.get(0)) {
            Object first = this.items.remove(0);
            this.items.add(first);

            Object newFirst = this.items.get(0);
            this.adapter.notifyDataSetChanged();

            // Looked up right after the refresh, so the listener should tolerate a null holder.
            RecyclerView.ViewHolder newHolder = this.recyclerView.findViewHolderForAdapterPosition(0);
            if (this.listener != null) {
                this.listener.onItemSwiped(newHolder, first, newFirst, ItemTouchHelper.UP);
            }
        }
    }

    public void scrollPrevious() {
        if (this.items == null || this.items.size() == 0) {
            return;
        }

        // Stops once the original first item is back in front, e.g. [C,A,B] becomes [B,C,A], then
        // [A,B,C], then nothing further happens.
        if (this.firstItem != this.items.get(0)) {

            List list = this.items;
            Object last = list.remove(list.size() - 1);
            this.items.add(0, last);

            Object newFirst = this.items.get(0);
            this.adapter.notifyDataSetChanged();

            RecyclerView.ViewHolder newHolder = this.recyclerView.findViewHolderForAdapterPosition(0);
            if (this.listener != null) {
                this.listener.onItemSwiped(newHolder, last, newFirst, ItemTouchHelper.LEFT);
            }
        }
    }

    public void attach(RecyclerView recyclerview, final RecyclerView.Adapter adapter,
                       List items, final SlideListener listener) {
        this.recyclerView = recyclerview;
        // The cast requires the view's animator to be a SimpleItemAnimator; disabling change
        // animations keeps full refreshes from cross-fading cards.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerview.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        this.adapter = adapter;
        this.items = items;
        this.listener = listener;

        // With a null or empty list the end markers stay null, and both scroll methods return
        // early on an empty list anyway.
        if (items != null && items.size() != 0) {
            this.firstItem = items.get(0);
            this.lastItem = items.get(items.size() - 1);
        }

        // The same list object is given to the swipe callback.
        BrireTroCallback callback = new BrireTroCallback<>(adapter, items);
        callback.setListener(listener);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        SlideLayoutManager slideLayoutManager = new SlideLayoutManager(recyclerview, itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(recyclerview);
        recyclerview.setLayoutManager(slideLayoutManager);
    }
}
