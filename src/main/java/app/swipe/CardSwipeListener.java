/*
 * Callbacks from a card stack for drag progress with a direction code, finished swipes with their
 * item, and an empty stack.
 */
package app.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface CardSwipeListener<T> {

    void onCardDragged(RecyclerView.ViewHolder vh, float dx, float dy, int direction);

    void onCardSwiped(RecyclerView.ViewHolder vh, T nextText, int swipeDirection);

    void onStackEmpty();
}
