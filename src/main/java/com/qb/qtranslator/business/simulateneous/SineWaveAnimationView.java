/*
 * Draws two sine waves half a period apart whose height follows a volume level.
 * startTimerModeAnimation sets a target height and starts a worker thread. Every 35 ms the worker
 * steps the height toward that target, advances the phase angle and messages a main-thread handler
 * to invalidate. onDraw rebuilds the paths from these shared fields at the view's current size.
 * voiceReady and mode choose filled or stroked drawing and the edge the shapes close to. The
 * three-argument constructor reads the colours and creates the paints and paths before any draw.
 */
package com.qb.qtranslator.business.simulateneous;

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

import com.qb.qtranslator.R;

import logging.Logger;

/**
 * 动态波动条
 */
public class SineWaveAnimationView extends View implements Runnable {

    /** 视图宽度 */
    private int viewWidth;

    /** 视图高度 */
    private int viewHeight;

    private Paint wavePaint;
    private Paint fillPaint;

    /** 波浪路径 */
    private Path wavePath;

    /** 填充路径 */
    private Path fillPath;

    /** 动画 */
    private AnimatorSet animatorSet;
    private Path clipPath;
    private int waveColor;
    private int fillColor;
    private int backgroundColor;
    /** 最小振幅 */
    private final int minAmplitude = 3;
    /** 最大波动 */
    private final int maxAmplitude = 200;
    /** 最大音量 */
    private final int maxVolume = 100;

    /**
     * Phase in degrees, changed by the worker thread and read by onDraw.
     */
    private int angle = 0;
    /**
     * Degrees of phase per pixel, so one full period spans 720 px.
     */
    private float speedFactor = 0.5f;
    private float amplitude = 0.0f;
    private Handler handler;
    private int frameDelay = 35;
    private boolean running = false;
    private boolean voiceReady = false;
    /**
     * Volatile so the worker loop sees at once when it has been replaced by a newer thread and
     * exits.
     */
    private volatile Thread worker;

    /**
     * Mode 1 closes the shapes to the bottom edge, mode 2 to the top edge, and any other value
     * fills only the lower wave as a single band.
     */
    private int mode = 1;//模式

    private float targetAmplitude = 0;//振幅目标。
    /**
     * Added to the amplitude each frame until the target is reached, then reset to 0.
     */
    private float amplitudeStep = 0;//振幅递进值。
    private float angleStep = 10;

    public SineWaveAnimationView(Context context) {
        this(context, null);
    }

    /**
     * 最小45,最大100,只给具体画图高度显示使用。
     */
    private float volumeToAmplitude(int vol){
        // Below 45 gives 0, 45 to 100 maps linearly to 2·vol − 90 (80 gives 70), and above 100
        // gives 110.
        float x = 0;
        if(vol < 45){
            x = 0;
        }else if(vol > 100){
            x = 110;
        }else {
            x = (vol*2 - 90);
        }
        return x;
    }

    private void initPaints() {
        // 画笔
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(waveColor);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        // 路径
        wavePath = new Path();
        fillPath = new Path();

        // 动画集合
        animatorSet = new AnimatorSet();

        // 裁剪
        clipPath = new Path();
    }

    /**
     * y1 and y2 are half a period apart, so the two curves mirror each other about the vertical
     * centre; each pixel adds a one-pixel quadratic segment.
     */
    private void updateWavePath() {
        wavePath.reset();
        fillPath.reset();
        clipPath.reset();
        for (int x = 0; x < viewWidth; x++) {
            float y1 = (float) (amplitude * Math.sin((speedFactor * x - angle)
                    * Math.PI / 180)
                    + viewHeight / 2);
            float y2 = (float) (amplitude * Math.sin((speedFactor * x - angle + 180)
                    * Math.PI / 180)
                    + viewHeight / 2);
            if (x == 0) {
                wavePath.moveTo(x, y1);
                fillPath.moveTo(x, y2);
                clipPath.moveTo(x, y2);
            }
            wavePath.quadTo(x, y1, x + 1, y1);
            fillPath.quadTo(x, y2, x + 1, y2);
            clipPath.quadTo(x, y2, x + 1, y2);
            clipPath.close();
        }
        // Once voice is ready the curves are closed into solid shapes; before that only mode 3
        // closes its lower wave.
        if(voiceReady){
            if(mode == 1){
                wavePath.lineTo(viewWidth, viewHeight);
                fillPath.lineTo(viewWidth, viewHeight);
                wavePath.lineTo(0, viewHeight);
                fillPath.lineTo(0, viewHeight);
                wavePath.close();
                fillPath.close();
            }else if(mode == 2){
                wavePath.lineTo(viewWidth, 0);
                fillPath.lineTo(viewWidth, 0);
                wavePath.lineTo(0, 0);
                fillPath.lineTo(0, 0);
                wavePath.close();
                fillPath.close();
            }else{
                //单边线
                fillPath.lineTo(viewWidth, viewHeight);
                fillPath.lineTo(0, viewHeight);
                fillPath.close();
            }
        }else{
            if(mode == 3){
                fillPath.lineTo(viewWidth, viewHeight);
                fillPath.lineTo(0, viewHeight);
                fillPath.close();
            }
        }
    }

    private class IntFractionEvaluator implements TypeEvaluator {

        /** {@inheritDoc} */
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return (int) ((Integer) endValue * fraction);
        }
    }

    private ValueAnimator getFaiAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new IntFractionEvaluator(),
                0, 360);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        return valueAnimator;
    }

    public void stop(){
        stopAnimation();
    }

    public void startTimerMode() {
        startTimerModeAnimation(80);
    }

    public void startTimerModeAnimation(int vol){
        final float amplitude = volumeToAmplitude(vol);
        targetAmplitude = amplitude;
        // The step is a fifth of the gap and is doubled when falling: from 0 to 70 it takes five
        // steps of 14, from 70 back to 0 three steps of −28, clamped on the last.
        float stepVale = (amplitude - this.amplitude)/5;
        amplitudeStep = stepVale;
        if(stepVale < 0){
            amplitudeStep = stepVale*2;
        }
        // Phase speed is half the target height, so a target of 70 turns the wave 35 degrees per
        // frame.
        angleStep = amplitude*15f/30f;
        Logger.log("=====fai===="+angleStep, "SineWaveAnimationView.java", "startTimerModeAnimation", 285);
        // Only one worker runs; later calls just retarget the running one.
        if(running) return ;
        running = true;
        worker = new Thread(this);
        worker.start();
        invalidate();
    }

    public void startAnimation(int vol){
        startTimerModeAnimation(vol);
    }

    public void stopAnimation() {
        // Clearing running ends the worker loop; the next start creates a new thread.
        running = false;
        amplitude = 0.0f;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(backgroundColor);
        // Size is read on each draw so the paths follow layout changes.
        viewHeight = getHeight();
        viewWidth = getWidth();
        updateWavePath();
        wavePaint.setColor(waveColor);
        if(voiceReady){
                fillPaint.setColor(fillColor);
                fillPaint.setStyle(Paint.Style.FILL);
                wavePaint.setStyle(Paint.Style.FILL);
        }else{
            fillPaint.setColor(waveColor);
            fillPaint.setStrokeWidth(1f);
            wavePaint.setStrokeWidth(5f);
            fillPaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStyle(Paint.Style.STROKE);
        }
        // Mode 3 overrides the colours and styles chosen above.
        if(mode == 3){
            wavePaint.setColor(Color.WHITE);
            fillPaint.setColor(0xFF592390);
            fillPaint.setStyle(Paint.Style.FILL);
            wavePaint.setStyle(Paint.Style.STROKE);
        }
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(wavePath, wavePaint);
    }

    /**
     * 声音图
     */
    public void run() {
        while (running && worker == Thread.currentThread()) {
            if(voiceReady){

                amplitude+=amplitudeStep;
                if((amplitudeStep > 0 && amplitude >= targetAmplitude) || (amplitudeStep < 0 && amplitude <= targetAmplitude)){
                    amplitude = targetAmplitude;
                    amplitudeStep = 0;
                }
                // Below the 3-unit floor the height is held at 3 and the phase moves by a fixed 10
                // degrees.
                if(amplitude < minAmplitude){
                    amplitude = minAmplitude;
                    angle+=10;
                }else{
                    angle+=angleStep;
                }
                // Amplitude is capped at 100; any step still running there is reversed.
                if(amplitude >= 100){
                    amplitude = 100;
                    amplitudeStep = amplitudeStep*-1;
                }
                if(angle == 360) angle = 0;

            }else{
                // Before voice is ready a fixed 10-unit idle wave keeps moving.
                amplitude = 10;
                angle+=10;
                if(angle == 360) angle = 0;

            }
            // The worker does not invalidate directly; the handler calls invalidate on the main
            // thread.
            handler.sendEmptyMessage(1);
            try {
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public void setVoiceReady(){
        // Resets height and phase, then targets volume 0, which also starts the worker if it is
        // not running.
        voiceReady = true;
        amplitude = 0;
        angle = 0;
        startTimerModeAnimation(0);
    }

    public SineWaveAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SineWaveAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Created in the constructor, so it uses the looper of the thread that builds the view.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    invalidate();
                }
            };
        };
        // Each colour falls back to a resource default when the attribute is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SineWaveAnimationView);
        this.waveColor = typedArray.getColor(2,
                getResources().getColor(R.color.colorFF1191EC));
        this.fillColor = typedArray.getColor(0,
                getResources().getColor(R.color.color33CCCCCC));
        this.backgroundColor = typedArray.getColor(1,
                getResources().getColor(R.color.colorTransparent));
        typedArray.recycle();
        initPaints();
    }
}
