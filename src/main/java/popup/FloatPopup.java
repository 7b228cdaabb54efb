package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qview.qmainui.ListItemFloatMenu;

/**
 * The long-press menu of a bubble (copy, share, favourite, full screen, edit, delete).
 */
public class FloatPopup extends PopupWindow {

    private final Activity activity;
    private int index = -1;
    private String uuid = "";

    public FloatPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /** The list position and uuid of the bubble the menu acts on. */
    public void setEntityInfo(int index, String uuid) {
        this.index = index;
        this.uuid = uuid;
    }

    /** Inflates the menu as this popup's content; null when the screen is gone. */
    public ListItemFloatMenu createMenu() {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ListItemFloatMenu menu = (ListItemFloatMenu) LayoutInflater.from(activity)
                .inflate(R.layout.list_item_float_menu, null);
        menu.setPopW(this);
        setContentView(menu);
        return menu;
    }

    public int getIndex() {
        return index;
    }

    public String getUuid() {
        return uuid;
    }
}
