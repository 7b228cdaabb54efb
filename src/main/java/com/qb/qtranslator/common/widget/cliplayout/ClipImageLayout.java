package com.qb.qtranslator.common.widget.cliplayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout holding a ClipZoomImageView that fills it, with a square clip frame drawn over
 * it: the frame is the layout's width less the horizontal padding on each side, centred. The image
 * can be zoomed and moved but always covers the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView zoomImageView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int horizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomImageView = new ClipZoomImageView(context);
        addView(zoomImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        zoomImageView.setHorizontalPadding(padding);
        invalidate();
    }

    public ClipZoomImageView getZoomImageView() {
        return zoomImageView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (horizontalPadding > 0) {
            int side = getWidth() - 2 * horizontalPadding;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(horizontalPadding, top, horizontalPadding + side, top + side, framePaint);
        }
    }
}
