/*
 * Draws a round centre button for the OCR screen in one of four states chosen with setBtnStatus.
 * The normal state shows a half-transparent outer circle under an opaque white inner disc. The
 * other states show an opaque white outer disc with the label 翻译 or 取消 in one of two label
 * colours. Radii and text size are given in dp and converted with UiUtils.dp2px.
 */
package com.qb.qtranslator.qview.qocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qb.qtranslator.qutil.UiUtils;

/**
 * ocr中心按钮
 */
public class OcrCenterBtn extends View {

    /**
     * STATE_NORMAL takes Java's default value 0, which is also the initial value of state.
     */
    public static int STATE_NORMAL;
    public static int STATE_TRANSLATE = 1;
    public static int STATE_TRANSLATE_ACTIVE = 2;
    public static int STATE_CANCEL = 3;

    /**
     * Radii in dp, shared by all instances because they are static.
     */
    private static float outerRadius = 33.0f;// 外圆半径
    private static float innerRadius = 25.0f;// 内圆半径
    private Paint circlePaint;
    private Paint textPaint;
    private int state = STATE_NORMAL;

    public OcrCenterBtn(Context context) {
        super(context);

        initPaints();
    }

    public OcrCenterBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public OcrCenterBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        // The 0x80 alpha makes the circle half transparent; onDraw sets the circle colour again
        // before each circle, so this value is only a starting default.
        circlePaint.setColor(0x80FFFFFF);
        circlePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0x80FFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UiUtils.dp2px(18.0f));
    }

    /**
     * Returns the tight bounds of the text at the current text size; onDraw uses them to centre
     * the labels.
     */
    public Rect measureTextBounds(String text) { // 测量文本边界
        Rect rt = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rt);
        return rt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.getVisibility() != View.VISIBLE) {
            return;
        }

        Rect viewRect = new Rect();
        // A view that is fully clipped or has zero size gives an empty local visible rect and
        // draws nothing.
        this.getLocalVisibleRect(viewRect);

        if (viewRect.width() <= 0 || viewRect.height() <= 0) {
            return;
        }

        // The circles and text are centred in the view.
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // The inner disc is drawn after the outer circle, so its opaque colour covers the centre.
        if (STATE_NORMAL == state) {
            // 画圈
            circlePaint.setColor(0x80FFFFFF);
            canvas.drawCircle(cx, cy, UiUtils.dp2px(outerRadius), circlePaint);

            circlePaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, UiUtils.dp2px(innerRadius), circlePaint);

        } else {
            // “翻译”或者“取消”文案
            if (STATE_TRANSLATE == state) {
                // 画圈
                circlePaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(cx, cy, UiUtils.dp2px(outerRadius), circlePaint);

                // “翻译”文案
                textPaint.setColor(0xFFCCCCCC);
                Rect baseRt = measureTextBounds("翻译");
                // x moves left by half the text width and the baseline down by half its height, so
                // the label sits roughly centred. Example: bounds of 36 by 18 px around centre
                // (100, 100) give x 82 and baseline 109.
                canvas.drawText("翻译", cx - baseRt.width() / 2, cy + baseRt.height() / 2, textPaint);

            } else if (STATE_TRANSLATE_ACTIVE == state) {
                // 画圈
                circlePaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(cx, cy, UiUtils.dp2px(outerRadius), circlePaint);

                // “翻译”文案
                textPaint.setColor(0xFF985CFF);
                Rect baseRt = measureTextBounds("翻译");
                canvas.drawText("翻译", cx - baseRt.width() / 2, cy + baseRt.height() / 2, textPaint);

            } else if (STATE_CANCEL == state) {
                // 画圈
                circlePaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(cx, cy, UiUtils.dp2px(outerRadius), circlePaint);

                // “取消”文案
                textPaint.setColor(0xFF985CFF);
                Rect baseRt = measureTextBounds("取消");
                canvas.drawText("取消", cx - baseRt.width() / 2, cy + baseRt.height() / 2, textPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);  

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setBtnStatus(int status) {
        // A repeated status skips the redraw; a value outside the four states is stored but
        // matches no branch in onDraw, so nothing is drawn.
        if (this.state == status) {
            return;
        }
        this.state = status;

        this.invalidate();
    }
}
