/*
 * Callbacks that BrireTroCallback fires for swipe progress, each completed swipe, and an emptied
 * list.
 */
package briretro;

import androidx.recyclerview.widget.RecyclerView;

public interface SlideListener<T> {

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, T swipedObj, T newTopObj, int direction);

    void onSwiping(RecyclerView.ViewHolder viewHolder, float dX, int direction);

    void onListEmpty();
}
