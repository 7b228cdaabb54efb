package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that shows a word's bubble above or below the word, with its arrow pointing at it.
 */
public class WordPopWindow extends PopupWindow {

    private final boolean arrowUp;
    private final int contentHeight;
    private int position = -1;
    private String uuid = "";
    private int arrowOffset = 0;

    public WordPopWindow(Activity activity, View contentView, boolean arrowUp, int contentHeight) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.arrowUp = arrowUp;
        this.contentHeight = contentHeight;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /** The list position and uuid of the bubble the word belongs to. */
    public void setEntityInfo(int position, String uuid) {
        this.position = position;
        this.uuid = uuid;
    }

    /** The arrow's distance from the popup's left edge, in px. */
    public void setArrowOffset(int offset) {
        this.arrowOffset = offset;
    }

    public int getPosition() {
        return position;
    }

    public String getUuid() {
        return uuid;
    }

    public int getArrowOffset() {
        return arrowOffset;
    }

    public boolean isArrowUp() {
        return arrowUp;
    }
}
