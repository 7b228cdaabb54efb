/*
 * Result receiver for soft-input requests that toggles the keyboard through InputMethodUtil
 * whenever the result says the keyboard is hidden, either already or just now.
 */
package com.qb.qtranslator.qutil;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

class ToggleKeyboardOnHiddenReceiver extends ResultReceiver {

    protected ToggleKeyboardOnHiddenReceiver() {
        super(null);
    }

    @Override
    protected void onReceiveResult(int i, Bundle bundle) {
        // 1 and 3 are the input method's "hidden" results
        if (i == InputMethodManager.RESULT_UNCHANGED_HIDDEN || i == InputMethodManager.RESULT_HIDDEN) {
            InputMethodUtil.toggleKeyboard();
        }
    }
}
