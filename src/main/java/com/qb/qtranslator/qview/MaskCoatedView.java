/*
 * Lets the user paint finger strokes onto a mask bitmap, which is created at the first move and is
 * the only thing this view draws. A down event records the start point, each move draws one
 * segment and redraws, and lifting the finger saves the mask through BitmapUtil under
 * coatedPicDir, named by the uuid. setUUID must first give a non-empty id, or nothing is saved.
 * clearMask frees the bitmap and deletes the uuid's .png file.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;

import logging.Logger;

public class MaskCoatedView extends ImageView
{
    /**
     * Computed once when the class loads and shared by every instance, for both saving and
     * deleting.
     */
    public final static String coatedPicDir
            = FileUtil.getCacheDirPath() + "/favcoatedpic";

    /**
     * Used as pixels with no dp conversion, so strokes look thinner on denser screens.
     */
    private static float strokeWidth = 30.0f;
    private Bitmap maskBitmap = null;
    private Paint maskPaint = null;
    private Canvas maskCanvas = new Canvas();
    private Path strokePath = new Path();
    private PointF lastPoint = new PointF();
    /**
     * While empty, saveCoatedPic returns false, so strokes are drawn but never stored.
     */
    private String uuid = "";

    public MaskCoatedView(Context context)
    {
        super(context);
    }

    public MaskCoatedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MaskCoatedView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setUUID(String uuid)
    {
        // Null or empty ids are ignored and the previous id stays in place.
        if(null == uuid
                || uuid.isEmpty())
        {
            return;
        }

        this.uuid = uuid;
    }

    public void clearMask()
    {
        if(null != maskBitmap)
        {
            // Once this is nulled, the next stroke allocates a fresh, empty, full-size bitmap.
            maskBitmap.recycle();
            maskBitmap = null;
        }

        String coatedPicPath = coatedPicDir + "/" + uuid + ".png";

        try
        {
            FileUtil.deleteFile(coatedPicPath);
        }
        catch(Exception e)
        {
            // A failed delete is only logged; the in-memory mask has already been cleared.
            Logger.debug(e.toString(), "MaskCoatedView.java", "clearMask", 166);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // super.onDraw is not called, so only the painted mask shows and the ImageView's own
        // drawable is not drawn by this view.
        if(null != maskBitmap)
        {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // ACTION_MASK strips the pointer-index bits; other actions, such as a second finger, fall
        // through and do nothing.
        int action = event.getAction()&MotionEvent.ACTION_MASK;

        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
                drawStroke(event);
                break;
            case MotionEvent.ACTION_DOWN:
                lastPoint.x = event.getX();
                lastPoint.y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The start point is reset to the origin, so the next gesture must begin with
                // ACTION_DOWN, or its first segment would start from (0,0).
                lastPoint.set(0, 0);
                saveCoatedPic();
                break;
        }

        // Every event is used up here, so this view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    private boolean saveCoatedPic()
    {
        // Returns false when there is no id or nothing has been drawn yet; in either case nothing
        // is written or tracked.
        if(uuid.isEmpty())
        {
            return false;
        }

        if(null == maskBitmap)
        {
            Logger.debug("mMaskBitmap is null in saveCoatedPic function",
                    "MaskCoatedView.java",
                    "saveCoatedPic", 287);
            return false;
        }

        String path = coatedPicDir;
        if(!FileUtil.hasPath(path))
        {
            FileUtil.createFolder(path);
        }

        String fileName = uuid;

        try
        {
            BitmapUtil.saveBitmap(path, fileName, maskBitmap, false);
        }
        catch(Exception e)
        {
            Logger.debug(e.toString(), "MaskCoatedView.java", "saveCoatedPic", 299);
            return false;
        }

        // Counted only after the bitmap has been saved without an exception.
        EventReporter.getInstance().trackSimpleEvent(EventReporter.favDoCoated);

        return true;
    }

    private void drawStroke(MotionEvent event)
    {
        if(getVisibility() != View.VISIBLE)	return;

        if(null == maskCanvas) return;
        if(null == maskBitmap)
        {
            // The bitmap is sized to the view as it is at the first stroke and keeps that size
            // until clearMask.
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas.setBitmap(maskBitmap);
        }
        if(null == maskPaint)
        {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.STROKE);
            maskPaint.setStrokeWidth(strokeWidth);
            // No colour is set, so strokes use the Paint default of opaque black.
            maskPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        float endX = event.getX();
        float endY = event.getY();

        Rect count = new Rect();
        getDrawingRect(count);

        // Each move draws only the segment from the previous point and then resets the path, so
        // the path never grows across moves.
        strokePath.moveTo(lastPoint.x, lastPoint.y);
        strokePath.lineTo(event.getX(), event.getY());
        maskCanvas.drawPath(strokePath, maskPaint);
        strokePath.reset();
        lastPoint.x = event.getX();
        lastPoint.y = event.getY();

        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
    }
}
