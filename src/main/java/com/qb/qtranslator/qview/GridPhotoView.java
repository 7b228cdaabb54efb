/*
 * Draws a semi-transparent white 3x3 guide grid over its whole area as two horizontal and two
 * vertical lines. Every constructor builds the paint once with a 1 dp stroke. onDraw recomputes
 * the cell size from the current drawing rectangle on each pass, so a change of size needs no
 * extra handling.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qb.qtranslator.qutil.UiUtils;

public class GridPhotoView extends View {
    public GridPhotoView(Context context) {
        super(context);
        initPaint();
    }

    private Paint  paint;
    private  int strokeWidth;

    public GridPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GridPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // strokeWidthDp is static and initialized when the class loads, before any constructor
        // runs, so it already holds 1 here.
        strokeWidth = UiUtils.dp2px(strokeWidthDp);
        paint = new Paint();
        // ARGB literal: an alpha of 0x66 out of 0xFF makes the lines about 40% opaque white.
        paint.setColor(0x66ffffff);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }
        Rect screenRect = new Rect();
        getDrawingRect(screenRect);
        if (screenRect.width() == 0 || screenRect.height() == 0) {
            return;
        }
        // Integer division: a 100x100 view gives blocks of 33, so the lines fall at 33 and 66 and
        // the last row and column are 34 wide.
        int blockWidth = screenRect.width() / 3;
        int blockHeight = screenRect.height() / 3;

        int horizontalOffset = 0;
        int verticalOffset = 0;

        // two horizontal and two vertical lines split the view into a 3x3 grid
        for (int i = 0; i < 2 ; i++) {
            verticalOffset += blockHeight;
            canvas.drawLine(0, verticalOffset, screenRect.width(), verticalOffset, paint);
        }

        for (int i = 0; i < 2 ; i++) {
            horizontalOffset += blockWidth;
            canvas.drawLine(horizontalOffset, 0, horizontalOffset, screenRect.height(), paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private static float strokeWidthDp = 1f;
}
