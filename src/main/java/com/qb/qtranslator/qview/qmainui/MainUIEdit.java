/*
 * Main input field that sends a paste tracking event when the paste entry of its text context menu
 * is chosen.
 */
package com.qb.qtranslator.qview.qmainui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qb.qtranslator.qutil.EventReporter;

/**
 * 主界面输入框
 */
public class MainUIEdit extends EditText {

    public MainUIEdit(Context context) {
        super(context);

    }

    public MainUIEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (android.R.id.paste == id) {
            //点击了粘贴按钮
            EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiEditPaste);
        }
        // The event goes out before the paste runs, and the default handler's result is returned
        // unchanged.
        return super.onTextContextMenuItem(id);
    }
}
