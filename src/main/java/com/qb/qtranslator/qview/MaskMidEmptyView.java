/*
 * Draws a scanning overlay. Four mask-coloured rectangles shade everything around a focus-frame
 * bitmap, which is centred horizontally and placed 150 dp from the top. The frame is drawn next,
 * and then a lock or unlock icon centred inside it. onMeasure takes the size straight from the
 * measure specs, and onDraw and getFocusRect depend on that size. setLockStatus switches the icon
 * and redraws.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

public class MaskMidEmptyView extends View
{
    private Paint paint;
    private Bitmap focusBitmap;
    private Rect topMaskRect;       //上边蒙版矩形
    private Rect bottomMaskRect;    //下边蒙版矩形
    private Rect leftMaskRect;      //左边蒙版矩形
    private Rect rightMaskRect;     //右边蒙版矩形
    private Bitmap unlockIcon;
    private Bitmap lockIcon;
    private boolean locked;

    /**
     * The side and bottom masks reach this many pixels into the frame's outer edges, and the top
     * mask reaches this far below the frame's top edge.
     */
    private static int inset = 10;

    public MaskMidEmptyView(Context context)
    {
        this(context, null);
    }

    public MaskMidEmptyView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MaskMidEmptyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int viewWidth;
    private int viewHeight;

    private int topOffset = 0;

    /**
     * Takes the size part of a MeasureSpec, whatever its mode, so the view fills whatever size its
     * parent offers.
     */
    private int resolveSize(int size)
    {
        int mode = MeasureSpec.getMode(size);
        return MeasureSpec.getSize(size);
    }

    private void init()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.scan_ui_mask));
        paint.setAntiAlias(true);
        focusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_ui_bounding_box_generic);

        // The frame's top edge, in pixels, shared by getFocusRect and onDraw.
        topOffset = UiUtils.dp2px(150.0f);

        unlockIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_s);
        lockIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ico_s_lock);

        topMaskRect = new Rect();
        bottomMaskRect = new Rect();
        leftMaskRect = new Rect();
        rightMaskRect = new Rect();
    }

    public void setLockStatus(boolean lockStatus)
    {
        locked = lockStatus;
        invalidate();
    }

    public void setMideEmptyRect(Rect rect)
    {

    }

    /**
     * Valid only after measurement, since viewWidth starts at 0. For width 1080, a 600x400 frame
     * and topOffset 450, it returns left 240, top 450, right 840, bottom 850.
     */
    public Rect getFocusRect()
    {
        Rect rect = new Rect();
        rect.left = (viewWidth - focusBitmap.getWidth()) / 2;
        rect.top = topOffset;
        rect.right = (viewWidth + focusBitmap.getWidth()) / 2;
        rect.bottom = topOffset + focusBitmap.getHeight();
        return rect;
    }

    public int getMaskWidth()
    {
        return viewWidth;
    }

    public int getMaskHeight()
    {
        return viewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // With the numbers above: top mask 0 to 460, bottom mask 840 to viewHeight, and side masks
        // 0 to 250 and 830 to 1080 between y 460 and 840, so the four never overlap.
        topMaskRect.set(0, 0, viewWidth, topOffset + inset);
        bottomMaskRect.set(0, topOffset + focusBitmap.getHeight() - inset, viewWidth, viewHeight);
        leftMaskRect.set(0, topOffset + inset, (viewWidth - focusBitmap.getWidth()) / 2 + inset, topOffset + focusBitmap.getHeight() - inset);
        rightMaskRect.set((viewWidth + focusBitmap.getWidth()) / 2 - inset, topOffset + inset, viewWidth, topOffset + focusBitmap.getHeight() - inset);

        //绘制蒙版区域
        paint.setColor(getResources().getColor(R.color.scan_ui_mask));
        canvas.drawRect(topMaskRect, paint);
        canvas.drawRect(bottomMaskRect, paint);
        canvas.drawRect(leftMaskRect, paint);
        canvas.drawRect(rightMaskRect, paint);

        // Opaque white leaves the bitmaps' own colours untouched; only the paint's alpha affects
        // them.
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(focusBitmap, (viewWidth - focusBitmap.getWidth()) / 2, topOffset, paint);

        if(locked)
        {
            // Both icons are centred on the frame the same way; only the bitmap differs.
            canvas.drawBitmap(lockIcon, (viewWidth - lockIcon.getWidth()) / 2, topOffset + (focusBitmap.getHeight() - lockIcon.getHeight()) / 2, paint);
        }
        else
        {
            //绘制unlockIcon
            canvas.drawBitmap(unlockIcon, (viewWidth - unlockIcon.getWidth()) / 2, topOffset + (focusBitmap.getHeight() - unlockIcon.getHeight()) / 2, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = resolveSize(widthMeasureSpec);
        viewHeight = resolveSize(heightMeasureSpec);
        // The size read from the specs replaces whatever super.onMeasure recorded.
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
