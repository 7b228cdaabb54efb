/*
 * Bottom bar with two press-to-talk halves, each a touch area over a button, a mic icon and a
 * label. It is 80dp tall and as wide as the shorter side of the screen. Touches run through
 * dispatchTouch into handleTouchDown and handleTouchUp, which drive recording through the action
 * type and click type held by the shared MainLogicStatusManager and repaint the buttons through
 * updateButtonState. A quick tap starts a recording that keeps running until the next press stops
 * it, while holding 500ms or longer records until release. The view registers as an action-type
 * listener and returns both halves to idle when the action type becomes NONE.
 */
package com.qb.qtranslator.qview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.common.widget.AutoResizeTextView;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.EventRecorder;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;

import app.config.RequestData;
import app.ui.SlideToCancelListener;
import analytics.BeaconUtil;
import translate2.MainLogicStatusManager;
import tts.TtsReciteManager;
import listener.ActionTypeListener;
import status.ActionType;
import status.ClickType;
import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BottomTalkView extends ViewGroup implements ActionTypeListener {
    /**
     * Kept for the slide listeners and for spToPx.
     */
    private Context context;

    /**
     * Set when a press lands while an action other than a short-click recording is running. That
     * press only forces the action type to NONE, and its up or cancel then just restores the
     * button visuals. The next press made while idle clears it.
     */
    private boolean actionPending = false;

    private View leftTouchView;
    private ImageButton leftButton;
    private ImageView leftIcon;
    private TextView leftLabel;

    private View rightTouchView;
    private ImageButton rightButton;
    private ImageView rightIcon;
    private AutoResizeTextView rightLabel;

    private int marginPx;
    /**
     * 16sp converted to pixels, passed as the right label's maximum text size.
     */
    private int maxTextPx;

    /**
     * Sizes in dp used by onMeasure and onLayout: the bar height, the button height, the side
     * margin, the top offset of the buttons, and the gap used in the right label's width limit.
     */
    private static int heightDp = 80;
    private static int buttonSizeDp = 50;
    private static int sideMarginDp = 20;
    private static int topMarginDp = 10;
    private static int innerGapDp = 15;

    /**
     * Posted 500ms after a press that starts a recording and removed by every non-move touch
     * event, so it only fires while a finger is still down. It then marks the press as a long
     * press, which sends the release into the branch that ends the recording.
     */
    private LongPressTask longPressTask = new LongPressTask();
    private class LongPressTask implements Runnable{
        @Override
        public void run() {
            // 更新状态为长按录音
            MainLogicStatusManager.getInstance().setClickType(ClickType.CLICK_TYPE_LONG_PRESS_RECORD);
        }
    }

    public BottomTalkView(Context context) {
        super(context);
        this.context = context;
    }
    public BottomTalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public BottomTalkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Binds the children by id and attaches the touch handlers, so the inflated layout must
     * contain every one of these ids. It also registers this view with the status manager, once
     * per inflation.
     */
    private void initViews() {
        marginPx = UiUtils.dp2px(5);
        maxTextPx = spToPx(16);

        setFocusable(true);

        // 左按钮组
        leftTouchView = findViewById(R.id.main_bt_left_label);
        leftTouchView.setOnTouchListener(new SlideToCancelListener(context){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The slide handling of SlideToCancelListener runs before this view's own press
                // logic.
                handleSlide(v, event);
                dispatchTouch(true, v, event);
                // This report runs once per gesture, on the press, and only for the left half.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    BeaconUtil.report2("e#main#speech_input#click", null);
                }
                // Returning true keeps the move, up and cancel events of the gesture coming to
                // this listener.
                return true;
            }
        });
        leftButton = (ImageButton)findViewById(R.id.main_bt_left_btm);
        leftIcon = (ImageView)findViewById(R.id.main_bt_left_labicon);
        leftLabel = (TextView)findViewById(R.id.main_bt_left_lab);

        // 右按钮组
        rightTouchView = findViewById(R.id.main_bt_right_label);
        rightTouchView.setOnTouchListener(new SlideToCancelListener(context){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleSlide(v, event);
                dispatchTouch(false, v, event);
                return true;
            }
        });
        rightButton = (ImageButton)findViewById(R.id.main_bt_right_btm);
        rightIcon = (ImageView)findViewById(R.id.main_bt_right_labicon);
        rightLabel = (AutoResizeTextView)findViewById(R.id.main_bt_right_lab);

        // 初始化样式
        resetLabels();

        // 注册监听器
        MainLogicStatusManager.getInstance().addListener(this);
    }

    /**
     * Rounds to the nearest pixel: with scaledDensity 3.3, 16sp gives 52.8 + 0.5, which is
     * truncated to 53.
     */
    private int spToPx(float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * scale + 0.5f);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation is done, so they are bound here and not in the
        // constructors.
        initViews();
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. Height is always 80dp and width is the shorter side of
        // the screen, so the bar keeps its portrait width in landscape. Children are not measured
        // here; onLayout measures the icons and labels itself.
        int height = UiUtils.dp2px(heightDp);

        Rect rect = UiUtils.getScreenRect();
        int width = (rect.width() < rect.height()) ? rect.width() : rect.height();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int totalWidth = getMeasuredWidth();
        int totalHeight = getMeasuredHeight();
        // Nothing is placed before a real size is known.
        if (totalWidth == 0 || totalHeight == 0) {
            return ;
        }
        int halfWidth = totalWidth/2;

        int startLeft = UiUtils.dp2px(sideMarginDp);
        int top = UiUtils.dp2px(topMarginDp);
        int buttonBottom = top + UiUtils.dp2px(buttonSizeDp);

        // layout左按钮
        int left = 0;
        // The two touch areas overlap by 2px around the middle. With width 1080, halfWidth is 540,
        // the left area spans 0 to 541 and the right one spans 539 to 1080.
        int right = halfWidth + 1;
        leftTouchView.layout(left, 0, right, totalHeight);

        left = startLeft;
        right = halfWidth + 1;
        leftButton.layout(left, top, right, buttonBottom);

        // measure(0, 0) gives the natural, unconstrained size of the icon and the label.
        leftIcon.measure(0, 0);
        int leftIconWidth = leftIcon.getMeasuredWidth();
        int leftIconHeight = leftIcon.getMeasuredHeight();

        leftLabel.measure(0, 0);
        int leftLabelWidth = leftLabel.getMeasuredWidth();
        int leftLabelHeight = leftLabel.getMeasuredHeight();

        // Icon and label are centred together in the part of the half past the side margin.
        // Example at density 3 and width 1080: startLeft is 60, the icon is 72 and the label is
        // 200, so left = 60 + (480 - 272) / 2 = 164. The icon covers 164 to 236 and the label
        // starts at 236.
        left += ((halfWidth - startLeft) - leftIconWidth - leftLabelWidth)/2;
        // Centred vertically in the button: with top 30, a 150 button and a 72 icon, iconTop is 30
        // + 39 = 69.
        int iconTop = top + (UiUtils.dp2px(buttonSizeDp) - leftIconHeight)/2;
        right = left + leftIconWidth;
        int bottom = iconTop + leftIconHeight;
        leftIcon.layout(left, iconTop, right, bottom);

        left = right;
        iconTop = UiUtils.dp2px(topMarginDp) + (UiUtils.dp2px(buttonSizeDp) - leftLabelHeight)/2;
        right = left + leftLabelWidth;
        bottom = iconTop + leftLabelHeight;
        leftLabel.layout(left, iconTop, right, bottom);

        // layout右按钮
        top = UiUtils.dp2px(topMarginDp);
        int gap = UiUtils.dp2px(innerGapDp);

        // 右按钮
        left = halfWidth - 1;
        right = totalWidth;
        rightTouchView.layout(left, 0, right, totalHeight);
        left = halfWidth - 1;
        right = totalWidth - UiUtils.dp2px(sideMarginDp);
        bottom = top + UiUtils.dp2px(buttonSizeDp);
        rightButton.layout(left, top, right, bottom);

        rightIcon.measure(0, 0);
        int rightIconWidth = rightIcon.getMeasuredWidth();
        int rightIconHeight = rightIcon.getMeasuredHeight();

        // Keeps the right label inside its half. At width 1080 and density 3, maxWidth is 540 - 60
        // - 90 - 72 = 318, so a wider label is laid out at 318px.
        int maxWidth = halfWidth -  UiUtils.dp2px(sideMarginDp) - gap*2 - rightIconWidth;
        rightLabel.measure(0, 0);
        int rightLabelWidth = rightLabel.getMeasuredWidth();
        int rightLabelHeight = rightLabel.getMeasuredHeight();
        rightLabelWidth = rightLabelWidth > maxWidth ? maxWidth : rightLabelWidth;

        // Same centring as the left side, offset by halfWidth; the right side margin is taken as
        // equal to startLeft.
        left = halfWidth + ((halfWidth - startLeft) - rightIconWidth - rightLabelWidth)/2;
        iconTop = top + (UiUtils.dp2px(buttonSizeDp) - rightIconHeight)/2;
        right = left + rightIconWidth;
        bottom = iconTop + rightIconHeight;
        rightIcon.layout(left, iconTop, right, bottom);

        left = right;
        iconTop = UiUtils.dp2px(topMarginDp) + (UiUtils.dp2px(buttonSizeDp) - rightLabelHeight)/2;
        bottom = iconTop + rightLabelHeight;
        right = left + rightLabelWidth;
        rightLabel.layout(left, iconTop, right, bottom);
    }

    public void refreshState() {
        // Acts only after a second press has stopped a short-click recording, which is the state
        // handleTouchDown leaves behind.
        if (MainLogicStatusManager.getInstance().getClickType() != ClickType.CLICK_TYPE_SHORT_CLICK_RECORD_CANCEL) {
            return ;
        }

        // 改变交换按钮样式
        if (MainLogicStatusManager.getInstance().isSwapLanguages()) {
            leftButton.setBackgroundResource(R.drawable.bt_left_normal);
        } else {
            rightButton.setBackgroundResource(R.drawable.bt_right_normal);
        }

        // 使用左边的语言类型
        int iLangType = MainLogicStatusManager.getInstance().getLeftLangType();
        setNormalState(iLangType);
    }
    // 重置按钮标签
    public void resetLabels() {
        // The label text comes from the stored right-language type. Nothing changes unless the
        // action type is NONE, so a running recording keeps its visuals.
        int iLangType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        if (MainLogicStatusManager.getInstance().getActionType() == ActionType.ACTION_TYPE_NONE) {
            leftLabel.setText(R.string.main_pressLeftTitle);
            setNormalState(iLangType);
        }
    }

    // 当前不处于拍照或录音动作时，才可以更新显示
    @Override
    public void onActionTypeChanged() {
        // 如果不是主线程则抛到主线程处理
        if (!MainLogicStatusManager.getInstance().isMainThread()) {
            // Reposts to the UI handler so view changes happen on the main thread. The action type
            // is read when the posted run executes, not when the change happened.
            Handler uiHandler = MainActivityUIMgr.getInstance().getUiHandler();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onActionTypeChanged();
                }
            });
            return ;
        }

        ActionType actionType = MainLogicStatusManager.getInstance().getActionType();
        if (actionType == ActionType.ACTION_TYPE_NONE) {
            // Only a return to NONE is handled; other changes leave the buttons as they are.
            resetToIdle();
        }
    }

    /**
     * Both halves go to unpressed, unclicked visuals. For the right half this also reapplies
     * setNormalState, which restyles the left icon and label too.
     */
    private void resetToIdle() {
        updateButtonState(true, false, false);
        updateButtonState(false, false, false);
        leftButton.setBackgroundResource(R.drawable.bt_left_normal);
        rightButton.setBackgroundResource(R.drawable.bt_right_normal);
    }

    /**
     * Restores the idle look of both halves: mic icons and medium sans-serif 16sp labels in
     * 0xff333333. The right label text is chosen by setRightLang and capped at maxTextPx.
     */
    private void setNormalState(int iLangType) {
        // 恢复正常状态
        leftIcon.setBackgroundResource(R.drawable.mic);
        leftLabel.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        leftLabel.setTextColor(0xff333333);
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        rightLabel.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        rightIcon.setBackgroundResource(R.drawable.mic);
        rightLabel.setTextColor(0xff333333);
        // 设置当前语言类型
        setRightLang(iLangType);
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightLabel.setMaxTextSize(maxTextPx);
    }

    /**
     * Label shown on the right while a short-click recording runs. Any code not listed, including
     * 10 to 13, shows lang_chinese.
     */
    private void setClickState(int iLangType) {
        // 录音状态下的右侧语言标签
        if(1 == iLangType){
            rightLabel.setText(R.string.lang_chinese);
        }else if(2 == iLangType){
            rightLabel.setText(R.string.lang_cantonese);
        }else if(3 == iLangType){
            rightLabel.setText(R.string.lang_friendly_cantonese);
        }else if(5 == iLangType){
            rightLabel.setText(R.string.lang_en);
        }else if(4 == iLangType){
            rightLabel.setText(R.string.lang_macao);
        } else if (6 == iLangType) {
            rightLabel.setText(R.string.lang_ja);
        } else if (9 == iLangType) {
            rightLabel.setText(R.string.lang_ko);
        } else if (7 == iLangType) {
            rightLabel.setText(R.string.lang_de);
        } else if (8 == iLangType) {
            rightLabel.setText(R.string.lang_fr);
        } else if (14 == iLangType) {
            rightLabel.setText(R.string.lang_th);
        }
        else{
            rightLabel.setText(R.string.lang_chinese);
        }
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightLabel.setMaxTextSize(maxTextPx);
    }

    /**
     * 动态显示右侧语言按钮
     */
    private void setRightLang(int iLangType) {
        if(1 == iLangType){
            rightLabel.setText(R.string.lang_chinese_translate);
        }else if(2 == iLangType){
            rightLabel.setText(R.string.lang_cantonese_translate);
        }else if(3 == iLangType){
            rightLabel.setText(R.string.lang_friendly_cantonese_translate);
        }else if(5 == iLangType){
            rightLabel.setText(R.string.lang_en_translate);
        }else if(4 == iLangType){
            rightLabel.setText(R.string.lang_macao_translate);
        }else if(10 == iLangType){
            rightLabel.setText(R.string.lang_jyutping_translate);
        }else if(11 == iLangType){
            rightLabel.setText(R.string.lang_other_translate);
        }else if(12 == iLangType){
            rightLabel.setText(R.string.lang_crimean_translate);
        }else if(13 == iLangType){
            rightLabel.setText(R.string.lang_islamic_translate);
        } else if (6 == iLangType) {
            rightLabel.setText(R.string.lang_ja_translate);
        } else if (9 == iLangType) {
            rightLabel.setText(R.string.lang_ko_translate);
        } else if (7 == iLangType) {
            rightLabel.setText(R.string.lang_de_translate);
        } else if (8 == iLangType) {
            rightLabel.setText(R.string.lang_fr_translate);
        } else if (14 == iLangType) {
            rightLabel.setText(R.string.lang_th_translate);
        }
    }

    private void dispatchTouch(boolean isLeft, View v, MotionEvent event){
        // Removing the task on down as well as on up and cancel clears one left from an earlier
        // gesture before handleTouchDown may post a new one. Move events leave it running.
        if(longPressTask != null && event.getAction() != MotionEvent.ACTION_MOVE){
            removeCallbacks(longPressTask);
        }
        // Down, up and cancel are acted on. A cancel ends a recording its press started.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            handleTouchDown(isLeft, v);
        }
        else if(event.getAction() == MotionEvent.ACTION_UP){
            handleTouchUp(isLeft, v);
        }
        else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            // Forcing long press here makes handleTouchUp end the recording instead of timing it.
            // Otherwise a short, cancelled gesture would count as a click and leave recording on.
            if(!actionPending && MainLogicStatusManager.getInstance().getActionType() == ActionType.ACTION_TYPE_RECORD_SPEAKING
                    && MainLogicStatusManager.getInstance().getClickType() != ClickType.CLICK_TYPE_SHORT_CLICK_RECORD){
                MainLogicStatusManager.getInstance().setClickType(ClickType.CLICK_TYPE_LONG_PRESS_RECORD);
            }
            handleTouchUp(isLeft, v);
        }
    }

    private void handleTouchDown(boolean isLeft, View v) {
        //################ uet dot log ################
        Logger.log("onTouchDown ======================", "BottomTalkView.java", "onTouchDown", 346);

        //################ click down and stop tts #########
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                TtsReciteManager.getInstance().stopRecite();
            }
        }, 200);

        // Each check below returns before any status change, so a rejected press leaves the
        // buttons and the status untouched.
        if(!NetworkUtil2.isNetworkAvailable()){
            ToastUtils.getInstance().showToastRes(R.string.format_no_connect_dialog_error);
            return ;
        }

        // 尝试录音，处理权限请求
        if (!PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            // Request code 132. The view's context must be an Activity for this cast.
            PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO,
                    132, (Activity)this.getContext());
            return;
        }

        if (!AsyncSocketUtil.getInstance().isConnected()) {
            // A disconnected socket is reinitialised before recording starts, and the press goes
            // on whatever the outcome.
            AsyncSocketUtil.getInstance().initWebSocket();
            Logger.log("onTouchDown AsyncSocketUtil.initWebSocket()", "BottomTalkView.java", "onTouchDown", 370);
        }

        EventRecorder.getInstance().recordEvent(EventRecorder.EVENT_TOUCH_DOWN);
        // Press time in uptime ms; handleTouchUp replaces it with the press duration.
        MainActivityUIMgr.getInstance().lastActiveTime = SystemClock.uptimeMillis();

        // 更新按钮状态
        MainLogicStatusManager.getInstance().updateLanguageButtons(isLeft);
        MainLogicStatusManager.getInstance().setUseActionPosition(false);

        ClickType clickType = MainLogicStatusManager.getInstance().getClickType();
        Logger.log("current click type is " + clickType, "BottomTalkView.java", "onTouchDown", 382);
        ActionType actionType = MainLogicStatusManager.getInstance().getActionType();
        Logger.log("current action type is " + actionType, "BottomTalkView.java", "onTouchDown", 385);
        // A press during a short-click recording is the stop press. The recording ends, and the
        // click type records the cancel so the coming release only resets the visuals and
        // refreshState can act.
        if(ActionType.ACTION_TYPE_RECORD_SPEAKING == actionType && ClickType.CLICK_TYPE_SHORT_CLICK_RECORD == clickType) {
            //更新状态
            updateButtonState(isLeft, true, true);
            //设置 状态
            MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_END);
            MainLogicStatusManager.getInstance().setClickType(ClickType.CLICK_TYPE_SHORT_CLICK_RECORD_CANCEL);

            //################ click end speaker btn to reported ################
            Map<String,String>params=new HashMap<String,String>();
            int l = MainLogicStatusManager.getInstance().getLeftLangType();
            params.put("lang", String.valueOf(l));
            params.put("click_type", "man_stop");
            EventReporter.getInstance().sendEvent("trans_h_home_speech_click_common_ck", params);

            JSONObject jsonObject = new JSONObject();
            try{
                String lang = RequestData.getLangCode(l);
                jsonObject.put("lang",lang);
                jsonObject.put("click_type", "man_stop");
            }catch (Exception ex){
            }
            return ;
        }

        // 非空闲状态，重置为空闲并标记本次按下
        if(ActionType.ACTION_TYPE_NONE != actionType){
            // Busy with something else, so this press only forces the state back to NONE, which
            // also notifies listeners such as this view. actionPending then makes the release skip
            // the recording logic.
            actionPending = true;
            MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_NONE);
            return;
        }

        //更新状态
        actionPending = false;
        // Idle, so the press starts a recording with the pressed look, and the long-press timer
        // later decides whether the release ends it.
        updateButtonState(isLeft, true, false);

        //按下超过500ms视为长按
        this.postDelayed(longPressTask,500);
        //设置 状态
        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_SPEAKING);

        //################ uet dot log ################
        Logger.log("onTouchDown end", "BottomTalkView.java", "onTouchDown", 426);
        EventReporter.getInstance().trackSimpleEvent(EventReporter.audioRecordRecognize);
    }

    private void handleTouchUp(boolean isLeft, View v) {
        //################ uet dot log ################
        Logger.log("onTouchUp ======================", "BottomTalkView.java", "onTouchUp", 434);
        // Classifies the release, and ends the recording after a long press, only when this
        // gesture was not pending and an action is running. Otherwise only the visuals are reset.
        if(!actionPending && MainLogicStatusManager.getInstance().getActionType() != ActionType.ACTION_TYPE_NONE) {
            ClickType clickType = MainLogicStatusManager.getInstance().getClickType();
            Logger.log("onTouchUp the currentClickType is " + clickType, "BottomTalkView.java", "onTouchUp", 444);

            // A click type still at NONE means the long-press task did not fire. Example: pressed
            // at uptime 10000 and released at 10300 gives 300, under 500, so a short click.
            if(ClickType.CLICK_TYPE_NONE == clickType) {
                MainActivityUIMgr.getInstance().lastActiveTime =
                        SystemClock.uptimeMillis() - MainActivityUIMgr.getInstance().lastActiveTime;
                //小于500ms算快速点击
                if(MainActivityUIMgr.getInstance().lastActiveTime < 500) {
                    MainLogicStatusManager.getInstance().setClickType(ClickType.CLICK_TYPE_SHORT_CLICK_RECORD);
                } else {
                    MainLogicStatusManager.getInstance().setClickType(ClickType.CLICK_TYPE_LONG_PRESS_RECORD);
                }
            }

            //取消
            if(ClickType.CLICK_TYPE_SHORT_CLICK_RECORD_CANCEL == clickType) {
                //更新状态
                updateButtonState(isLeft, false, false);
            } //点击
            else if(ClickType.CLICK_TYPE_SHORT_CLICK_RECORD == MainLogicStatusManager.getInstance().getClickType()) {
                //更新状态
                updateButtonState(isLeft, true, true);

                //################ click end speaker btn to reported ################
                Map<String,String>params=new HashMap<String,String>();
                int l = MainLogicStatusManager.getInstance().getLeftLangType();
                params.put("lang", String.valueOf(l));
                params.put("click_type", "man_start");
                EventReporter.getInstance().sendEvent("trans_h_home_speech_click_common_ck", params);

                JSONObject jsonObject = new JSONObject();
                try{
                    String lang = RequestData.getLangCode(l);
                    jsonObject.put("lang",lang);
                    jsonObject.put("click_type", "man_start");
                }
                catch (Exception ex){
                }

                String eventName = "trans_h_home_translate_speech_common_ck";
                reportLangEvent(eventName);
                eventName = "trans_h_home_translate_common_common_ck";
                reportLangEvent(eventName);
            } //长按
            else if(ClickType.CLICK_TYPE_LONG_PRESS_RECORD == MainLogicStatusManager.getInstance().getClickType()) {
                //更新状态
                updateButtonState(isLeft, false, false);
                //设置 状态
                MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_END);
                MainLogicStatusManager.getInstance().setClickType(ClickType.CLICK_TYPE_NONE);

                //################ click end speaker btn to reported ################
                Map<String,String>params=new HashMap<String,String>();
                int l = MainLogicStatusManager.getInstance().getLeftLangType();
                params.put("lang", String.valueOf(l));
                EventReporter.getInstance().sendEvent("trans_h_home_speech_press_common_ck", params);

                JSONObject jsonObject = new JSONObject();
                try{
                    String lang = RequestData.getLangCode(l);
                    jsonObject.put("lang",lang);
                }
                catch (Exception ex){
                }

                String eventName = "trans_h_home_translate_speech_common_ck";
                reportLangEvent(eventName);
                eventName = "trans_h_home_translate_common_common_ck";
                reportLangEvent(eventName);
            }
        } else {
            // Pending or idle: only restore the visuals.
            updateButtonState(isLeft, false, false);
        }
    }

    /**
     * Repaints one half: pressed picks the background and clicked picks the label. The left label
     * reads the release text while clicked, and the right label switches between setClickState and
     * setNormalState. The right label is first reset to its idle text in every case.
     */
    private void updateButtonState(boolean isLeft, boolean pressed, boolean clicked){
        int iLangType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        setRightLang(iLangType);

        //左边点击状态
        if(clicked && isLeft) {
            leftLabel.setText(R.string.main_releaseBtnEnTitle);
            if (pressed) {
                leftButton.setBackgroundResource(R.drawable.bt_left_clicked);
            } else {
                leftButton.setBackgroundResource(R.drawable.bt_left_normal);
            }
        }
        //左边非点击状态
        if(!clicked && isLeft) {
            leftLabel.setText(R.string.main_pressLeftTitle);
            if(pressed) {
                leftButton.setBackgroundResource(R.drawable.bt_left_clicked);
            } else {
                leftButton.setBackgroundResource(R.drawable.bt_left_normal);
            }
        }

        //右边点击状态
        if(clicked && !isLeft) {
            int iLangType1 = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
            rightButton.setBackgroundResource(R.drawable.bt_right_clicked);
            setClickState(iLangType1);
        }
        //右边非点击状态
        if(!clicked && !isLeft) {
            int iLangType1 = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
            if (pressed) {
                rightButton.setBackgroundResource(R.drawable.bt_right_clicked);
            } else {
                rightButton.setBackgroundResource(R.drawable.bt_right_normal);
            }
            // setNormalState also restyles the left icon and label.
            setNormalState(iLangType1);
        }
    }

    private void reportLangEvent(String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // lang is "zh2" followed by the code RequestData gives for the stored right-language
            // type. Any exception while building it is ignored.
            int iLangType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
            String lang = "zh2"+RequestData.getLangCode(iLangType);
            jsonObject.put("lang",lang);
        }
        catch (Exception ex) {
        }
    }
}
