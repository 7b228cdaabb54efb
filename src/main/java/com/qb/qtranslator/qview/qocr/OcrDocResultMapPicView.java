/*
 * Shows a bitmap under a pan-and-zoom transform and swaps between two bitmaps when tapped.
 * onTouchEvent first offers each event to a GestureDetector, whose double tap zooms in or back to
 * the fit size. Otherwise it sorts the event by action and pointer count. One-finger moves pan the
 * image through onTouchDrag. Two-finger moves scale it through onPinchZoom. A quick release starts
 * a decaying fling, re-centres after a pinch, or toggles the bitmap. All of these paths share the
 * mutable touchMode, pinchDistance, lastTouchPoint and deltaX/deltaY state, and each change is
 * made to imageMatrix, which onDraw then uses.
 */
package com.qb.qtranslator.qview.qocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qb.qtranslator.qutil.UiUtils;

import app.camera.HandlerHolder;

import java.util.Calendar;
import java.util.List;

import drabevia.QB.AppImageScanTranslateRecord;

public class OcrDocResultMapPicView extends ImageView {
    /**
     * Amount taken off each fling velocity component per 10 ms step, so a fling slows linearly
     * until it reaches zero.
     */
    private static float scrollStep = 0.95f;
    /**
     * Upper bound on the displayed top-edge length, as a multiple of the bitmap width, checked in
     * isScaleInRange.
     */
    private static float maxScale = 3;
    /**
     * 0 means no gesture recognised yet (a quick release then toggles the bitmap), 1 means
     * dragging or flinging, 2 means pinch zooming.
     */
    private int touchMode = 0;
    private List<AppImageScanTranslateRecord> records = null;
    /**
     * When true, onDraw paints resultBitmap; when false, sourceBitmap.
     */
    private boolean showOriginal = true;
    /**
     * imageMatrix maps bitmap pixels to view pixels; tempMatrix is scratch space for trying a move
     * before committing it.
     */
    private Matrix imageMatrix = new Matrix(), tempMatrix = new Matrix();
    private Bitmap sourceBitmap = null;
    private Bitmap resultBitmap = null;
    private Canvas canvas = null;
    /**
     * lastTouchPoint holds the drag anchor in bitmap coordinates, with (0,0) used as a "re-anchor"
     * marker; downPoint is the screen position of ACTION_DOWN.
     */
    private PointF lastTouchPoint = new PointF(), downPoint = new PointF();
    /**
     * Holds the last accepted drag step, then the fling velocity; its sign tells fling which way
     * to decay.
     */
    private float deltaX = 0, deltaY = 0;
    private PointF firstFingerDown = new PointF(), secondFingerDown = new PointF();
    /**
     * Finger distance at the last accepted pinch step; 0 means the pinch has not been measured
     * yet.
     */
    private float pinchDistance = 0;
    /**
     * Target scale used for the fit width (bitmap width × fitScale) and for the lower zoom limit.
     */
    private float fitScale = 0;
    private float currentScale = 0;
    private GestureDetector gestureDetector;
    /**
     * Wall-clock milliseconds of the last ACTION_DOWN, used to accept only releases under 200 ms.
     */
    private long downTime = 0;


    /**
     * Returns false whenever the mapped bitmap leaves a gap on some horizontal side and on some
     * vertical side at once. Otherwise nFlag picks one side: 0 right, 1 left, 2 bottom, 3 top. The
     * result is true only if that side still reaches the screen edge. With no sourceBitmap the
     * corners stay 0, so with a positive screen size the result is false.
     */
    private boolean isAtEdge(int nFlag, Matrix matrix) {
        float[] dstRectX = new float[4];
        float[] dstRectY = new float[4];
        mapCorners(dstRectX, dstRectY, matrix);

        Rect screenRect = UiUtils.getScreenRect();
        int outputWidth = screenRect.width(), outputHeight = screenRect.height();

        if ((dstRectX[0] > 0 || dstRectX[2] > 0)
                || (dstRectX[1] < outputWidth || dstRectX[3] < outputWidth)) {
            if (dstRectY[0] > 0 || dstRectY[1] > 0
                    || dstRectY[2] < outputHeight || dstRectY[3] < outputHeight) {
                return false;
            }
        }

        // Any nFlag outside 0..3 yields false.
        if (0 == nFlag) {
            if (dstRectX[1] < outputWidth || dstRectX[3] < outputWidth) {
                return false;
            }
        } else if (1 == nFlag) {
            if (dstRectX[0] > 0 || dstRectX[2] > 0) {
                return false;
            }
        } else if (2 == nFlag) {
            if (dstRectY[2] < outputHeight || dstRectY[3] < outputHeight) {
                return false;
            }
        } else if (3 == nFlag) {
            if (dstRectY[0] > 0 || dstRectY[1] > 0) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * A rightward move (positive deltaX) is allowed only if the left edge stays at or left of x=0;
     * a zero or leftward move needs the right edge to reach the screen width.
     */
    private boolean canScrollHorizontal(float deltaX, Matrix matrix) {
        if (deltaX > 0) {
            if (!isAtEdge(1, matrix)) {
                return false;
            }
        } else {
            if (!isAtEdge(0, matrix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A downward move needs the top edge to stay at or above y=0; otherwise the bottom edge must
     * reach the screen height.
     */
    private boolean canScrollVertical(float deltaY, Matrix matrix) {
        if (deltaY > 0) {
            if (!isAtEdge(3, matrix)) {
                return false;
            }
        } else {
            if (!isAtEdge(2, matrix)) {
                return false;
            }
        }

        return true;

    }

    /**
     * Measures the displayed width as the length of the mapped top edge, so it stays correct under
     * rotation or skew. The local pinchDistance hides the field of the same name and leaves it
     * unchanged.
     */
    private boolean isScaleInRange(Matrix matrix) {
        float[] dstRectX = new float[4];
        float[] dstRectY = new float[4];
        mapCorners(dstRectX, dstRectY, matrix);
        double pinchDistance = Math.sqrt((dstRectX[0] - dstRectX[1]) * (dstRectX[0] - dstRectX[1]) + (dstRectY[0] - dstRectY[1]) * (dstRectY[0] - dstRectY[1]));

        Rect screenRect = UiUtils.getScreenRect();
        float initWidth = sourceBitmap != null ? sourceBitmap.getWidth():0;

        // Example: a 1000 px wide bitmap with fitScale 0.5 may shrink to 250 px at the least and
        // grow to 3001 px at the most.
        if (pinchDistance < initWidth * fitScale / 2) {
            return false;
        }

        //不允许太大
        if (pinchDistance > initWidth * maxScale + 1) {
            return false;
        }

        return true;
    }

    /**
     * Runs one animation step and reposts itself every 10 ms on the shared handler until both
     * velocity components reach zero or are blocked by an edge. Each stop resets deltaX, deltaY
     * and touchMode.
     */
    private void fling(final float velocityX, final float velocityY) {
        if (null == HandlerHolder.getInstance().getHandler()) {
            return;
        }

        // A new ACTION_DOWN sets touchMode to 0, so a running fling ends on its next step when the
        // user touches again.
        if (0 == touchMode) {
            return;
        }

        float fixedVelocityX = velocityX;
        float fixedVelocityY = velocityY;

        // Example with deltaX > 0 and a velocity of 3.0: the steps are 2.05, 1.10 and 0.15, and
        // then 0.15 − 0.95 ≤ 0 gives 0. The test keeps a component from crossing zero and
        // reversing.
        if(deltaX<0 && fixedVelocityX + scrollStep >= 0
                || deltaX>0 && fixedVelocityX - scrollStep<=0){
            fixedVelocityX = 0;
        }else if(deltaX<0){
            fixedVelocityX += scrollStep;
        }else if(deltaX>0){
            fixedVelocityX -= scrollStep;
        }

        if(deltaY<0 && fixedVelocityY + scrollStep >= 0
                || deltaY>0 && fixedVelocityY - scrollStep<=0){
            fixedVelocityY = 0;
        }else if(deltaY<0){
            fixedVelocityY += scrollStep;
        }else if(deltaY>0){
            fixedVelocityY -= scrollStep;
        }

        if (0 == fixedVelocityX && 0 == fixedVelocityY) {
            deltaX = 0;
            deltaY = 0;
            touchMode = 0;
            return;
        }

        // The step is tried on a copy first, so a move that would expose the screen edge stops
        // that axis without changing imageMatrix.
        tempMatrix.reset();
        tempMatrix.set(imageMatrix);

        tempMatrix.postTranslate(fixedVelocityX, fixedVelocityY);

        if (!canScrollHorizontal(fixedVelocityX, tempMatrix)) {
            fixedVelocityX = 0;
        }

        if (!canScrollVertical(fixedVelocityY, tempMatrix)) {
            fixedVelocityY = 0;
        }


        if (0 == fixedVelocityX && 0 == fixedVelocityY) {
            deltaX = 0;
            deltaY = 0;
            touchMode = 0;
            return;
        }

        translateImage(fixedVelocityX, fixedVelocityY);
        invalidate();

        final float velocityXTemp = fixedVelocityX;
        final float velocityYTemp = fixedVelocityY;

        // The handler comes from HandlerHolder; the Runnable holds the decayed values, so each
        // post carries on from the step before.
        HandlerHolder.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fling(velocityXTemp, velocityYTemp);
            }
        }, 10);

    }

    /**
     * Fills index 0 with top-left, 1 with top-right, 2 with bottom-left and 3 with bottom-right
     * corners. It uses only the affine part of the matrix. With no sourceBitmap it writes nothing,
     * so callers get their arrays' zeros.
     */
    private void mapCorners(float[] dstRectX, float[] dstRectY, Matrix matrix) {
        if (sourceBitmap == null) {
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);

        //左上角坐标
        dstRectX[0] = values[Matrix.MSCALE_X] * 0 + values[Matrix.MSKEW_X] * 0 + values[Matrix.MTRANS_X];
        dstRectY[0] = values[Matrix.MSKEW_Y] * 0 + values[Matrix.MSCALE_Y] * 0 + values[Matrix.MTRANS_Y];

        //右上角坐标
        dstRectX[1] = values[Matrix.MSCALE_X] * (sourceBitmap.getWidth()) + values[Matrix.MSKEW_X] * 0 + values[Matrix.MTRANS_X];
        dstRectY[1] = values[Matrix.MSKEW_Y] * sourceBitmap.getWidth() + values[Matrix.MSCALE_Y] * 0 + values[Matrix.MTRANS_Y];

        //左下角坐标
        dstRectX[2] = values[Matrix.MSCALE_X] * 0 + values[Matrix.MSKEW_X] * sourceBitmap.getHeight() + values[Matrix.MTRANS_X];
        dstRectY[2] = values[Matrix.MSKEW_Y] * 0 + values[Matrix.MSCALE_Y] * sourceBitmap.getHeight() + values[Matrix.MTRANS_Y];

        //右下角坐标
        dstRectX[3] = values[Matrix.MSCALE_X] * (sourceBitmap.getWidth()) + values[Matrix.MSKEW_X] * sourceBitmap.getHeight() + values[Matrix.MTRANS_X];
        dstRectY[3] = values[Matrix.MSKEW_Y] * sourceBitmap.getWidth() + values[Matrix.MSCALE_Y] * sourceBitmap.getHeight() + values[Matrix.MTRANS_Y];

    }

    /**
     * Returns {width, height, centreX, centreY} of the mapped bitmap. The width comes from the top
     * edge's x span and the height from the left edge's y span, so they are exact only without
     * rotation.
     */
    private float[] getMappedRect(Matrix matrix) {
        float[] dstRectX = new float[4];
        float[] dstRectY = new float[4];
        mapCorners(dstRectX, dstRectY, matrix);

        return new float[]{dstRectX[1] - dstRectX[0], dstRectY[2] - dstRectY[0],
                (dstRectX[1] - dstRectX[0]) / 2 + dstRectX[0], (dstRectY[2] - dstRectY[0]) / 2 + dstRectY[0]};
    }

    /**
     * True exactly when the first test in isAtEdge fails: a gap on a horizontal side together with
     * a gap on a vertical side.
     */
    private boolean isOutsideScreen(Matrix matrix) {
        float[] dstRectX = new float[4];
        float[] dstRectY = new float[4];
        mapCorners(dstRectX, dstRectY, matrix);

        Rect screenRect = UiUtils.getScreenRect();
        int outputWidth = screenRect.width(), outputHeight = screenRect.height();

        if ((dstRectX[0] > 0 || dstRectX[2] > 0)
                || (dstRectX[1] < outputWidth || dstRectX[3] < outputWidth)) {
            if ((dstRectY[0] > 0 || dstRectY[1] > 0)
                    || (dstRectY[2] < outputHeight || dstRectY[3] < outputHeight)) {
                return true;
            }
        }

        return false;
    }

    public OcrDocResultMapPicView(Context context) {
        super(context);
        // Field initialisers, gestureListener among them, run before this constructor body
        // whatever their place in the source, so the listener is already set here.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public OcrDocResultMapPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public OcrDocResultMapPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private void translateImage(float deltaX, float deltaY) {
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    private void toggleShowOriginal() {
        showOriginal = !showOriginal;
        invalidate();
    }

    /**
     * onDoubleTap returns true, so onTouchEvent skips its own switch for the event the detector
     * handles. currentScale starts at 0, so the first double tap zooms in by 2.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (currentScale > fitScale) {
                zoomToFit();
            } else {
                scaleImage(2);
            }
            return true;
        }
    };

    /**
     * The matrix passed in is the inverse of imageMatrix. The anchor is therefore kept in bitmap
     * coordinates and moves with the image.
     */
    private void onTouchDown(MotionEvent event, Matrix matrix) {
        pinchDistance = 0;//复位
        downPoint.set(event.getX(), event.getY());
        touchMode = 0;
        float[] imageTouchPoint = new float[]{event.getX(), event.getY()};
        matrix.mapPoints(imageTouchPoint);
        lastTouchPoint.x = imageTouchPoint[0];
        lastTouchPoint.y = imageTouchPoint[1];
    }

    //拉动图片
    private void onTouchDrag(MotionEvent event, Matrix matrix) {
        float[] imageTouchPoint = new float[]{event.getX(), event.getY()};
        matrix.mapPoints(imageTouchPoint);
        // A (0,0) anchor is the marker left by ACTION_POINTER_UP. The first move after it only
        // sets a new anchor, so the image does not jump to the finger that is left. A real anchor
        // at the bitmap origin triggers this too.
        if (0 == (lastTouchPoint.x) && 0 == (lastTouchPoint.y)) {
            lastTouchPoint.x = imageTouchPoint[0];
            lastTouchPoint.y = imageTouchPoint[1];
            return;
        }

        tempMatrix.reset();
        tempMatrix.set(imageMatrix);
        // The anchor is mapped forward through the current transform. The delta is how far the
        // finger is from where that bitmap point is now shown.
        float[] lastScreenPoint = new float[]{lastTouchPoint.x, lastTouchPoint.y};
        imageMatrix.mapPoints(lastScreenPoint);
        deltaX = event.getX() - lastScreenPoint[0];
        deltaY = event.getY() - lastScreenPoint[1];

        tempMatrix.postTranslate(deltaX, deltaY);

        if (!canScrollHorizontal(deltaX, tempMatrix)) {
            deltaX = 0;
        }
        if (!canScrollVertical(deltaY, tempMatrix)) {
            deltaY = 0;
        }

        // When both axes are blocked, touchMode stays unchanged, so a drag held against the edges
        // can still count as a tap on release.
        if (0 == deltaX && 0 == deltaY) {
            return;
        }


        touchMode = 1;
        translateImage(deltaX, deltaY);
        invalidate();

        // The inverse still belongs to the transform before the move. Mapping (finger − delta)
        // back gives the bitmap point now under the finger. On a blocked axis the delta is 0, so
        // the anchor moves to the finger.
        imageTouchPoint = new float[]{event.getX() - deltaX, event.getY() - deltaY};
        matrix.mapPoints(imageTouchPoint);

        lastTouchPoint.x = imageTouchPoint[0];
        lastTouchPoint.y = imageTouchPoint[1];
    }

    /**
     * Reached only when the release follows ACTION_DOWN within 200 ms.
     */
    private void onTouchUp(MotionEvent event, Matrix matrix) {
        if (null == sourceBitmap) {
            return;
        }

        pinchDistance = 0;
        if (1 == touchMode) {
            // Velocity is screen displacement per 50 ms. Example: 120 px in 150 ms gives 40 px per
            // fling step.
            deltaX = (event.getX() - downPoint.x) / (event.getEventTime() - event.getDownTime()) * 50;
            deltaY = (event.getY() - downPoint.y) / (event.getEventTime() - event.getDownTime()) * 50;
            fling(deltaX, deltaY);
        } else if (2 == touchMode) {
            if (isOutsideScreen(imageMatrix)) {
                clampToMinScale();
            }
        } else {
            // No drag or pinch was recognised, so the release counts as a tap and swaps the
            // bitmaps.
            toggleShowOriginal();
        }
    }

    //放大缩小图像
    private void onPinchZoom(MotionEvent event, Matrix matrix) {
        // Uses only the first two pointers.
        float xZoom = event.getX(0) - event.getX(1);
        float yZoom = event.getY(0) - event.getY(1);
        float currentPinchDistance = (float) Math.sqrt(xZoom * xZoom + yZoom * yZoom);

        // The first call records the starting distance. The distance must then change by at least
        // 10 px before the gesture becomes a pinch, which filters small jitter.
        if (0 == touchMode) {
            if (0 == pinchDistance) {
                firstFingerDown.set(event.getX(0), event.getY(0));
                secondFingerDown.set(event.getX(1), event.getY(1));
                pinchDistance = currentPinchDistance;//记录初始距离
            } else if (Math.abs(currentPinchDistance - pinchDistance) >= 10) {
                touchMode = 2;//放大缩小
            } else {
                return;
            }
        }

        if (2 == touchMode) {
            if (0 != pinchDistance) {
                // The ratio is measured against the last accepted distance, so each call applies
                // only the change since that step.
                float scaleFactor = (currentPinchDistance / pinchDistance);

                tempMatrix.reset();
                tempMatrix.set(imageMatrix);


                // The pivot is the centre of the screen minus a 48 dp margin on the long side and
                // a proportional margin on the short side. Example: if dp2px(48) gives 144 on a
                // 1080×1920 screen, maskWidth is 81, the area is 918×1632, and the pivot is (459,
                // 816).
                int maskHeight = UiUtils.dp2px(48);
                int shorter = UiUtils.getScreenShortSide();
                int longer = UiUtils.getScreenLongSide();
                int maskWidth = (int) ((float) maskHeight / (float) longer * (float) shorter);
                int width = shorter - maskWidth * 2;
                int height = (longer - maskHeight * 2);
                Rect displayRect = UiUtils.getScreenRect();
                if (displayRect.width() > displayRect.height()) {
                    // XOR swap of width and height for landscape. It works because the two are
                    // separate variables.
                    height ^= width;
                    width ^= height;
                    height ^= width;
                }

                tempMatrix.postScale(scaleFactor, scaleFactor, width / 2, height / 2);

                // A rejected step leaves pinchDistance as it was, so the next move is still
                // measured from the last accepted size.
                if (!isScaleInRange(tempMatrix)) {
                    return;
                }


                scaleImage(scaleFactor);
                pinchDistance = currentPinchDistance;
                invalidate();
            }
        }
    }

    /**
     * Moves the image centre onto the pivot and then scales about the pivot, so the centre stays
     * fixed. The displayed width becomes bitmap width × fitScale. Example: width 1000, fitScale
     * 0.9 and displayed 1800 give a factor of 0.5, so the image ends 900 px wide. The width from
     * originInfo is not changed by the translate, so the factor stays valid.
     */
    private void zoomToFit() {
        float[] originInfo = getMappedRect(imageMatrix);

        int maskHeight = UiUtils.dp2px(48);
        int shorter = UiUtils.getScreenShortSide();
        int longer = UiUtils.getScreenLongSide();
        int maskWidth = (int) ((float) maskHeight / (float) longer * (float) shorter);
        int width = shorter - maskWidth * 2;
        int height = longer - maskHeight * 2;
        Rect displayRect = UiUtils.getScreenRect();
        if (displayRect.width() > displayRect.height()) {
            height ^= width;
            width ^= height;
            height ^= width;
        }

        float deltaXf = (float) width / 2 - originInfo[2];
        float deltaYf = (float) height / 2 - originInfo[3];
        translateImage(deltaXf, deltaYf);
        invalidate();
        scaleImage(sourceBitmap.getWidth() * fitScale / originInfo[0]);
        invalidate();
    }

    /**
     * Always re-centres on the pivot. It scales up only when the displayed width is below the fit
     * width, so zoomed-in images keep their scale. It runs after a pinch ends.
     */
    private void clampToMinScale() {
        float[] originInfo = getMappedRect(imageMatrix);

        int maskHeight = UiUtils.dp2px(48);
        int shorter = UiUtils.getScreenShortSide();
        int longer = UiUtils.getScreenLongSide();
        int maskWidth = (int) ((float) maskHeight / (float) longer * (float) shorter);
        int width = shorter - maskWidth * 2;
        int height = longer - maskHeight * 2;
        Rect displayRect = UiUtils.getScreenRect();
        if (displayRect.width() > displayRect.height()) {
            height ^= width;
            width ^= height;
            height ^= width;
        }

        float deltaXf = (float) width / 2 - originInfo[2];
        float deltaYf = (float) height / 2 - originInfo[3];
        translateImage(deltaXf, deltaYf);
        invalidate();

        if (sourceBitmap != null) {
            if (originInfo[0] < sourceBitmap.getWidth() * fitScale) {
                scaleImage(sourceBitmap.getWidth() * fitScale / originInfo[0]);
                invalidate();
            }
        }

    }


    /**
     * Scales about the same pivot that onPinchZoom and zoomToFit use, so the checked tempMatrix
     * and the committed imageMatrix agree.
     */
    private void scaleImage(float scaleFactor) {
        int maskHeight = UiUtils.dp2px(48);
        int shorter = UiUtils.getScreenShortSide();
        int longer = UiUtils.getScreenLongSide();
        int maskWidth = (int) ((float) maskHeight / (float) longer * (float) shorter);
        int width = shorter - maskWidth * 2;
        int height = longer - maskHeight * 2;
        Rect displayRect = UiUtils.getScreenRect();
        if (displayRect.width() > displayRect.height()) {
            height ^= width;
            width ^= height;
            height ^= width;
        }
        imageMatrix.postScale(scaleFactor, scaleFactor, width / 2, height / 2);
        // currentScale is the horizontal scale of imageMatrix after this step, and onDoubleTap
        // compares it with fitScale.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        currentScale = values[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until both bitmaps exist and are not recycled, even though only one is
        // shown at a time.
        if (null == resultBitmap || null == sourceBitmap) {
            return;
        }

        if (resultBitmap.isRecycled() || sourceBitmap.isRecycled()) {
            return;
        }

        if (showOriginal) {
            canvas.drawBitmap(this.resultBitmap, imageMatrix, null);
        } else {
            canvas.drawBitmap(this.sourceBitmap, this.imageMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Events the detector handles skip the switch below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Built anew for each event. If imageMatrix cannot be inverted, Matrix.invert returns
        // false and leaves the copy unchanged.
        Matrix inverse = new Matrix();
        inverse.set(imageMatrix);
        inverse.invert(inverse);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTime = Calendar.getInstance().getTimeInMillis();
                onTouchDown(event, inverse);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger discards any drag state, so the pinch must again pass the 10 px
                // threshold.
                touchMode = 0;
                pinchDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    onTouchDrag(event, inverse);
                } else if (event.getPointerCount() == 2) {
                    onPinchZoom(event, inverse);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (2 == touchMode) {
                    clampToMinScale();
                }
                // Sets the re-anchor marker used in onTouchDrag.
                lastTouchPoint.x = 0;
                lastTouchPoint.y = 0;

                touchMode = 0;
                pinchDistance = 0;
                break;
            case MotionEvent.ACTION_UP:
                long upTime = Calendar.getInstance().getTimeInMillis();
                // Timing uses the wall clock from ACTION_DOWN. Releases of 200 ms or more neither
                // fling nor toggle.
                if (upTime - downTime < 200) {
                    onTouchUp(event, inverse);
                }
                break;
            default:
                break;
        }
        // Always claims the event, so the view keeps getting the rest of the gesture.
        return true;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Only delegates to ImageView; a running fling keeps posting steps whatever the
        // visibility.
        super.onVisibilityChanged(changedView, visibility);
    }
}
