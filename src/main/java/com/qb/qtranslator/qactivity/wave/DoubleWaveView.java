/*
 * Animates two sine waves that fill the area below them with vertical lines. onSizeChanged builds
 * a table holding one sine period across the view width. onDraw draws every column twice, once for
 * each wave, reading the table at that wave's phase offset. It then advances both phases and,
 * while animating, schedules the next redraw 20 ms later. Amplitude, color, speeds and vertical
 * offset are static, so every instance shares them and the last constructed view's attributes win.
 */
package com.qb.qtranslator.qactivity.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.qb.qtranslator.R;

import display.DensityUtil;

public class DoubleWaveView extends View {
    /**
     * Static default color, used unless the styled attribute at index 3 replaces it.
     */
    private static int waveColor = 0x881E90FF;

    private static int amplitude;
    private static int baselineOffset;
    private static int verticalOffset;

    //波速
    private static int firstWaveSpeed;
    private static int secondWaveSpeed;

    private int waveWidth ;
    private int viewHeight;

    private float angleStep;
    private int phase1;
    private int phase2;
    private int firstWaveShift;
    private int secondWaveShift;

    private float[] waveHeights;

    private DrawFilter drawFilter;
    private Paint wavePaint;


    private boolean animating = true;

    public DoubleWaveView(Context context) {
        this(context,null);
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleSineWaveView, defStyle, 0);

        // Only attributes actually present are iterated. Any field whose attribute is absent keeps
        // its current static value, which is 0 for the ints before any view sets it.
        int indexCount = typedArray.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);

            if (index == 0) {
                amplitude = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
            } else if (index == 3) {
                waveColor = typedArray.getColor(index, 0x881E90FF);
            } else if (index == 1) {
                firstWaveSpeed = typedArray.getInteger(index, 5);
            } else if (index == 2) {
                secondWaveSpeed = typedArray.getInteger(index, 5);
            } else if (index == 4) {
                verticalOffset = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
            }
        }

        typedArray.recycle();

        // The speeds become the per-frame phase advance, in table entries, that onDraw adds after
        // each frame.
        firstWaveShift = DensityUtil.dpToPx(context, firstWaveSpeed);
        secondWaveShift = DensityUtil.dpToPx(context, secondWaveSpeed);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(waveColor);
        // Applied to the canvas in onDraw to add antialiasing and bitmap filtering to all drawing
        // there.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        int i = 0;
        int j = 0;
        int k = j;
        // 两条波形按各自相位错开绘制，超出宽度的部分从头取值
        for(i=0;i<waveWidth;i++){
            if(i+phase1 < waveWidth){
                // Screen y grows downward, so subtracting the wave value and verticalOffset from
                // the height puts the crest higher. The line then runs down to the bottom edge.
                canvas.drawLine(i, viewHeight-waveHeights[i+phase1]-verticalOffset, i, viewHeight, wavePaint);
            }else{
                canvas.drawLine(i, viewHeight-waveHeights[j]-verticalOffset, i, viewHeight, wavePaint);
                j++;
            }
            if(i+phase2 < waveWidth){
                canvas.drawLine(i, viewHeight-waveHeights[i+phase2]-verticalOffset, i, viewHeight, wavePaint);
            }else{
                canvas.drawLine(i, viewHeight-waveHeights[k]-verticalOffset, i, viewHeight, wavePaint);
                k++;
            }
        }

        phase1 += firstWaveShift;
        phase2 += secondWaveShift;
        // The phase resets to 0 rather than keeping the remainder. With width 100 and shift 10,
        // phase1 goes 90, 100, then 0.
        if(phase1>= waveWidth){
            phase1 = 0;
        }
        if(phase2 > waveWidth){
            phase2 = 0;
        }
        if(animating) {
            // Each frame spawns a thread that sleeps 20 ms and requests the next frame, giving
            // roughly 50 frames per second. Once animating is false, the current frame is the
            // last.
            new Thread(refreshTask).start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        waveWidth = w;
        viewHeight = h;
        waveHeights = new float[waveWidth];
        // One full period spans the width. For width 360, angleStep is about 0.01745 and entry 90
        // holds amplitude plus baselineOffset.
        angleStep = (float) (2 * Math.PI / waveWidth);
        for(int i=0;i<waveWidth;i++){
            waveHeights[i] = (float)(amplitude * Math.sin(angleStep*i) + baselineOffset);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(20);
                // Runs off the UI thread, so it must use postInvalidate instead of invalidate.
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    public void setAnim(Boolean anim){
        // Acts only when the requested state differs from the current one. Turning animation back
        // on calls postInvalidate, which restarts the frame loop.
        if( (!animating) == anim){
            animating = anim;
            postInvalidate();
        }
    }
}
