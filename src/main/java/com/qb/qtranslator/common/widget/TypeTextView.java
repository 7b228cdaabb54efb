/*
 * Shows the text step by step through a runnable that reposts itself every TYPE_INTERVAL_MS, each
 * run revealing one more character.
 */
package com.qb.qtranslator.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that types its text one character at a time and tells its listener when typing
 * starts and when the whole text is shown.
 */
public class TypeTextView extends AppCompatTextView {

    public interface OnTypeViewListener {
        void onTypeStart();

        void onTypeOver();
    }

    private static final long TYPE_INTERVAL_MS = 50;

    private OnTypeViewListener listener;
    private String typingText = "";
    private int typedLength;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            // "abc" shows "a", "ab" and "abc" on three runs, and a fourth run reports onTypeOver
            // one interval later. Empty text reports onTypeOver on the first run.
            if (typedLength < typingText.length()) {
                typedLength++;
                setText(typingText.substring(0, typedLength));
                postDelayed(this, TYPE_INTERVAL_MS);
            } else if (listener != null) {
                listener.onTypeOver();
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        this.listener = listener;
    }

    public void startTyping(String text) {
        // Cancels a pending run first, so restarting drops the old text without an onTypeOver for
        // it.
        removeCallbacks(typeNext);
        typingText = text == null ? "" : text;
        typedLength = 0;
        setText("");
        if (listener != null) {
            listener.onTypeStart();
        }
        post(typeNext);
    }
}
