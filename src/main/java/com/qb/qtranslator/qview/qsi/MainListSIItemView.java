/*
 * Shows one simultaneous-interpretation history entry in a list, with a title, a date-and-duration
 * line, a more button and an icon, all placed by hand. setData looks up the audio record by the
 * entity's source extra, formats the text and installs the touch listener. onMeasure sizes the
 * view from the screen's short side and onLayout stacks the children. The touch listener tells a
 * 500 ms hold, which sends the view's on-screen rect to the editor message sender, from a tap,
 * which opens playback. The ignoreClick flag ties the two together. Children are found in
 * onFinishInflate, and measure and layout do nothing until then.
 */
package com.qb.qtranslator.qview.qsi;

import audio.RecordAudio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import app.stats.EventReporter;

import analytics.BeaconUtil;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.simulateneous.SIHistoryItemPlaybackActivity;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.MediaPlayerUtil;
import com.qb.qtranslator.qutil.TimeUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;

import db.DaoFactory;

import logging.Logger;

import stack.ActivityStack;

import dao.AudioItem;

import java.lang.ref.WeakReference;

public class MainListSIItemView extends ViewGroup {

    /**
     * Both spacing values are in dp and are converted with UiUtils.dp2px where they are used;
     * horizontalPadding also serves as the top margin.
     */
    private static int horizontalPadding = 12;
    private static int verticalSpacing = 10;

    /**
     * These ratios are fractions of the screen's short side; for example, a 1080 px short side
     * gives a width cap of 680, a minimum width of 432 and 100 px of extra bottom height.
     */
    private static float widthRatio = 0.63f;
    private static float minWidthRatio = 0.4f;
    private static float bottomPaddingRatio = 0.09333f;
    private Context context = null;
    private TextView dateView = null;
    private TextView nameView = null;
    private View leftDivider = null;
    private View moreButton = null;
    private ImageView iconView = null;

    /**
     * The entity is held weakly, and later handlers read it again through dataRef.get().
     */
    private WeakReference<TranslateEntity> dataRef = null;

    private AudioItem audioItem = null;
    private int position = -1;

    /**
     * One shared task is reused, so removeCallbacks on it cancels any pending long press.
     */
    private LongPressTask pressTask = new LongPressTask();
    /**
     * Set when a long press fires, so the following ACTION_UP does not also open playback; setData
     * or resetClickGuard clears it.
     */
    private boolean ignoreClick = false;

    public MainListSIItemView(Context context) {
        super(context);
        this.context = context;
    }

    public MainListSIItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MainListSIItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Must run after inflation, because the layout and measure passes return early while these
     * children are null.
     */
    private void initViews() {
        dateView = (TextView) findViewById(R.id.view_main_list_si_item_date_time);
        nameView = (TextView) findViewById(R.id.view_main_list_si_item_audio_name);
        leftDivider = findViewById(R.id.view_main_list_si_item_divider);
        moreButton = findViewById(R.id.view_main_list_si_item_more_button);
        iconView = (ImageView) findViewById(R.id.view_main_list_si_item_image_view);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void onItemClick(){
        if(null == audioItem){
            return;
        }

        // The .wav recording and the recognized-text .txt file share the audio name, and both must
        // exist before playback opens.
        String wavFilePath = RecordAudio.findSiRecordFile(audioItem.getAudioName() + ".wav");
        String recognizeFilePath = RecordAudio.findSiRecordFile(audioItem.getAudioName() + ".txt");
        Logger.log("onSiItemClick:" + wavFilePath + "," + recognizeFilePath, "MainListSIItemView.java", "onSiItemClick", 217);
        if(!FileUtil.isPathExist(wavFilePath) || !FileUtil.isPathExist(recognizeFilePath)){
            ToastUtils.getInstance().showToast(context.getResources().getString(R.string.si_item_not_exist));
        }else{
            // If the playback page is already on the activity stack, the tap is dropped so a
            // second playback page is not started.
            if (ActivityStack.getInstance().contains(ActivityStack.PLAYBACK_PAGE)) {
                return;
            }

            Intent main = new Intent();
            main.setClass(this.getContext(), SIHistoryItemPlaybackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("audioName", audioItem.getAudioName());
            bundle.putString("audioTime", audioItem.getAudioTime());
            main.putExtras(bundle);
            this.getContext().startActivity(main);

            EventReporter.reportBubbleSee(dataRef.get().getSourceExtra(), 3);
            BeaconUtil.report2("e#main#simultaneous_interpretation_result#click", null);
        }
    }

    /**
     * Posted on ACTION_DOWN and run only if no other non-move event removes it within 500 ms.
     */
    private class LongPressTask implements Runnable {

        private int downX;
        private int downY;

        public void setDownPosition(float x, float y) {
            downX = (int) x;
            downY = (int) y;
        }

        @Override
        public void run() {
            Logger.log("on long press to do something", "MainListSIItemView.java", "run", 368);
            showLongPressPopup();
        }
    }

    private void startLongPressTimer(float x, float y) {
        pressTask.setDownPosition(x, y);
        postDelayed(pressTask, 500);
    }

    /**
     * Uses the global visible rect rather than local bounds, so the receiver gets the item's
     * on-screen position together with its list position.
     */
    private void showLongPressPopup() {
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);

        EditorMessageSender.getInstance().sendItemRect(position, rect,
                dataRef.get().getSourceExtra());
        ignoreClick = true;
        EventReporter.reportBubbleLongPress(dataRef.get().getSourceExtra(), 3);
    }

    public void resetClickGuard() {
        ignoreClick = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (moreButton == null || nameView == null || dateView == null) {
            return;
        }

        int w = r - l;
        int h = b - t;

        if (h <= 0 || w <= 0) {
            return;
        }

        // The same dp value is used as both the left and the top start, matching the top margin
        // that onMeasure adds to the date height.
        int parentStartX = UiUtils.dp2px(horizontalPadding);
        int parentStartY = UiUtils.dp2px(horizontalPadding);

        int padding = UiUtils.dp2px(verticalSpacing);

        int left = 0;
        int top = 0;
        int vw = 0;
        int vh = 0;

        // date
        dateView.measure(0, 0);
        vw = dateView.getMeasuredWidth();
        vh = dateView.getMeasuredHeight();
        left = parentStartX;
        top = parentStartY;
        int dateBottom = top + vh;
        dateView.layout(left, top, left + vw, top + vh);

        // more button, vertically centered on the padded date row
        moreButton.measure(0, 0);
        vw = moreButton.getMeasuredWidth();
        vh = moreButton.getMeasuredHeight();
        left = w - vw - parentStartX;
        // This centres the button in the band from the view's top to dateBottom plus the padding.
        // For example, with a padding of 36 px, a date height of 40 px and a button height of 30
        // px: (76 + 36 - 30) / 2 gives 41.
        top = (dateBottom + parentStartY - vh) / 2;
        moreButton.layout(left, top, left + vw, top + vh);

        // name view
        top = dateBottom + padding;
        nameView.measure(0, 0);
        vw = nameView.getMeasuredWidth();
        vh = nameView.getMeasuredHeight();
        left = parentStartX;
        nameView.layout(left, top, left + vw, top + vh);

        // The icon fills the rest of the height below the name, inset 1 dp on the left and ending
        // 2 dp before the right edge.
        iconView.layout(UiUtils.dp2px(1),top + vh,w - UiUtils.dp2px(1) *2 , h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (moreButton == null || nameView == null || dateView == null) {
            return;
        }

        // The size comes from the screen's short side, and the incoming measure specs are not
        // read.
        float ww = UiUtils.getScreenShortSide();
        int w = 0;
        int h = 0;
        int vw = 0;
        int vh = 0;

        int width = (int) (ww * widthRatio);
        int minWidth = (int) (ww * minWidthRatio);
        int paddingHorizontal = UiUtils.dp2px(horizontalPadding);
        int paddingVertical = UiUtils.dp2px(verticalSpacing);

        // more button
        moreButton.measure(0, 0);

        // name view
        w += paddingHorizontal;
        // Capping the name at the ratio width minus both paddings keeps the width at most 0.63 of
        // the short side unless the date row needs more.
        nameView.setMaxWidth(width - paddingHorizontal - paddingHorizontal);
        nameView.measure(0, 0);
        vw = nameView.getMeasuredWidth();
        h += nameView.getMeasuredHeight();

        w += vw;
        w += paddingHorizontal;

        // date view
        dateView.setMaxWidth(width - paddingHorizontal - paddingHorizontal);
        dateView.measure(0, 0);
        vw = dateView.getMeasuredWidth();

        // The date row needs padding, date, a 10 dp gap, the more button and padding, and it
        // widens the view when it is wider than the name row.
        int rowWidth = vw + paddingHorizontal + UiUtils.dp2px(10) + moreButton.getMeasuredWidth() + paddingHorizontal;

        // This adds the top margin used by onLayout. The total height is name plus date plus that
        // margin, plus the gap between rows, plus the ratio-based bottom space.
        vh = dateView.getMeasuredHeight() + paddingHorizontal;
        h += vh;
        h += paddingVertical;

        if(rowWidth > w){
            w = rowWidth;
        }

        if (w < minWidth) {
            w = minWidth;
        }

        h += (int)(ww * bottomPaddingRatio);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setData(TranslateEntity entity,int pos) {
        if (entity == null)
            return;

        // Each new binding clears any guard left by an earlier long press.
        ignoreClick = false;

        dataRef = new WeakReference<TranslateEntity>(entity);

        String audioName = entity.getSourceExtra();

        audioItem = DaoFactory.getSiDataMgr().findByAudioName(audioName);
        position = pos;

        // When no record matches, the method returns before any text, icon, listener, background
        // or tag is set.
        if(null == audioItem){
            return ;
        }

        String title = audioItem.getSrcText();
        if(title.isEmpty()){
            title = "未命名";
        }
        String audioTime = audioItem.getAudioTime();

        // The relative-day result is kept only when it matches one of the two fixed words.
        // Otherwise the date part before the first space is rebuilt from its slash-separated
        // parts.
        String beijingTimeEx = TimeUtil.describeRelativeDay(audioTime.replace("/", "-"));
        if(beijingTimeEx.equals("今天") || beijingTimeEx.equals("昨天")){
        }else{
            int ii = audioTime.indexOf(" ");
            if(-1 != ii){
                String datStr = audioTime.substring(0,ii);
                String t[] = datStr.split("/");
                beijingTimeEx = "";
                if(null != t){
                    for(int i = 0; i < t.length; i++){
                        if(1 == i){
                            // Only the second part loses a leading zero. For example, "05" becomes
                            // "5" while "12" stays as it is, and the other parts keep their zeros.
                            // Each of the first three parts gets its own fixed suffix.
                            if(t[i].charAt(0) == '0' && t[i].length() == 2){
                                beijingTimeEx += t[i].substring(1);
                            }else{
                                beijingTimeEx += t[i];
                            }
                        }else{
                            beijingTimeEx += t[i];
                        }
                        if(0 == i){
                            beijingTimeEx += "年";
                        }else if(1 == i){
                            beijingTimeEx += "月";
                        }else if(2 == i){
                            beijingTimeEx += "日";
                        }
                    }
                }
            }else{
                // Reached only when the audio time has no space, so the replace leaves it
                // unchanged.
                beijingTimeEx = audioTime.replace(" ",", ");
            }
        }

        String wavFilePath = RecordAudio.findSiRecordFile(audioItem.getAudioName() + ".wav");
        long durationMs = MediaPlayerUtil.getInstance().getMediaDuration(wavFilePath);
        // The duration is rounded to the nearest second: 1499 ms gives 1 and 1500 ms gives 2. Zero
        // is raised to 1.
        int time = (int)(durationMs/1000.0f+0.5f);
        if(time < 1){
            time = 1;
        }
        MediaPlayerUtil.getInstance().stopMedia();

        String durationText;
        if(time < 60){
            durationText =  time + "秒" ;

        }else{
            // At 60 seconds or more, minutes and leftover seconds are shown; for example, 125
            // gives 2 and 5.
            durationText =  time/60 + "分" + time%60+"秒";
        }

        // timeLen is taken before the append, so the grey span covers the two spaces and the
        // duration, and the date keeps its default colour.
        int timeLen = beijingTimeEx.length();
        beijingTimeEx+= "  " + durationText;
        SpannableString span = new SpannableString(beijingTimeEx);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#858585")), timeLen, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateView.setText(span);

        nameView.setText(title);

        // enabled works as a one-shot flag. The animated drawable plays on this binding, and the
        // flag is cleared so later bindings of the same entity show the static image.
        if(entity.enabled){
            iconView.setImageResource(R.drawable.main_list_si_play);
            ((AnimationDrawable)iconView.getDrawable()).start();
            entity.enabled = false;
        }else{
            iconView.setImageResource(R.mipmap.view_main_list_si_play_bg_s);
        }

        setEventListener();
        setBackgroundResource(R.drawable.main_list_translate_item_bg);
        setTag("mainListItemTagEx" + entity.getSourceExtra());
    }

    public void setEventListener() {
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();

                Logger.log("on touch the event is " + act, "MainListSIItemView.java", "onTouch", 386);

                // Every action except a move cancels the pending long press. A down event cancels
                // first and then starts a new timer, so only one timer is ever pending.
                if (pressTask != null && act != MotionEvent.ACTION_MOVE) {
                    removeCallbacks(pressTask);
                }
                // A second finger does not start the timer, because the down event must have
                // exactly one pointer.
                if (act == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                    startLongPressTimer(event.getX(), event.getY());
                } else if (act == MotionEvent.ACTION_UP) {
                    if (!ignoreClick) {
                        onItemClick();
                    }
                }
                // Returning true consumes every event, so taps and long presses are handled only
                // here.
                return true;
            }
        });
    }

}
