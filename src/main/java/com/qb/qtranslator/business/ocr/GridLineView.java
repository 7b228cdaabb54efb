/*
 * Draws a three-by-three guide grid over its area: two horizontal lines at thirds of the height
 * and two vertical lines at thirds of the width. The view takes whatever size its measure specs
 * give.
 */
package com.qb.qtranslator.business.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qb.qtranslator.qutil.UiUtils;

public class GridLineView extends View {
    private Paint gridPaint;
    private int viewWidth = 0;
    private int viewHeight = 0;

    private final int horizontalLineCount = 2;
    private final int verticalLineCount = 2;

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        gridPaint = new Paint();
        // White at alpha 168 of 255, with a 1dp stroke converted to pixels once, at construction.
        gridPaint.setColor(Color.argb(168, 255, 255, 255));
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(UiUtils.dp2px(1.0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is used whatever the mode, so wrap_content takes all the space offered.
        // The stored size is what `onDraw` divides.
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        return MeasureSpec.getSize(measureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing can be drawn before a positive measure.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // Integer division sets the spacing. For a 900 by 600 view, the vertical lines fall at x
        // 300 and 600 and the horizontal lines at y 200 and 400; any remainder is left after the
        // last line.
        int horizontalInterval = viewWidth / (horizontalLineCount + 1);
        int verticalInterval = viewHeight / (verticalLineCount + 1);

        for (int i = 0; i < horizontalLineCount; i++) {
            int startY = verticalInterval * (i + 1);
            int stopY = startY;

            canvas.drawLine(0, startY, viewWidth, stopY, gridPaint);
        }

        for (int i = 0; i < verticalLineCount; i++) {
            int startX = horizontalInterval * (i + 1);
            int stopX = startX;

            canvas.drawLine(startX, 0, stopX, viewHeight, gridPaint);
        }
    }
}
