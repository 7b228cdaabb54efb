/*
 * Draws the string held in the text buffer on top of the normal TextView rendering. It is placed
 * at the left padding and centred vertically in the padded area. onDraw lets the superclass paint
 * first. It then calls drawCenteredText, which measures the padded box and works out a baseline
 * from the paint's font metrics.
 */
package com.qb.qtranslator.business.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FadeInTextView extends AppCompatTextView {
    /**
     * Reused on every draw to hold the padded drawing area, so no new Rect is made per frame.
     */
    private Rect textBounds = new Rect();
    private StringBuffer text = new StringBuffer();
    private int fadeProgress = -1;
    private int maxAlpha = 100;


    public FadeInTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FadeInTextView(Context context, AttributeSet ats) {
        super(context, ats);
    }

    /**
     * 绘制文本到指定坐标
     *
     * @param canvas
     * @param text
     */
    private void drawCenteredText(Canvas canvas, String text) {
        // 获取视图的宽高
        textBounds.left = getPaddingLeft();
        textBounds.top = getPaddingTop();
        textBounds.right = getWidth() - getPaddingRight();
        textBounds.bottom = getHeight() - getPaddingBottom();
        // 获取字体度量信息
        Paint.FontMetricsInt fontMetrics = getPaint().getFontMetricsInt();
        // Font metrics top is negative and bottom is positive, so this lines up the middle of the
        // glyph box with the middle of the padded box; e.g. box 0..100, top -30, bottom 8 gives
        // (100+0-8+30)/2 = 61.
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // 指定绘制坐标位置
        canvas.drawText(text, getPaddingLeft(), baseline, getPaint());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text != null) {
            drawCenteredText(canvas, text.toString());
        }

    }

}
