/*
 * An ImageView that clips everything it draws to a rounded rectangle covering the whole view. Each
 * draw rebuilds the clip path from the view's current size, so it follows any resize.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义控件，实现圆角矩形
 */

public class RoundRectCornerImageView extends ImageView
{
    /**
     * The radius is in pixels, with no dp conversion.
     */
    private float cornerRadius = 18f;
    private RectF clipRect;
    private Path clipPath;

    public RoundRectCornerImageView(Context context)
    {
        super(context);
        initClip();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initClip();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initClip();
    }

    private void initClip()
    {
        clipPath = new Path();
        // During construction the view has no size yet, so this rectangle starts out empty; onDraw
        // gives it its real size.
        clipRect = new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //按当前尺寸重建裁剪区域
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image and everything the ImageView draws
        // stay inside the rounded corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
