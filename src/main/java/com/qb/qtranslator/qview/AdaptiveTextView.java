/*
 * Shrinks or grows the text size so the view's measured height fits the height it was given, and
 * redoes this whenever its width changes while adaptive mode is on. adjustTextSize steps the size
 * one dp at a time, either down from the maximum or up from the minimum, and measures after each
 * step.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.qb.qtranslator.qutil.UiUtils;

// 自定义可自适应大小的TextView
public class AdaptiveTextView extends TextView {

    /**
     * Bounds of the size search, in dp; both ends are tried.
     */
    private float minFontSize = 1;
    private float maxFontSizeDp = 80;
    /**
     * True searches down from the maximum for the first size that fits. False searches up and
     * backs off one dp at the first size that reaches the height.
     */
    private boolean findMode = true;
    private boolean isAdaptive = true;

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    // 计算并设置文字大小
    private void adjustTextSize(String text, int lableWidth, int lineHeight) {
        if (lableWidth <= 0 || lineHeight <= 0) {
            return ;
        }
        int currentWidth = lableWidth - getPaddingLeft() - getPaddingRight();
        int currentHeight = lineHeight - getPaddingTop() - getPaddingBottom();

        // Capping the width makes the text wrap, so the measured height grows with the font size.
        setMaxWidth(currentWidth);

        if (findMode) {
            float fontSizeDp = maxFontSizeDp;
            while(fontSizeDp >= minFontSize)
            {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp2px(fontSizeDp));
                // Unspecified specs make the measured height depend only on the text at this size
                // and the max width.
                measure(0, 0);
                if(getMeasuredHeight() <= currentHeight) {
                    break;
                }
                // If no size fits, the loop ends with the text left at minFontSize.
                fontSizeDp -= 1;
            }
        }
        else {
            float fontSizeDp = minFontSize;
            while(fontSizeDp <= maxFontSizeDp) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp2px(fontSizeDp));
                measure(0, 0);
                if(getMeasuredHeight() >= currentHeight) {
                    // Example: if 30dp is the first size to reach the height, 29dp is kept. If no
                    // size reaches it, the text stays at maxFontSizeDp.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp2px(fontSizeDp - 1));
                    break;
                }
                fontSizeDp += 1;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The new height is passed in as the line height to fit into.
        if (w != oldw && isAdaptive) {
            adjustTextSize(getText().toString(), w, h);
        }
    }

    public void setFindMode(boolean findMode) {
        this.findMode = findMode;
    }

    public void setIsAdaptive(boolean isAdaptive) {
        this.isAdaptive = isAdaptive;
    }

    // 最大显示的文字大小，不会超过此值
    public void setMaxFontSizeDp(int maxFontSize) {
        this.maxFontSizeDp = maxFontSize;
    }
}
