/*
 * Callback contract receiving an ObservableScrollView's new and previous scroll offsets.
 */
package app.scroll;

import com.qb.qtranslator.common.widget.scrollview.ObservableScrollView;

public interface ScrollListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
