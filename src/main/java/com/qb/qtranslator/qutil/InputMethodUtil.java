/*
 * Hides or toggles the soft keyboard through the input method service taken from the application
 * instance.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qb.qtranslator.MyApplication;

public final class InputMethodUtil {

    /**
     * v must be non-null; its window token tells the service which window's keyboard to hide.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    }

    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(0, 0);
    }

}
