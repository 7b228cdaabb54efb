/*
 * Zooms the image with a matrix made of a centre-fit of the drawable followed by the pinch zoom so
 * far, keeping the total scale between 1x and MAX_SCALE. Each touch event goes to the scale
 * detector first. As soon as a second finger or a scale appears, the view's normal press handling
 * is cancelled, so a pinch never ends in a click.
 */
package com.qb.qtranslator.business.ocr;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the photo translation result; two fingers zoom it (1x to 4x) about the pinch centre. A
 * tap still reaches the click listener.
 */
public class OCRTouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;
    private boolean multiTouch;

    public OCRTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps each step so the scale stays in range: at scale 3 a factor of 2 becomes
                // min(2, 4/3), which brings the scale to 4; at scale 1.5 a factor of 0.5 is raised
                // to 1/1.5.
                float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                // At exactly 1x the zoom matrix is cleared, which drops any shift left over from
                // the pinch centres.
                if (scale == 1f) {
                    zoom.reset();
                }
                setScaleType(ScaleType.MATRIX);
                // The fit is recomputed from the current view and drawable sizes on every step,
                // and the zoom is applied after it in view coordinates.
                Matrix m = new Matrix(getFitMatrix());
                m.postConcat(zoom);
                setImageMatrix(m);
                return true;
            }
        });
    }

    private Matrix getFitMatrix() {
        Matrix fit = new Matrix();
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            android.graphics.RectF src = new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(),
                    getDrawable().getIntrinsicHeight());
            android.graphics.RectF dst = new android.graphics.RectF(0, 0, getWidth(), getHeight());
            fit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return fit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        }
        // The first multi-pointer or scaling event sends ImageView a single ACTION_CANCEL copy, so
        // its pending press is dropped. The copy leaves the caller's event unchanged. Every later
        // event is consumed here until the next ACTION_DOWN.
        if (event.getPointerCount() > 1 || detector.isInProgress()) {
            if (!multiTouch) {
                multiTouch = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        if (multiTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
