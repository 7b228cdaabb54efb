/*
 * An ImageView that holds a source photo together with buffers for coating it. setCoatedBitmap
 * sets up reused paints and, for each call, new coated (mask colour), path (black) and result
 * bitmaps the size of the photo. onDraw draws srcBitmap through drawMatrix only while the coated
 * and source bitmaps are both alive, and falls back to the normal ImageView drawing otherwise.
 * getSrcBitmapByRotationInfo rotates the source according to the static orientation code.
 * setFunctionMode stores a mode and redraws.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.UiUtils;

import java.util.ArrayList;
import java.util.List;

import app.camera.PhotoStatusManager;

public class PhotoTouchView extends ImageView
{
    /**
     * A width in dp, converted to pixels in setCoatedBitmap for both stroke paints.
     */
    private static float stroke_width = 30.0f;

    /**
     * Static, so one orientation code is shared by every instance; only the values 1 and 3 rotate
     * the source.
     */
    private static int orientation;

    private int state = 0;
    /**
     * Starts at 2; setFunctionMode changes it and redraws only when the value differs.
     */
    private int functionMode = 2;

    private float scale = 0;
    private Matrix drawMatrix = new Matrix();
    private Matrix baseMatrix = new Matrix();
    private Bitmap srcBitmap = null;
    private Bitmap coatedBitmap = null;
    private Paint clipPaint = null;
    private Canvas coatedCanvas = null;

    private Bitmap resultBitmap = null;
    private Canvas resultCanvas = null;
    private Bitmap pathBitmap = null;
    private Canvas pathCanvas = null;
    private Paint strokePaint = null;
    private Path drawPath = new Path();
    private PointF touchDownPoint = new PointF();
    private PointF lastTouchPoint = new PointF();
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * getCoatedAreaNum reports the size of this list.
     */
    private List<Rect> coatedAreas = new ArrayList<>();
    private int boundsLeft = -10000;
    private int boundsTop = -10000;
    private int boundsRight = 10000;
    private int boundsBottom = 10000;

    private PointF originPoint = new PointF();
    private PointF offsetPoint = new PointF();

    private float scaleStart = 0;
    private float scaleCurrent = 0;

    private long lastClickTime = 0;

    public PhotoTouchView(Context context)
    {
        super(context);
    }

    public PhotoTouchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PhotoTouchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void setCoatedBitmap(Bitmap src)
    {
        // The paints are created once and reused; each call only resets their stroke width.
        if(null == clipPaint)
        {
            clipPaint = new Paint();
            clipPaint.setStyle(Paint.Style.STROKE);
            clipPaint.setDither(true);
            clipPaint.setAlpha(0);
            clipPaint.setAntiAlias(true);
            clipPaint.setStrokeJoin(Paint.Join.ROUND);
            clipPaint.setStrokeCap(Paint.Cap.ROUND);
            // DST_IN with source alpha 0 keeps destination times 0, so a stroke drawn with this
            // paint erases what it passes over, with a 5 px blurred edge from the mask filter.
            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            clipPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
        }

        if(null == strokePaint)
        {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setDither(true);
            strokePaint.setColor(0xFFFFFFFF);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            // An opaque white stroke with the same blur, so it covers the same area the clip paint
            // erases.
            strokePaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
        }

        // Converted through UiUtils.dp2px once, so both paints always share one pixel width.
        int strokeWidth = UiUtils.dp2px(stroke_width);
        clipPaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeWidth(strokeWidth);

        if(null == coatedCanvas)
        {
            coatedCanvas = new Canvas();
        }

        // This clears whatever bitmap the canvas targets from an earlier call before that bitmap
        // is recycled and replaced.
        coatedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if(null != coatedBitmap)
        {
            coatedBitmap.recycle();
            coatedBitmap = null;
        }

        // The coated layer matches the source size, using the lighter ARGB_4444 format, and is
        // fully filled with the mask colour.
        coatedBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);
        coatedCanvas.setBitmap(coatedBitmap);
        coatedCanvas.drawColor(getResources().getColor(R.color.scan_ui_mask));

        if(null == drawPath)
        {
            drawPath = new Path();
        }
        else
        {
            drawPath.reset();
        }

        if(null == pathCanvas)
        {
            pathCanvas = new Canvas();
        }

        if(null != pathBitmap)
        {
            pathBitmap.recycle();
            pathBitmap = null;
        }

        // The path layer starts all black at the same size as the coated layer.
        pathBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);
        pathCanvas.setBitmap(pathBitmap);
        pathCanvas.drawColor(Color.BLACK);

        if(null != resultBitmap)
        {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        // This is sized from the srcBitmap field rather than the src argument, so srcBitmap must
        // be non-null before this runs, or it throws NullPointerException.
        resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if(null == resultCanvas)
        {
            resultCanvas = new Canvas();
        }

        resultCanvas.setBitmap(resultBitmap);
    }

    public int getCoatedAreaNum()
    {
        // Null and empty lists both give 0.
        if(null == coatedAreas)	return 0;

        if(coatedAreas.isEmpty())	return 0;

        return coatedAreas.size();
    }

    public int getPicOrientation()
    {
        return orientation;
    }

    public Bitmap getSrcBitmapByRotationInfo()
    {
        Bitmap src = srcBitmap;
        // Code 1 rotates by 90 degrees and code 3 by -90; any other code returns the srcBitmap
        // reference as it is.
        if(1 == orientation)
        {
            src = BitmapUtil.rotateBitmap(src, 90.0f);
        }
        else if(3 == orientation)
        {
            src = BitmapUtil.rotateBitmap(src, -90.0f);
        }
        return src;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The source image is drawn while both bitmaps are still alive; otherwise the inherited image is drawn.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if(null != coatedBitmap
                && null != srcBitmap
                && !coatedBitmap.isRecycled()
                && !srcBitmap.isRecycled())
        {
            canvas.drawBitmap(srcBitmap, drawMatrix, null);
        }
        else
        {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        PhotoStatusManager.getInstance().getStatus();
        // Returning true uses up every touch event, so touches on this view do not reach views
        // behind it.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setFunctionMode(int mode)
    {
        // A repeated mode returns early and does not redraw.
        if(mode == functionMode)	return;

        functionMode = mode;
        invalidate();
    }
}
