/*
 * Root layout for the clipboard card that sends the back key to a registered callback and never
 * passes it on to the normal dispatch, whether or not a callback is set; every other key event
 * follows the normal dispatch.
 */
package com.qb.qtranslator.business.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class ClipboardCustomLl extends LinearLayout {
    /**
     * Holds the single back-key listener; the service sets it before adding the card window and
     * clears it before removing that window.
     */
    public KeyEventCallback keyEventCallback;

    public interface KeyEventCallback {
        void onBackPressed();
    }

    public ClipboardCustomLl(Context context) {
        super(context);
    }

    public ClipboardCustomLl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipboardCustomLl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is always consumed here
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // With no callback the key is still swallowed, so back does nothing until a listener is
        // set.
        if (this.keyEventCallback != null) {
            this.keyEventCallback.onBackPressed();
            return true;
        }
        return true;
    }

    public void setKeyEventCallback(KeyEventCallback callback) {
        this.keyEventCallback = callback;
    }
}
