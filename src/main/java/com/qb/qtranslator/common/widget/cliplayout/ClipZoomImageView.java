/*
 * Draws the image through one matrix, reset to the smallest covering scale and centred whenever
 * the drawable, view size or padding changes. Pinch steps keep the scale between minScale and
 * MAX_ZOOM times it, and drags shift the matrix. After each change keepFrameCovered moves the
 * image back so no edge lies inside the frame.
 */
package com.qb.qtranslator.common.widget.cliplayout;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The zoomable image of ClipImageLayout: pinch to zoom (up to four times the size that covers the
 * frame), drag to move; the image never leaves a gap inside the clip frame (the view less the
 * horizontal padding on each side, a centred square). A single tap is handed to the trigger
 * listener.
 */
public class ClipZoomImageView extends ImageView {

    public interface TriggerTouchListener {
        void onTriggerTouchEvent();
    }

    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private TriggerTouchListener triggerTouchListener;
    private int horizontalPadding;
    /**
     * The covering scale set by center; it stays 1 until a drawable and a non-empty frame exist.
     */
    private float minScale = 1f;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // At twice minScale a factor of 3 becomes min(3, 4 × minScale / (2 × minScale)) =
                // 2, reaching the maximum.
                factor = Math.max(minScale / scale, Math.min(factor, minScale * MAX_ZOOM / scale));
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (triggerTouchListener != null) {
                    triggerTouchListener.onTriggerTouchEvent();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setTriggerTouchEventListener(TriggerTouchListener listener) {
        triggerTouchListener = listener;
    }

    /**
     * Called by ClipImageLayout so the frame it draws matches this one; recentring discards the
     * current zoom and position.
     */
    void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        center();
    }

    /** Scales the image to the smallest size that covers the frame and centres it. */
    public void center() {
        Drawable d = getDrawable();
        RectF frame = frame();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || frame.isEmpty()) {
            return;
        }
        // The larger ratio covers both sides. Padding 60 in a 720 × 1000 view gives the frame (60,
        // 200, 660, 800). A 1200 × 800 image then gets 0.75, becomes 900 × 600 and is moved by
        // (−90, 200).
        minScale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
        imageMatrix.setScale(minScale, minScale);
        imageMatrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * minScale / 2,
                frame.centerY() - d.getIntrinsicHeight() * minScale / 2);
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        center();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector gets no events, so moving fingers neither drag the
        // image nor count as a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private RectF frame() {
        float side = getWidth() - 2f * horizontalPadding;
        float top = (getHeight() - side) / 2f;
        // When the view is shorter than the side, the frame is cut to the view's height instead of
        // staying square.
        return new RectF(horizontalPadding, Math.max(0, top), horizontalPadding + side, Math.min(getHeight(), top + side));
    }

    private float currentScale() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable bounds through the matrix and moves the image by the gap on each axis. An
     * image left edge at 80 with the frame left at 60 gives dx = −20. A drawable must be set;
     * onTouchEvent checks this before any gesture runs.
     */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(image);
        RectF frame = frame();
        float dx = 0;
        float dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }
}
