/*
 * Callbacks for selecting, speaking or tapping the list item at a position.
 */
package app.expression;

import android.view.View;

/**
 * item action callback interface
 */
public interface ItemActionListener {
    void onItemSelected(int position);

    void onItemSpeak(View view, int position);

    void onItemTap(View view, int position);
}
