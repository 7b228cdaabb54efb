/*
 * Callback told which entry view, model and position was clicked.
 */
package popupmenu;

import com.qb.qtranslator.common.widget.popupmenu.QTPopupMenuItem;

public interface PopupMenuItemListener {
    void onMenuItemClick(QTPopupMenuItem item, PopupMenuItem model, int position);
}
