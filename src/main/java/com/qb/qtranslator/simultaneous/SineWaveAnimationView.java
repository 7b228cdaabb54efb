/*
 * Draws a two-curve sound wave whose height follows the volume. setVolume turns a volume into a
 * target amplitude, a per-frame speed and a phase step, and starts a background thread if none is
 * running. That thread's run loop advances amplitude and phase every 35 ms under the view's lock
 * and sends message 1, whose handler calls invalidate so onDraw runs on the UI thread. onDraw,
 * also synchronized, rebuilds two sine paths half a period apart and fills or strokes them by mode
 * and by whether startWave has set active. Detach stops the loop and attach restarts it through
 * running and wasRunning.
 */
package com.qb.qtranslator.simultaneous;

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

/**
 * Description: Component.音波动画的View对象
 * <p>
 * 利用两条相位相反的正弦曲线绘制音波。
 * </p>
 **/
public class SineWaveAnimationView extends View implements Runnable {
    /**
     * 用于在主线程上刷新界面
     */
    private Handler handler;
    /**
     * 控件里面正弦曲线相位
     */
    private int phase = 0;

    /**
     * Degrees of phase per pixel: 0.5 means one full period spans 720 pixels of width.
     */
    private float frequency = 0.5f;

    /**
     * 控制正弦曲线的幅度
     */
    private float amplitude = 0.0f;

    /**
     * 默认帧间隔
     * 也就是刷新时间
     */
    private int frameDelay = 35;
    /**
     * 是否绘制
     */
    private volatile boolean running = false;

    /**
     * 从窗口移除时是否正在绘制
     */
    private boolean wasRunning = false;

    private AnimatorSet animatorSet;


    /**
     * 波形模式
     */
    private int mode = 1; // 1代表识别中文 2代表识别英文 3使用特殊背景配色

    /**
     * 是否在说话
     */
    private boolean active = false;

    /**
     * 音量音波的最大值
     */
    private final int maxAmplitude = 50;

    /**
     * 音量音波的最小值
     */
    private final int minAmplitude = 3;

    /**
     * step is the phase advance per frame, set by setVolume to half the target amplitude; speed is
     * the per-frame amplitude change toward targetValue.
     */
    private float step = 10;
    private float speed = 0;
    private final int maxSpeed = 200;
    private float targetValue = 0;

    private Paint frontPaint;

    private Paint backPaint;

    private int frontColor;
    private int backColor;
    private int bgColor; // 背景颜色


    public SineWaveAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A no-argument Handler binds to the looper of the constructing thread, so messages sent
        // from the wave thread are handled there, where invalidate is called.
        handler = new Handler(){
            @Override
            public void handleMessage(Message param) {
                if(param.what == 1){
                    // 强制重新绘制view
                    invalidate();
                }
            }
        };
        int defaultFront = getResources().getColor(R.color.sineFrontColor);
        int defaultBack = getResources().getColor(R.color.sineBackColor);
        int defaultBg = getResources().getColor(R.color.si_background_color);
        // Colors are read from the styleable array by index (2 front, 0 back, 1 background), each
        // falling back to the color resource when the layout leaves it unset.
        TypedArray array = context.obtainStyledAttributes(attributeSet, AppStyleables.Styleable.SineWaveAnimationView);
        frontColor = array.getColor(2,
                defaultFront);// 获取布局配置的前景颜色
        backColor = array.getColor(0,
                defaultBack);
        bgColor = array.getColor(1, defaultBg);
        array.recycle();

        // 此paint用于上方波形
        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setColor(frontColor);

        // 下方波形
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(backColor);

        frontPath = new Path();
        backPath = new Path();
        animatorSet = new AnimatorSet();
        maskPath = new Path();
    }

    /**
     * Animates phase from 0 to 360 over 800 ms with the local IntEvaluator, redrawing on every
     * update.
     */
    private ValueAnimator getFaiAnimator() {
        ValueAnimator faiAnimator = ValueAnimator.ofObject(new IntEvaluator(), 0, 360);
        faiAnimator.setDuration(800);
        faiAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                phase = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        return faiAnimator;
    }

    /**
     * 开始声波动画
     */
    public synchronized void startWave() {
        // setVolume(0) gives target 0, speed 0 and step 0, so the run loop holds amplitude at the
        // floor of 3 and advances phase by 10 per frame until a louder volume arrives.
        this.active = true;
        // 开始时,振幅为0
        amplitude = 0;
        // 重置起始的相位为0
        phase = 0;
        setVolume(0);
    }

    /**
     * 将音量映射为目标振幅
     */
    private static float mapVolumeToAmplitude(int volume) {
        // Linear between the cut-offs: 45 gives 0, 70 gives 50, 100 gives 110; the loop caps the
        // drawn amplitude at 50, so higher targets only raise speed and step.
        if (volume < 45) {
            return 0;
        }
        if (volume > 100) {
            return 110;
        }

        return (float) ((volume * 2) - 90);
    }

    /**
     * 设置音量大小
     *
     * @param volume 音量大小
     */
    public synchronized void setVolume(int volume) {
        targetValue = SineWaveAnimationView.mapVolumeToAmplitude(volume);
        // 音波之间的过渡
        speed = (targetValue - amplitude) / 5;
        if (speed < 0) {
            speed = speed * 2;
        }
        // 相位步进随目标振幅变化
        step = targetValue * 15 / 30;

        // Only one loop thread is started; running is volatile because that thread reads it
        // without holding the lock.
        if (!running) {
            running = true;
            new Thread(this).start();
            invalidate();
        }
    }

    private Path frontPath;
    private Path backPath;
    private Path maskPath;

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setBackgroundColor(bgColor);

        // 获取View高度
        int viewHeight = getHeight();
        height = viewHeight;
        // 获取View宽度
        int viewWidth = getWidth();
        width = viewWidth;
        frontPath.reset();
        backPath.reset();
        maskPath.reset();

        float frontHalfLength;
        float backHalfLength;

        // 绘制
        for (int i = 0; i < viewWidth; i++) {
            // 使用正弦函数计算每个像素点的上面的包络线
            frontHalfLength = (float) (amplitude * Math.sin((frequency * i - phase) * Math.PI / 180) + (viewHeight / 2));

            // Adding 180 degrees inverts the second curve so the two mirror each other about the
            // vertical centre: at phase 0 and i = 180 the front y is centre + amplitude and the
            // back y is centre − amplitude.
            float mask = 180;
            // 使用正弦函数计算每个像素点的下面的包络线
            backHalfLength = (float) (amplitude * Math.sin((frequency * i - phase + mask) * Math.PI / 180) + (viewHeight / 2));
            if (i == 0) {
                frontPath.moveTo(i, frontHalfLength);
                backPath.moveTo(i, backHalfLength);
                maskPath.moveTo(i, backHalfLength);
            }
            // Each quadTo uses equal control and end heights, so the path advances one pixel at a
            // time along the curve.
            frontPath.quadTo(i, frontHalfLength, i + 1, frontHalfLength);
            backPath.quadTo(i, backHalfLength, i + 1, backHalfLength);
            maskPath.quadTo(i, backHalfLength, i + 1, backHalfLength);
            maskPath.close();
        }
        // active 代表正在说话 将两个path都闭合具体区别在下面的paint上
        if (active) {
            // Mode 1 closes both curves to the bottom edge and mode 2 to the top edge, giving
            // filled areas below or above the waves; any other mode closes only the back curve to
            // the bottom.
            if (mode == 1) { // 识别中文
                frontPath.lineTo(viewWidth, viewHeight);
                backPath.lineTo(width, viewHeight);

                frontPath.lineTo(0, viewHeight);
                backPath.lineTo(0, viewHeight);
                frontPath.close();
            } else if (mode == 2) { // 识别英文
                frontPath.lineTo(viewWidth, 0);
                backPath.lineTo(width, 0);

                frontPath.lineTo(0, 0);
                backPath.lineTo(0, 0);
                frontPath.close();

            } else { // 一直显示所有背景
                backPath.lineTo(viewWidth, viewHeight);
                backPath.lineTo(0, viewHeight);
            }
            backPath.close();
        } else {
            // When inactive, only mode 3 closes a path; otherwise both curves stay open and are
            // drawn as lines.
            if (mode == 3) {
                backPath.lineTo(viewWidth, viewHeight);
                backPath.lineTo(0, viewHeight);
                backPath.close();
            }
        }

        // Active waves are filled in their own colors; inactive ones are stroked, the back curve
        // in the front color at width 1 and the front curve at width 5.
        if (active) {
            backPaint.setColor(backColor);
            backPaint.setStyle(Paint.Style.FILL);
            frontPaint.setStyle(Paint.Style.FILL);
        } else {
            backPaint.setColor(frontColor);
            backPaint.setStrokeWidth(1);
            frontPaint.setStrokeWidth(5);
            backPaint.setStyle(Paint.Style.STROKE);
            frontPaint.setStyle(Paint.Style.STROKE);
        }
        // mode 3 的专用配色
        if (mode == 3) {
            // Mode 3 overrides both paints after the active check: a white stroked front curve
            // over a fixed-color filled back area.
            frontPaint.setColor(0xffffffff);
            backPaint.setColor(Color.parseColor("#592390"));
            backPaint.setStyle(Paint.Style.FILL);
            frontPaint.setStyle(Paint.Style.STROKE);
        }

        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, frontPaint);
    }

    private int width;

    /**
     * 设置波形模式
     * @param mode 1 中文，2 英文，3 专用配色
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop only if it was running when detached and nothing has started it since.
        if (wasRunning && !running) {
            wasRunning = false;
            running = true;
            new Thread(this).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remembers the state, ends the loop after its current sleep, and drops queued redraw
        // messages so none arrive after detach.
        wasRunning = running;
        running = false;
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    private int height;


    @Override
    public void run() {
        // 启用循环运行
        while (running) {
            synchronized (this) {
            // Amplitude moves by speed each frame, is floored at 3 (phase then advances a fixed
            // 10) and capped at 50. Hitting the cap reverses speed: with speed +8 from 3, the
            // sixth frame reaches 50, and the wave then falls by 8 per frame down to the floor.
            if (active) {
                amplitude += speed;
                if (amplitude < minAmplitude) {
                    // 振幅不低于最小值
                    amplitude = minAmplitude;
                    // 用来计算相位的,相位360度之后再归零;
                    phase += 10;
                } else {
                    phase = (int) (phase + step);
                }
                if (amplitude >= maxAmplitude) {
                    amplitude = maxAmplitude;
                    speed *= -1;
                }
                // Phase wraps into 0–359 degrees.
                if (phase >= 360) {
                    phase %= 360;
                }
            } else {
                // 未说话时使用固定振幅
                amplitude = 10;
                // Before startWave the wave idles at a fixed amplitude of 10 while phase still
                // moves, so the line keeps scrolling.
                phase += 10;
                if (phase >= 360) {
                    phase %= 360;
                }
            }
            }

            // 通知主线程重绘
            handler.sendEmptyMessage(1);

            try {
                // Sleeping outside the lock lets onDraw and setVolume take it between frames; 35
                // ms gives about 28 frames per second.
                Thread.sleep(frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    class IntEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // Returns fraction times the end value, which equals linear interpolation only when
            // the start value is 0, as in getFaiAnimator.
            return (int) (fraction * ((Integer) endValue));
        }
    }
}
