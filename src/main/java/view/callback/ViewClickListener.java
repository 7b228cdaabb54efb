/*
 * Single-method callback for reporting a click on an item along with its view.
 */
package view.callback;

import android.view.View;

public interface ViewClickListener {
	public void onItemClick(int p, View v);
}
