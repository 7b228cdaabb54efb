package com.qb.qtranslator.qview.qlayout.flowlayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds one tag's view inside a TagFlowLayout and carries its selected state.
 */
public class TagView extends FrameLayout {

    private boolean checked = false;

    public TagView(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        if (getChildCount() > 0) {
            getChildAt(0).setSelected(checked);
        }
    }
}
