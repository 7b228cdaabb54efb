/*
 * Draws a voice input indicator: a gradient baseline with either a sweeping bulge or two filled,
 * mirrored wave bands around it. startAnimation runs a repeating ValueAnimator that moves a point
 * across the view and back, rebuilding activePath on each frame. setLevel turns an input level
 * into a growth rate and, on its first call, starts a worker thread. Every 80 ms that thread
 * shifts the wave phase, adjusts amplitudeScale and posts a redraw through refreshHandler. onDraw
 * rebuilds both wave paths from these shared fields each frame and shows the waves only while
 * active and not animating.
 */
package com.qb.qtranslator.qview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

/**
 * 语音输入时的波浪界面
 */

public class VoiceInputWave extends View implements Runnable {
    public static int startAngle = 45;
    /**
     * Baseline gradient colors, read from attribute indices 3 and 1.
     */
    private int startColor;
    private int endColor;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Paint gradientPaint;
    private ValueAnimator animator;
    /**
     * upperPath holds the back wave and lowerPath the front wave; each is a closed band around the
     * center line.
     */
    private Path upperPath;
    private Path lowerPath;
    private Path centerPath;
    private Path baselinePath;
    private Path activePath;
    private LinearGradient shader;
    private int viewWidth;
    private int viewHeight;
    private boolean active = false;
    /**
     * Volatile, so a running loop sees when a newer thread has replaced it.
     */
    private volatile Thread worker;

    private final float maxBaseHeight = 60f;
    private float baseHeight = maxBaseHeight;
    private float levelOffset = 0f;

    /**
     * Horizontal inset in pixels on each side; initAttrs replaces this default with 40 dp.
     */
    private float margin = 60f;

    private boolean animating = false;

    private final float lineSpacing = 10f;
    private final float controlWidth = 40f;

    private float velocity = 0f;
    /**
     * shift moves one unit per tick between -10 and 10 and serves as the phase for the wave
     * functions; amplitudeScale stays within 0.1 to 1 and scales both waves.
     */
    private float shift = -10;
    private float amplitudeScale = 0.1f;
    private final int capWidth = 20;
    private boolean movingRight = true;
    private boolean growing = true;
    private float phase = 0f;

    /**
     * Below 45 the result is 0, above 90 it is half the view height, and in between it is height /
     * 100 * (level - 45) / 4. Example: a 200 px view at level 65 gives 2 * 20 / 4 = 10 px.
     */
    private float levelToHeight(int level) {
        if (level < 45) {
            return 0;
        } else if (level > 90) {
            return getHeight() / 2;
        }
        return getHeight() / 100f * (level - 45) / 4f;
    }
    /**
     * Multiplies a wide bell from lowFreqFactor, a narrower bell from highFreqFactor, envelopeB
     * and a slow sine term. That last term lies between 0.1 and 2 * amplitudeScale + 0.1, so the
     * offset is never negative while amplitudeScale is positive. Example at x 0 with baseHeight
     * 60, scale 0.1 and phase 0: 60 * 0.43 * 1 * 0.2 * 0.28, about 1.5 px.
     */
    private float computeFrontWave(float x, float amplitudeScale, float initialPhase) {
        float frequency = highFreqFactor(x, amplitudeScale);
        float lowFreqFactor = lowFreqFactor(x);
        float envelope = envelopeB(x, initialPhase);
        float ratio = baseHeight * envelope * lowFreqFactor * frequency;
        return ratio * (float)(Math.sin(x * 0.8 - 3 * Math.PI / 2) * Math.sin(initialPhase + 1) * amplitudeScale + amplitudeScale + 0.1);
    }

    /**
     * Falls from 1 at x 0 to about 0.004 at x ±20, tapering both waves toward the ends.
     */
    private float lowFreqFactor(float x) {
        float x3 = (float)Math.pow(x * 0.5, 6);
        float denom = x3 + 4000.f;
        if (0.f == denom) {
            return 0.f;
        }
        return 4000.f / denom;
    }

    /**
     * Peaks at 1.6 * level at x 0 and narrows as level grows, because level also scales x inside
     * the sixth power.
     */
    private float midFreqFactor(float x, float level) {
        double x3 = Math.pow(x * level, 6);
        double denom = x3 + 5000.0;
        if (0.0 == denom) {
            return 0.f;
        }
        return (float)(level * 8000.f / denom);
    }

    /**
     * Same shape as midFreqFactor but peaks at 2 * level.
     */
    private float highFreqFactor(float x, float level) {
        double x3 = Math.pow(x * level, 6);
        double denom = x3 + 10000.0;
        if (0.0 == denom) {
            return 0.f;
        }
        return (float)(level * 20000.f / denom);
    }

    /**
     * y runs from -1 to 0 and p, a squared sine of the phase, from 0 to 1, so the result stays
     * within 0 to 1; at x 0 it equals 1 - p.
     */
    private float envelopeA(float x, float phase) {
        float y = (float)(Math.sin(x * 0.5 - Math.PI / 2) - 1);
        y = y * 0.5f;
        double p = Math.sin(phase - Math.PI / 2);
        p = Math.pow(p, 2);
        return y * (float)p + 1;
    }

    /**
     * Differs from envelopeA only in offsetting the phase by 4 rather than π/2, so the two waves
     * dip at different times.
     */
    private float envelopeB(float x, float phase) {
        float y = (float)(Math.sin(x * 0.5 - Math.PI / 2) - 1);
        y = y * 0.5f;
        double p = Math.sin(phase - 4.0f);
        p = Math.pow(p, 2);
        return y * (float)p + 1;
    }

    /**
     * Uses midFreqFactor and envelopeA, and its slow sine runs on x rather than 0.8 * x with the
     * plain phase, so it drifts out of step with the front wave.
     */
    private float computeBackWave(float x, float amplitudeScale, float initialPhase) {
        float midFreq = midFreqFactor(x, amplitudeScale);
        float lowFreq = lowFreqFactor(x);
        float envelope = envelopeA(x, initialPhase);
        float ratio = baseHeight * envelope * lowFreq * midFreq;
        return ratio * (float)(Math.sin(x - Math.PI / 2) * Math.sin(initialPhase) * amplitudeScale + amplitudeScale + 0.1);
    }

    private void initAttrs(Context context, AttributeSet atttibutes) {
        // Colors are read by index from the VoiceInputWave styleable, each with a resource color
        // as fallback: index 0 goes to primaryPaint and index 2 to secondaryPaint.
        TypedArray ta = context.obtainStyledAttributes(atttibutes, R.styleable.VoiceInputWave);
        int startColor = ta.getColor(0, getResources().getColor(R.color.colorGold));
        int baseColor = ta.getColor(2, getResources().getColor(R.color.colorGoldLite3));
        this.startColor = ta.getColor(3, getResources().getColor(R.color.colorUserGuide));
        this.endColor = ta.getColor(1, getResources().getColor(R.color.colorGold));
        ta.recycle();
        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setColor(startColor);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setColor(baseColor);

        upperPath = new Path();
        lowerPath = new Path();
        centerPath = new Path();
        baselinePath = new Path();
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        activePath = new Path();

        margin = UiUtils.dp2px(40.0f);
    }

    /**
     * Every constructor reaches the three-argument one, so initAttrs runs once per instance.
     */
    public VoiceInputWave(Context context) {
        this(context, null);
    }
    public VoiceInputWave(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }
    public VoiceInputWave(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        initAttrs(context, attributes);
    }

    /**
     * The first loop steps left to right one pixel at a time with non-negative offsets, which lie
     * below the center line. The second loop returns right to left with negated offsets above it,
     * so close() seals a band that is symmetric about the middle.
     */
    private void buildPaths() {
        upperPath.reset();
        lowerPath.reset();
        centerPath.reset();
        baselinePath.reset();
        upperPath.moveTo(margin, getHeight() / 2);
        centerPath.moveTo(margin, getHeight() / 2);
        lowerPath.moveTo(margin, getHeight() / 2);
        baselinePath.moveTo(margin, getHeight() / 2);
        for (float i = margin; i < viewWidth - margin; i += 1f) {
            // Avoids dividing by zero when the content width is zero.
            if (0 == viewWidth - margin * 2) {
                continue;
            }
            // Maps the pixels from margin to viewWidth - margin onto x -20 to 20, so the middle
            // pixel maps to 0.
            float currentX = 40f * (i - margin) / (viewWidth - margin * 2) - 20f;
            float currentBackY = computeBackWave(currentX, amplitudeScale, shift);
            currentX = 40f * (i - margin) / (viewWidth - margin * 2) - 20f;
            float currentFrontY = computeFrontWave(currentX, amplitudeScale, shift);
            // The control point and end point share one y, so each step is in effect a straight
            // one-pixel segment.
            upperPath.quadTo(i, viewHeight / 2f + currentBackY, i + 1f, viewHeight / 2f + currentBackY);
            lowerPath.quadTo(i, viewHeight / 2f + currentFrontY, i + 1f, viewHeight / 2f + currentFrontY);
        }
        for (float i = viewWidth - margin; i > margin; i -= 1f) {
            if (0 == viewWidth - margin * 2) {
                continue;
            }
            float currentX = 40.f * (i - margin) / (viewWidth - margin * 2) - 20.f;
            float currentBackY = -computeBackWave(currentX, amplitudeScale, shift);
            currentX = 40.f * (i - margin) / (viewWidth - margin * 2) - 20.f;
            float currentFrontY = -computeFrontWave(currentX, amplitudeScale, shift);
            upperPath.quadTo(i, viewHeight / 2.f + currentBackY, i - 1.f, viewHeight / 2.f + currentBackY);
            lowerPath.quadTo(i, viewHeight / 2.f + currentFrontY, i - 1.f, viewHeight / 2.f + currentFrontY);
        }

        upperPath.close();
        lowerPath.close();
        centerPath.close();
        baselinePath.close();
    }

    /**
     * Relies on viewWidth and viewHeight from onMeasure, so a call before the first measure builds
     * the sweep from zero sizes. Any earlier animator is cancelled, so only one sweep writes
     * activePath.
     */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animating = true;
        // The point travels from 1.5 margins inside the left edge to 1.5 margins inside the right
        // and back every 800 ms, repeating until cancelled.
        animator = ValueAnimator.ofObject(new BouncePointEvaluator(),
                new PointF(margin * 1.5f, viewHeight / 2f),
                new PointF(viewWidth - margin * 1.5f, viewHeight / 2f));
        animator.setDuration(800L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                activePath.reset();
                PointF point = (PointF)animation.getAnimatedValue();
                if (point != null) {
                    // Outlines a lens around the point: a straight center line with an 80 px wide
                    // bump that bulges 5 px above and 5 px below it at point.x, drawn filled with
                    // primaryPaint.
                    activePath.moveTo(margin, viewHeight / 2f);
                    activePath.lineTo(point.x - 40, viewHeight / 2f);
                    activePath.quadTo(point.x, viewHeight / 2f - 10, point.x + 40, viewHeight / 2f);
                    activePath.lineTo(viewWidth - margin, viewHeight / 2);
                    activePath.lineTo(point.x + 40f, viewHeight / 2f);
                    activePath.quadTo(point.x, viewHeight / 2f + 10f, point.x - 40f, viewHeight / 2f);
                }
                invalidate();
            }
        });
        animator.start();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildPaths();
        // The gradient runs from margin to the middle and then mirrors, so the baseline shades
        // from startColor to endColor at the center and back.
        shader = new LinearGradient(margin, 0, viewWidth / 2, 4,
                startColor, endColor, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);
        // The 4 px tall baseline is drawn on every frame, even with no wave and no sweep.
        canvas.drawRect(margin, viewHeight / 2f - 2f, viewWidth - margin, viewHeight / 2f + 2f, gradientPaint);

        // The sweep takes precedence over the waves, and the front band is painted first so the
        // back band lies on top of it.
        if (active && !animating) {
            canvas.drawPath(lowerPath, secondaryPaint);
            canvas.drawPath(upperPath, primaryPaint);
        }

        if (animating) {
            canvas.drawPath(activePath, primaryPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes feed buildPaths, the gradient and startAnimation.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void stopAnimation() {
        // With the flag cleared, onDraw shows the wave bands again while the worker is still
        // active.
        animating = false;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Back to the resting line: stops the sweep and the wave thread and drops the amplitude.
     */
    public void reset() {
        stopAnimation();
        active = false;
        velocity = 0f;
        levelOffset = 0f;
        amplitudeScale = 0.1f;
        invalidate();
    }

    public void setLevel(int level) {
        float height = levelToHeight(level);
        // Example: a 200 px view at level 65 gives height 10, so with amplitudeScale at 0.1 the
        // velocity is (10 * 8 / 200 - 0.1) / 10 = 0.03, and the worker adds 0.12 per tick.
        // velocity is positive only while height * 8 / viewHeight exceeds the current
        // amplitudeScale.
        levelOffset = (height - baseHeight) / 2;
        if (getHeight() != 0) {
            float ratio = height * 8f / getHeight() - amplitudeScale;
            ratio = ratio / 10.f;
            velocity = ratio;
        } else {
            // Before layout, the sign of levelOffset alone picks a fixed step of 0.1 in either
            // direction.
            if (levelOffset > 0) {
                velocity = 0.1f;
            } else {
                velocity = -0.1f;
            }
        }

        // Only the first call after construction or reset starts a thread; later calls only change
        // velocity.
        if (active) {
            return;
        }
        active = true;
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Moves the point from the start to the end and back again within one cycle.
     */
    private class BouncePointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF start = (PointF)startValue;
            PointF end = (PointF)endValue;
            PointF point = new PointF();
            point.y = start.y;
            // Example: at fraction 0.25 the point is halfway out, at 0.5 it reaches the end, and
            // at 0.75 it is halfway back.
            if (0.5f >= fraction) {
                point.x = start.x + (end.x - start.x) * fraction * 2;
            } else {
                point.x = start.x + (end.x - start.x) * 2 * (1 - fraction);
            }

            return point;
        }
    }

    /**
     * invalidate must run on the thread that owns the view, so the worker posts message 1 here;
     * the Handler is bound to the looper of the thread that created the view.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            }
        }
    };

    @Override
    public void run() {
        // The loop exits once reset clears active or a newer thread replaces this one. A thread
        // still sleeping when setLevel starts another therefore stops instead of running alongside
        // it.
        while (active && Thread.currentThread() == worker) {
            phase += 0.1f;
            if (phase >= 2) {
                phase = 0f;
            }

            if (movingRight) {
                shift += 1.0f;
            } else {
                shift -= 1.0f;
            }

            // Reversing at ±10 makes one pass from -10 to 10 take 20 ticks, about 1.6 s at 80 ms
            // per tick.
            if (shift >= 10f) {
                movingRight = false;
            }

            if (shift <= -10f) {
                movingRight = true;
            }

            // The same velocity is added on every tick until the next setLevel, and the clamps pin
            // amplitudeScale to the range 0.1 to 1.
            amplitudeScale += velocity * 4;
            if (amplitudeScale >= 1.0f) {
                growing = false;
                amplitudeScale = 1.0f;
            }
            if (amplitudeScale <= 0.1f) {
                growing = true;
                amplitudeScale = 0.1f;
            }

            // baseHeight is reset each tick to 60, or to half the view height when that is less.
            float heightLimit = Math.max(maxBaseHeight, 2.0f);
           if (heightLimit >= getHeight() / 2.0f) {
              heightLimit = getHeight() / 2;
           }
            baseHeight = heightLimit;

            // The 80 ms sleep gives about 12 redraw requests a second; an interrupt is only
            // printed, and the loop carries on.
            refreshHandler.sendEmptyMessage(1);
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
