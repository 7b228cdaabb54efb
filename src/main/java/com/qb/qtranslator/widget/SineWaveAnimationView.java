/*
 * Draws two sine curves, mirror images about the line at height × fillRatio, across the view's
 * width, and animates them from a background thread. setLevel turns a level into a target
 * amplitude and per-frame steps and starts that thread if none is running; the thread then changes
 * amplitude and phase every frameDelay ms and posts message 1 to handler, which invalidates the
 * view on the handler's thread so onDraw redraws. animated and mode choose whether the curves are
 * filled toward an edge or only stroked, and onDetachedFromWindow clears running to end the
 * thread's loop.
 */
package com.qb.qtranslator.widget;

import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.qb.qtranslator.AppStyleables;
import com.qb.qtranslator.R;

public class SineWaveAnimationView extends View implements Runnable {

    /**
     * Phase in degrees, subtracted from each column's angle in onDraw; written by the worker
     * thread and read when drawing.
     */
    public int phase = 0;
    /**
     * Degrees of phase per pixel: at 0.5 one full period spans 720 px.
     */
    private float frequency = 0.5f;
    public float amplitude = 0;      //振幅
    private int frameDelay = 35;       //刷新速度
    /**
     * Volatile because the worker thread polls it while the UI side sets and clears it.
     */
    private volatile boolean running = false;
    private Paint frontPaint; // 绘制的画笔
    private Paint backPaint; // 绘制的画笔
    private int height;
    private int width;
    /**
     * Limits that run() clamps amplitude to while animated.
     */
    private final int minAmplitude = 3;
    private final int maxAmplitude = 50;
    public boolean animated = false;
    public int volume = 0;           //最近一次的音量（setLevel）
    private final int maxDuration = 200;
    private int mode = 1;

    /**
     * Created with the constructing thread's Looper, so invalidate() runs there rather than on the
     * worker thread that sends message 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
            }
        }
    };

    public SineWaveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SineWaveAnimationView);
        // Attribute indices: 2 front colour, 0 back colour, 1 background, 3 fillRatio with a
        // default of 0.5; colour defaults come from resources.
        frontColor = typedAttrs.getColor(2, getResources().getColor(R.color.sineFrontColor));
        backColor = typedAttrs.getColor(0, getResources().getColor(R.color.sineBackColor));
        backgroundColor = typedAttrs.getColor(1, getResources().getColor(R.color.si_background_color));
        fillRatio = typedAttrs.getFloat(3, 0.5f);
        typedAttrs.recycle();

        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setColor(frontColor);

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(backColor);

        frontPath = new Path();
        backPath = new Path();
        animatorSet = new AnimatorSet();
        fillPath = new Path();
    }

    /**
     * These initializers run before the constructor body even though they appear after it, so they
     * never overwrite what it sets.
     */
    private float targetAmplitude = 0;
    private float amplitudeStep = 0;
    private float phaseStep = 10;
    private int frontColor;
    private int backColor;
    private int backgroundColor;
    private float fillRatio;
    private Path frontPath;
    private Path backPath;
    private AnimatorSet animatorSet;
    private Path fillPath;

    /**
     * Below 45 gives 0, above 100 gives 110, and between it is 2 × level − 90, so 45 gives 0, 70
     * gives 50 and 100 gives 110, with no jump at either end.
     */
    private static float levelToAngle(int level) {
        if (level < 45) {
            return 0F;
        } else if (level > 100) {
            return 110;
        }
        return level * 2 - 90;
    }

    //phase动画
    private ValueAnimator getFaiAnimator() {
        ValueAnimator faiAnimator = ValueAnimator.ofObject(new PhaseEvaluator(), 0, 360);
        faiAnimator.setDuration(800);
        faiAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        return faiAnimator;
    }

    public final void setLevel(int level) {
        volume = level;
        targetAmplitude = levelToAngle(level);
        // Amplitude moves a fifth of the gap per frame, twice that when falling: from 0 to a level
        // of 70 the target is 50 and the step 10; from 50 to a level of 0 the step is −20.
        amplitudeStep = (targetAmplitude - amplitude) / 5;
        if (amplitudeStep < 0) {
            amplitudeStep *= 2;
        }

        //phase的增长速度由音量决定
        phaseStep = targetAmplitude * 15 / 30;
        // Only the first call, or the first after detaching, starts a worker; later calls only
        // change its targets.
        if (!running) {
            running = true;
            Thread thread = new Thread(this);
            thread.start();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置背景颜色
        setBackgroundColor(backgroundColor);

        height = getHeight();
        width = getWidth();

        //重置曲线的path
        frontPath.reset();
        backPath.reset();
        fillPath.reset();

        // One point per pixel column; adding 180 degrees negates the sine, so the back curve
        // mirrors the front about height × fillRatio, and at x = 0 with phase 0 both sit on that
        // line.
        for (int i = 0; i < width; i++) {
            float x = i;
            float y = (float) (amplitude * Math.sin((frequency * x - phase) * Math.PI / 180) + height * fillRatio);
            float y2 = (float) (amplitude * Math.sin((frequency * x - phase + 180) * Math.PI / 180) + height * fillRatio);
            if (i == 0) {
                frontPath.moveTo(x, y);
                backPath.moveTo(x, y2);
                fillPath.moveTo(x, y2);
            }
            // Each step ends at x + 1 on this column's height with its control point at x, giving
            // one short segment per pixel.
            frontPath.quadTo(x, y, x + 1, y);
            backPath.quadTo(x, y2, x + 1, y2);
            fillPath.quadTo(x, y2, x + 1, y2);
            fillPath.close();
        }

        // While animated, mode 1 closes both curves down to the bottom edge and mode 2 up to the
        // top, so filling shades the area between curve and edge; other modes close only the back
        // curve to the bottom. When not animated, only mode 3 closes the back curve.
        if (animated) {
            if (mode == 1) {
                frontPath.lineTo(width, height);
                backPath.lineTo(width, height);
                frontPath.lineTo(0, height);
                backPath.lineTo(0, height);
                frontPath.close();
            } else if (mode == 2) {
                frontPath.lineTo(width, 0);
                backPath.lineTo(width, 0);
                frontPath.lineTo(0, 0);
                backPath.lineTo(0, 0);
                frontPath.close();
            } else {
                backPath.lineTo(width, height);
                backPath.lineTo(0, height);
            }
            backPath.close();
        } else if (mode == 3) {
            backPath.lineTo(width, height);
            backPath.lineTo(0, height);
            backPath.close();
        }

        //动画进行时，将前后区域填充。未动画时，只描边。
        frontPaint.setColor(frontColor);
        // Animated curves are filled, the back one in backColor; otherwise both are stroked in
        // frontColor, 1 px for the back curve and 5 px for the front.
        if (animated) {
            backPaint.setColor(backColor);
            backPaint.setStyle(Paint.Style.FILL);
            frontPaint.setStyle(Paint.Style.FILL);
        } else {
            backPaint.setColor(frontColor);
            backPaint.setStrokeWidth(1f);
            frontPaint.setStrokeWidth(5f);
            backPaint.setStyle(Paint.Style.STROKE);
            frontPaint.setStyle(Paint.Style.STROKE);
        }

        // Mode 3 overrides the choices above whether or not animated: a white 5 px stroke for the
        // front and a fixed colour fill for the back.
        if (mode == 3) {
            frontPaint.setColor(Color.WHITE);
            frontPaint.setStrokeWidth(5f);
            backPaint.setColor(Color.parseColor("#592390"));
            backPaint.setStyle(Paint.Style.FILL);
            frontPaint.setStyle(Paint.Style.STROKE);
        }

        // Back is drawn first so the front curve stays on top.
        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, frontPaint);
    }

    @Override
    public void run() {
        while (running) {
            // Amplitude keeps moving by amplitudeStep each frame rather than stopping at
            // targetAmplitude: at 50 it is held and the step flips sign, and below 3 it is held at
            // 3 while phase moves a fixed 10 degrees.
            if (animated) {
                amplitude += amplitudeStep;

                if (amplitude < minAmplitude) {
                    amplitude = minAmplitude;
                    phase += 10;
                } else {
                    phase = (int) (phase + phaseStep);
                }
                if (amplitude >= maxAmplitude) {
                    amplitude = maxAmplitude;
                    amplitudeStep *= -1;
                }
                // Phase resets only when it lands exactly on 360; the sine repeats every 360
                // degrees, so larger values draw the same curve.
                if (phase == 360) {
                    phase = 0;
                }
            } else {
                // Fixed amplitude 10 and 10 degrees per frame: one cycle takes 36 frames, at least
                // 1.26 s at 35 ms each.
                amplitude = 10f;
                phase += 10;
                if (phase == 360) {
                    phase = 0;
                }
            }

            handler.sendEmptyMessage(1);
            // The sleep sets the frame rate; an interrupt is printed and the loop carries on while
            // running is true.
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The worker exits after its current sleep, and the next setLevel can start a new one.
        running = false;
        super.onDetachedFromWindow();
    }


    /**
     * Ignores startValue and truncates endValue × fraction: animating 0 to 360, a fraction of 0.5
     * gives 180.
     */
    final class PhaseEvaluator implements TypeEvaluator {
        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            return (int) ((int)(Integer) endValue * fraction);
        }
    }
}
