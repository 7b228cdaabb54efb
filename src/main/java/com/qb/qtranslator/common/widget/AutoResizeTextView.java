/*
 * Keeps the size the caller set as the base and marks the view for resizing whenever its text,
 * text size, maximum or dimensions change. The next layout then measures the text with a
 * StaticLayout at falling sizes until it fits inside the compound padding, and applies that size.
 */
package com.qb.qtranslator.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits the view (never above the maximum size set,
 * never below MIN_TEXT_SIZE_PX) and tells a listener the size it chose.
 */
public class AutoResizeTextView extends TextView {

    public interface OnResizeListener {
        void onResize(TextView textView, float oldSize, float newSize);
    }

    private static final float MIN_TEXT_SIZE_PX = 20;

    private OnResizeListener resizeListener;
    /**
     * Zero means no cap; a positive value lowers the starting size when it is below the base.
     */
    private float maxTextSize = 0;
    private float baseTextSize;
    private boolean needsResize = false;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize();
    }

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        needsResize = true;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Every later resize starts from this size, so repeated shrinking never compounds.
        baseTextSize = getTextSize();
        needsResize = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        needsResize = true;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            // With no text or no space the method returns and leaves needsResize set, so the next
            // layout tries again.
            return;
        }
        float oldSize = getTextSize();
        // Steps down 2 px at a time from here: base 40 with a max of 30 tries 30, 28, 26 and so
        // on. At 21 the next step is 20, where the loop stops even if the text is still too tall.
        float size = maxTextSize > 0 ? Math.min(baseTextSize, maxTextSize) : baseTextSize;
        // A copy, so measuring at trial sizes leaves the view's own paint untouched.
        TextPaint paint = new TextPaint(getPaint());
        while (size > MIN_TEXT_SIZE_PX && textHeight(text, paint, width, size) > height) {
            size = Math.max(size - 2, MIN_TEXT_SIZE_PX);
        }
        // Calls super, because the override would make the shrunk size the new base and mark the
        // view for resizing again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        needsResize = false;
        if (resizeListener != null && size != oldSize) {
            resizeListener.onResize(this, oldSize, size);
        }
    }

    private int textHeight(CharSequence text, TextPaint paint, int width, float size) {
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight();
    }
}
