/*
 * Draws a two-state toggle: an on or off background bitmap stretched over the whole view, and a
 * square thumb bitmap that slides between a left stop and a right stop. A touch release flips
 * status, reports the new state to the listener and starts a loop in animateStep that reposts
 * itself every 30 ms on the main activity's UI handler. Each resulting onDraw moves the thumb one
 * step and ends the run at the stop. setStatus changes the state without a run, so the thumb jumps
 * straight to its stop.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import android.view.View.OnTouchListener;

import com.qb.qtranslator.qutil.UiUtils;

public class SlideSwitchButton extends View implements OnTouchListener{

    /**
     * Never assigned, so it stays 0 and init passes 0 to UiUtils.dp2px.
     */
    private static int paddingDp;//圆形边框占比
    /**
     * Becomes thumbWidth, which is not the drawn thumb size but a gap kept between the thumb and
     * the right edge at the on stop.
     */
    private static int thumbWidthDp=1;
    private static int minPositionDp=1;
    private static int stepDp=2;//动画每次刷新的移动步长

    private Bitmap bitmapThumb;

    private Bitmap bitmapOn;//开启图片
    private Bitmap bitmapOff;//关闭图片
    private Paint paint;//画笔
    private OnChangedListener listener;//回调
    private int thumbWidth;//图片宽度
    private int padding;//padding值
    private int minPosition;//最小位置
    private int step;//移动步长

    /**
     * While a run is under way this carries the position from one frame to the next; outside a run
     * onDraw overwrites it on every draw.
     */
    private int offset = 0;//滑块横坐标
    /**
     * Set by onTouch and cleared by onDraw at a stop, or by animateStep when the view cannot draw;
     * while true, touch releases are ignored.
     */
    private boolean animating = false;//是否正在动画种
    /**
     * true is on, with the thumb at the right; the view starts on.
     */
    private boolean status = true;//开关状态


    public SlideSwitchButton(Context context) {
        super(context);
        init();
    }
    public SlideSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 动画控制
     */
    private void animateStep() {
        // onDraw cannot end the run while the view is detached, hidden or sized to zero, so it
        // ends here and the thumb snaps to its edge on the next draw.
        if(!isShown() || getWidth() == 0 || getHeight() == 0){
            animating = false;
        }
        if(!animating){
            return;
        }

        // Without the shared UI handler no further step is posted or invalidated, and animating
        // stays set, so the thumb moves only when something else redraws the view.
        if(MainActivityUIMgr.getInstance().getUiHandler() == null){
            return;
        }

        // The next step is posted before invalidating. The step that follows the one reaching a
        // stop sees animating false and ends the loop, so 60 px of travel at a 6 px step takes
        // about ten 30 ms frames.
        MainActivityUIMgr.getInstance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateStep();
            }
        }, 30);

        invalidate();
    }

    /**
     * 初始化
     */
    public void init() {
        bitmapOn = BitmapFactory.decodeResource(getResources(),  R.mipmap.ic_test0516_01);
        bitmapOff = BitmapFactory.decodeResource(getResources(),  R.mipmap.ic_test0516_02);
        bitmapThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_test0516_03);
        thumbWidth = UiUtils.dp2px(thumbWidthDp);
        minPosition = UiUtils.dp2px(minPositionDp);
        padding = UiUtils.dp2px(paddingDp);
        step = UiUtils.dp2px(stepDp);
        paint = new Paint();
        paint.setAntiAlias(true);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect srcRectOn = new Rect();
        getDrawingRect(srcRectOn);

        if(srcRectOn.width() > 0 && srcRectOn.height() > 0){//宽，高不能为0
            //绘制背景图片
            if (status) {
                canvas.drawBitmap(bitmapOn, null, srcRectOn, null);
            }
            else {
                canvas.drawBitmap(bitmapOff, null, srcRectOn, null);
            }

            // Halving then doubling rounds the thumb side down to an even number: a height of 31
            // with padding 0 gives 15 and then 30.
            int realThumbWidth = (srcRectOn.height() - padding * 2) / 2;
            realThumbWidth *= 2;
            // Centres the thumb vertically, then shifts it 5 px down: with height 31 and side 30,
            // top is 15 + 5 - 15 = 5.
            int top = srcRectOn.height()/2 + 5 - realThumbWidth / 2;

            if(animating){//正在动画中
                if(status){//开启状态，滑块移向右侧
                    // Stops once one more step would reach the on stop at width - side -
                    // thumbWidth. With width 100, side 30 and thumbWidth 3 the stop is 67, so from
                    // offset 62 with step 6 the thumb clamps to 67.
                    if(offset + realThumbWidth + thumbWidth + step  >= srcRectOn.width()){//超过边缘了
                        offset = srcRectOn.width() - realThumbWidth - thumbWidth;
                        animating = false;
                    }
                    else{
                        offset += step;
                    }
                }
                else{//关闭状态，滑块移向左侧
                    // The left stop is minPosition, and the same clamp-and-stop applies when the
                    // next step would reach it.
                    if(offset - step <= minPosition){//超过边缘
                        offset = minPosition;
                        animating = false;
                    }
                    else{
                        offset -= step;
                    }
                }
            }
            else{
                // Outside a run the thumb is pinned to the stop for the current status; this is
                // how setStatus and size changes take effect.
                if(status){//开启状态，滑块在右侧
                    offset = srcRectOn.width() - realThumbWidth - thumbWidth;
                }
                else{//关闭状态，滑块在左侧
                    offset = minPosition;
                }
            }

            Rect dstRectOn = new Rect(offset, top, offset + realThumbWidth, top + realThumbWidth);
            //绘制拖动的圆形
            canvas.drawBitmap(bitmapThumb, null, dstRectOn, null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //滑动停止判断开关状态
        switch (event.getAction()) {
            // Only the release counts, so a tap or any drag ending over the view toggles it,
            // wherever the finger went.
            case MotionEvent.ACTION_UP:
                // A release during a run is dropped rather than reversing the run.
                if(animating){//正在动画种，新一轮的先摇摆完
                    break;
                }
                else{//开始新的动画--->动画步长
                    // animating must be set before animateStep, which returns at once when it is
                    // false. The listener hears the new status as soon as the run starts, not when
                    // it ends.
                    animating = true;
                    status = !status;
                    animateStep();
                    if (listener != null) {
                        listener.onChanged(SlideSwitchButton.this, status);
                    }
                }
                break;
            default:
                break;
        }
        //返回监听事件
        return true;

    }

    //设置监听事件
    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    //设置开关状态
    public void setStatus(boolean status) {
        // No run starts and the listener is not called; the redraw moves the thumb straight to its
        // stop. If a run is under way, that run now heads toward the new side instead.
        this.status = status;
        invalidate();
    }

    //手动开关回调接口
    public interface OnChangedListener {
        public abstract void onChanged(SlideSwitchButton view, boolean status);
    }

}
