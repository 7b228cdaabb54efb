/*
 * Draws a picture, then dots and a selection frame over it, all in the picture's own pixels.
 * onDraw applies the same image matrix the ImageView uses, so the overlay follows the picture's
 * scaling. A single tap is mapped back through the inverse of that matrix before it reaches the
 * OnSingleTapListener. The points list and the selected rectangle are set from outside, and each
 * change redraws the view.
 */
package com.qb.qtranslator.qview.qpicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import drabevia.QB.AppPicDictItem;

/**
 * Shows a shared picture with a dot on each of its items and a frame round the selected one. Points
 * and rectangles are in the picture's own pixels; a tap is reported in those pixels too.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnSingleTapListener {
        void onSingleTap(PointF point);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private ArrayList<PointF> points = new ArrayList<>();
    private RectF selectedRect;
    private OnSingleTapListener singleTapCallback;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
        framePaint.setColor(Color.rgb(0x2f, 0x80, 0xed));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Padding is removed first because the image matrix works inside the padding.
                // Example: padding 10 and a matrix that scales by 2 map a tap at (110, 50) to
                // (100, 40), then to (50, 20).
                if (singleTapCallback != null) {
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    float[] p = {e.getX() - getPaddingLeft(), e.getY() - getPaddingTop()};
                    inverse.mapPoints(p);
                    singleTapCallback.onSingleTap(new PointF(p[0], p[1]));
                }
                return true;
            }
        });
    }

    public void setPointAreaList(ArrayList<PointF> points) {
        // A null list becomes an empty one. The caller's list is stored itself, so later changes
        // to it appear on the next draw.
        this.points = points == null ? new ArrayList<>() : points;
        invalidate();
    }

    public void setSingleTapCallback(OnSingleTapListener callback) {
        this.singleTapCallback = callback;
    }

    public void setSelectedRect(RectF rect, AppPicDictItem item) {
        this.selectedRect = rect;
        invalidate();
    }

    /** Frames the rectangle, as a tap on it would. */
    public void focusRect(RectF rect, AppPicDictItem item) {
        setSelectedRect(rect, item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super handles the event only when the gesture detector does not consume it.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // After the translate and concat, drawing is in picture pixels. The 8 radius of the dots
        // and the 4 width of the frame are in picture pixels too, so they grow and shrink with the
        // picture.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        for (PointF point : points) {
            canvas.drawCircle(point.x, point.y, 8f, dotPaint);
        }
        if (selectedRect != null) {
            canvas.drawRect(selectedRect, framePaint);
        }
        canvas.restore();
    }
}
