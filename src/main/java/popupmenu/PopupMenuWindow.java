/*
 * Wraps a PopupWindow around a QTPopupMenuView built from a list of menu items, sized once in the
 * constructor to the view's measured width and height. showAtAnchor places it above an anchor view
 * when the root has room, otherwise below, and points the arrow toward the anchor's centre. Both
 * dismiss and showAtAnchor cast the context to Activity and do nothing once it is finishing.
 */
package popupmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qb.qtranslator.common.widget.popupmenu.QTPopupMenuView;
import com.qb.qtranslator.qutil.UiUtils;

import java.util.ArrayList;

// 弹出菜单，列表
public class PopupMenuWindow {

    private static final int ARROW_MARGIN = UiUtils.dp2px(5);

    private PopupWindow popupWindow;
    private QTPopupMenuView menuView;   // 菜单内容
    private Context context;

    public PopupMenuWindow(Context c, ArrayList<PopupMenuItem> list) {
        context = c;
        menuView = new QTPopupMenuView(c);
        menuView.setMenuList(list);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);    // 设置点击弹窗外部区域，关闭弹窗
        popupWindow.setFocusable(true);           // 点击返回键可以关闭弹窗
        // Measuring with UNSPECIFIED gives the menu's natural size, which fixes the popup width
        // and height that showAtAnchor later reads.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = menuView.getMeasuredWidth();
        int h = menuView.getMeasuredHeight();
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
    }

    public void dismiss() {
        if (context != null && !((Activity) context).isFinishing()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public void setListener(PopupMenuItemListener aL) {
        if (menuView == null) {
            return;
        }
        menuView.setMenuItemClickListener(aL);
    }

    // 显示在某个控件上方，上方空间不足时显示在其下面
    public void showAtAnchor(View root, View anchor) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (popupWindow != null && !popupWindow.isShowing()) {
                Rect mViewBounds = new Rect();
                anchor.getGlobalVisibleRect(mViewBounds);              // anchor范围
                Rect rootBounds = new Rect();
                root.getGlobalVisibleRect(rootBounds);                 // root范围

                int w = popupWindow.getWidth();
                int h = popupWindow.getHeight();

                int appMenuAnchorY = mViewBounds.top;
                // The popup goes above only when the gap between the anchor's top and the root's
                // top is at least the popup height. For example, anchor top 300, root top 100 and
                // height 150 give 200 >= 150, so it goes above.
                boolean onTop = (appMenuAnchorY - rootBounds.top) >= h;
                // The popup is left-aligned with the anchor when more than the popup width remains
                // up to the root's right edge. Otherwise its right edge sits at the anchor's right
                // edge plus ARROW_MARGIN.
                int appMenuAnchorX = (rootBounds.right - mViewBounds.right) > w ? mViewBounds.left : mViewBounds.right - w + ARROW_MARGIN;

                // The arrow is placed near the anchor's centre, measured from the popup's left
                // edge. Example (right-aligned): w 200, anchor width 40 and 7dp as 14px give arrowX 166.
                int arrowX = mViewBounds.left + anchor.getWidth() / 2 - appMenuAnchorX + ARROW_MARGIN - UiUtils.dp2px(2 + 5);
                // The first argument is true when the popup is shown below the anchor.
                menuView.setMenuPosition(!onTop, arrowX - ARROW_MARGIN);
                if (onTop) {
                    appMenuAnchorY -= h;
                } else {
                    appMenuAnchorY = mViewBounds.bottom;
                }

                popupWindow.showAtLocation(root, Gravity.TOP | Gravity.LEFT, appMenuAnchorX, appMenuAnchorY);
            }
        }
    }

    // 设置Item上的偏移图标
    public void setOffset(int type, int resId) {
        menuView.setMenuItemIcon(type, resId);
    }

}
