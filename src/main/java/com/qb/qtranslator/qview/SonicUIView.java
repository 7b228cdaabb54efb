/*
 * Hosts the voice-input panel inflated from son_ui_view: a title label, a recognized-text label, a
 * title image and a VoiceInputWave. Callers set a language mode with setMode, feed volume levels
 * and recognized text while recording, and call startTranslation and stopTranslation around the
 * translation step. The mode picks which localized hint, prompt or title string is shown. The
 * flags hintShown, titleReady and translating record how far the current round has gone, and all
 * three are cleared when the view stops being visible. startTranslation also arms a 10 second
 * check that reports a no-response failure through MainLogicStatusManager and EventReporter if the
 * same request is still translating.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.TimeUtil;
import com.qb.qtranslator.qutil.EventReporter;

import java.util.HashMap;
import java.util.Map;

import translate2.MainLogicStatusManager;

import org.json.JSONObject;

import status.ActionType;
import status.ClickType;
import errors.ExceptionType;

import app.message.EditorMessageSender;
import app.config.RequestData;
import logging.Logger;

public class SonicUIView extends RelativeLayout {

    private Context context;
    private RotateAnimation rotateAnimation;
    /**
     * Only stored and read back through setIsAnimation and getIsAnimation; nothing else in this
     * class reads or changes it.
     */
    private boolean animating = false;//是否正在动画种
    /**
     * Language mode chosen by setMode. 0 picks the default strings; values with no branch fall
     * back to a generic or Cantonese string, depending on the method.
     */
    private int mode = 0;
    /**
     * Also gates setLongPressTitleText, which does nothing until this is true.
     */
    private boolean hintShown = false;  //点按按钮时，记录音量大时的提示语是否已显示
    /**
     * Set by setRecognizeText when startTranslation is true. updateTitleText writes only when both
     * this and translating are set, so the title appears after whichever of the two calls comes
     * second.
     */
    private boolean titleReady = false; //点按按钮时，识别文本是否已出现
    /**
     * Set by startTranslationAnimation and cleared only in onVisibilityChanged.
     */
    private boolean translating = false;
    /**
     * A single reused task; calling removeCallbacks before each post keeps at most one no-response
     * check pending.
     */
    private NoNetResponseTask noNetTask = new NoNetResponseTask();
    /**
     * Start of the current 3 second window in which setSpeechRecognizeText watches for unchanged
     * text; it begins at construction.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * The last full text given to setRecognizeText, before trimming; setSpeechRecognizeText
     * compares incoming text with it.
     */
    private String recognizeRawText = "";

    public SonicUIView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Carries the request uuid captured when translation started, so the delayed check tests that
     * request rather than whatever request is current when it fires.
     */
    private class NoNetResponseTask implements Runnable {
        private String text = "";
        public void setPendingText(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            reportNoNetResponse(text);
        }
    }

    /**
     * Each guard returns quietly: the request was canceled, nothing is in progress, a newer
     * request has replaced it, or it has moved past the recorded-translating stage. Only when all
     * four guards pass is the request marked with the no-net-response exception and the events
     * sent.
     */
    private void reportNoNetResponse(String uuid) {
        if (MainLogicStatusManager.getInstance().isCanceled(uuid)) {
            return;
        }

        ActionType actionType = MainLogicStatusManager.getInstance().getActionType();
        if (ActionType.ACTION_TYPE_NONE == actionType) {
            return;
        }

        if (!MainLogicStatusManager.getInstance().getUuid().equals(uuid)) {
            return;
        }

        if (ActionType.ACTION_TYPE_RECORDED_TRANSLATING != actionType) {
            return;
        }

        EditorMessageSender.getInstance().sendItemName(uuid);

        MainLogicStatusManager.getInstance()
                .setExceptionTypeForUuid(ExceptionType.EXCEPTION_TYPE_NO_NET_RESPONSE, uuid);

        int leftLangType = MainLogicStatusManager.getInstance().getLeftLangType();
        int rightLangType = MainLogicStatusManager.getInstance().getRightLangType();

        // Two events go out: the timeout, carrying the UTC time and both language types as
        // strings, then a translation failure with fixed fail-type and input-type values.
        Map<String, String> params = new HashMap<String, String>();
        params.put(EventReporter.paramUtctime, TimeUtil.getCurrentDateTimeUtc());
        params.put(EventReporter.paramSrcLangType, String.valueOf(leftLangType));
        params.put(EventReporter.paramTargetLangType, String.valueOf(rightLangType));

        EventReporter.getInstance().sendEvent(EventReporter.responseTimeOut, params);

        Map<String, String> params2 = new HashMap<String, String>();
        params2.put(EventReporter.paramFailType, String.valueOf(-999));
        params2.put(EventReporter.paramInputType, "1");
        EventReporter.getInstance().sendEvent(EventReporter.translationFail, params2);
    }

    private void init(Context context) {
        this.context = context;

        //将布局展开
        inflate(context, R.layout.son_ui_view, this);

        setFocusable(true);
        // One full turn about the view's own centre, 1000 ms long, restarting without end once
        // started.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * Returns early unless the title label exists and both titleReady and translating are set.
     */
    private void updateTitleText() {
        TextView titleTextView = (TextView)findViewById(R.id.title_label);

        if (null == titleTextView) {
            return;
        }

        if (!titleReady || !translating) {
            return;
        }

        int rightLang = MainLogicStatusManager.getInstance().getRightLangType();

        // Mode 0 chooses by the right-hand language type from MainLogicStatusManager and shows
        // that language's label, blank for unknown types. Any other mode chooses a translating
        // label by the mode itself, and unknown modes get the Cantonese one.
        if (0 == mode) {
            if (1 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_cantonese));
            } else if (2 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_old_cantonese));
            } else if (3 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_traditional_chinese));
            } else if (5 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_chinese));//中文
            }
            // 韩语
            else if (4 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_korean));
            }
            // 西班牙语
            else if (6 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_spanish));
            }
            //法语
            else if (10 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_french));
            }
            //日语
            else if (11 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_japanese));
            }
            else if (12 == rightLang) {
                //英语
                titleTextView.setText(getContext().getString(R.string.label_language_english_global));
            }
            else if (13 == rightLang) {
                //印尼
                titleTextView.setText(getContext().getString(R.string.label_language_indonesia));
            }
            else if (14 == rightLang) {
                //葡萄牙
                titleTextView.setText(getContext().getString(R.string.label_language_portugal));
            }
            //俄语
            else if (8 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_russian));
            }
            //德语
            else if (7 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_german));
            }
            //意大利
            else if (9 == rightLang) {
                titleTextView.setText(getContext().getString(R.string.label_language_italian));
            }
            else {
                titleTextView.setText("");
            }
        } else {
            if (1 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_cantonese));
            } else if (2 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_old_cantonese));
            } else if (3 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_traditional_chinese));
            } else if (5 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_chinese));//中文
            }
            // 韩语
            else if (4 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_korean));
            }
            // 西班牙语
            else if (6 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_spanish));
            }
            //法语
            else if (10 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_french));
            }
            //日语
            else if (11 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_japanese));
            }
            //英语
            else if (12 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_english_global));
            }
            else if (13 == mode) {
                //印尼
                titleTextView.setText(getContext().getString(R.string.label_translating_indonesia));
            }
            else if (14 == mode) {
                //葡萄牙
                titleTextView.setText(getContext().getString(R.string.label_translating_portugal));
            }
            //俄语
            else if (8 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_russian));
            }
            //德语
            else if (7 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_german));
            }
            //意大利
            else if (9 == mode) {
                titleTextView.setText(getContext().getString(R.string.label_translating_italian));
            }
            else {
                titleTextView.setText(getContext().getString(R.string.label_translating_cantonese));
            }
        }

        // Gray is applied even when the label was blanked.
        titleTextView.setTextColor(Color.GRAY);
    }

    private void startTranslationAnimation() {
        // Must be set before updateTitleText, which needs it to write the title.
        translating = true;
        updateTitleText();

        // Captures the current request uuid now; the check posted below tests this value 10 s
        // later.
        String uuid = MainLogicStatusManager.getInstance().getUuid();

        if (null != noNetTask) {
            // Removing first means a second start within 10 s restarts the countdown for the new
            // uuid instead of leaving two checks queued.
            removeCallbacks(noNetTask);
            noNetTask.setPendingText(uuid);
            postDelayed(noNetTask, 10 * 1000);
        }

        final VoiceInputWave voiceInputWave = (VoiceInputWave) (findViewById(R.id.custom_loading_imageView_wave));

        if (null != voiceInputWave) {
            // Made visible here because hideWave may have hidden it.
            voiceInputWave.setVisibility(View.VISIBLE);
            voiceInputWave.startAnimation();
            Logger.log("开启翻译动画", "SonicUIView.java", "startTranslationAnimation", 475);
        }
    }

    /**
     * Hides the title image and clears its animation, then stops the wave without hiding it. The
     * no-response check stays posted. It is removed only by onVisibilityChanged or replaced by the
     * next start, and reportNoNetResponse's own status checks decide whether it reports.
     */
    private void stopTranslationAnimation() {
        ImageView titleImageView = (ImageView) (findViewById(R.id.title_image));
        titleImageView.setVisibility(View.INVISIBLE);
        titleImageView.clearAnimation();

        final VoiceInputWave voiceInputWave = (VoiceInputWave) (findViewById(R.id.custom_loading_imageView_wave));

        if (null != voiceInputWave) {
            Logger.log("停止翻译动画", "SonicUIView.java", "stopTranslationAnimation", 654);
            voiceInputWave.stopAnimation();
        }
    }

    public void clearTitleText() {
        TextView titleTextView = (TextView)findViewById(R.id.title_label);

        if (null == titleTextView) {
            return;
        }

        titleTextView.setText("");
    }

    public void stopTranslation() {
        stopTranslationAnimation();
    }

    /**
     * hideWave and showWave change only visibility, and only when it differs; the wave's own
     * animation is left as it is.
     */
    public void hideWave() {
        final VoiceInputWave voiceInputWave = (VoiceInputWave) (findViewById(R.id.custom_loading_imageView_wave));

        if (null != voiceInputWave && voiceInputWave.getVisibility() != View.INVISIBLE) {
            voiceInputWave.setVisibility(View.INVISIBLE);
        }
    }

    public boolean getIsAnimation(){
        return animating;
    }

    /**
     * Stores the mode, then shows that mode's press-to-record tip through setRecognizeText, in
     * white with startTranslation false, so the tip also becomes recognizeRawText. Modes without a
     * branch get tips_press_record.
     */
    public void setMode(int self) {
        mode = self;

        int resourceId = R.string.tips_press_record;

        if (mode == 0) {
            resourceId =R.string.tips_press_record_default;
        }
        else if (1 == mode) {
            resourceId =R.string.tips_press_record_cantonese;
        }
        else if (2 == mode) {
            resourceId =R.string.tips_press_record_old_cantonese;
        }
        else if (3 == mode) {
            resourceId =R.string.tips_press_record_traditional_chinese;
        }
        else if (5 == mode) {
            resourceId =R.string.tips_press_record_chinese;
        }
        else if (4 == mode) {
            resourceId =R.string.tips_press_record_korean;
        }
        else if (6 == mode) {
            resourceId =R.string.tips_press_record_spanish;
        }
        else if (7 == mode) {
            resourceId =R.string.tips_press_record_german;
        }
        else if (8 == mode) {
            resourceId =R.string.tips_press_record_russian;
        }
        else if (9 == mode) {
            resourceId =R.string.tips_press_record_italian;
        }
        else if (10 == mode) {
            resourceId =R.string.tips_press_record_french;
        }
        else if (11 == mode) {
            resourceId = R.string.tips_press_record_japanese;
        }
        else if (12 == mode) {
            //英语
            resourceId =R.string.tips_press_record_english_global;
        }
        else if (13 == mode) {
            //印尼
            resourceId =R.string.tips_press_record_indonesia;
        }
        else if (14 == mode) {
            //葡萄牙
            resourceId =R.string.tips_press_record_portugal;
        }
        else {
            resourceId =R.string.tips_press_record;
        }

        setRecognizeText(context.getString(resourceId), getResources().getColor(R.color.white), false);
    }

    public void startTranslation() {
        startTranslationAnimation();
    }

    public void showWave() {
        final VoiceInputWave voiceInputWave = (VoiceInputWave) (findViewById(R.id.custom_loading_imageView_wave));

        if (null != voiceInputWave && voiceInputWave.getVisibility() != View.VISIBLE) {
            voiceInputWave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the level to the wave only while the wave is visible. On the first level above
     * VoiceInputWave.startAngle since the view was built or last hidden, it shows the voice-input
     * instructions 300 ms later.
     */
    public void onVolumeChanged(final int volume) {
        final VoiceInputWave voiceInputWave = (VoiceInputWave) (findViewById(R.id.custom_loading_imageView_wave));

        if (null != voiceInputWave && voiceInputWave.getVisibility() == View.VISIBLE) {
            voiceInputWave.setLevel(volume);
        }

        MainLogicStatusManager.getInstance().getClickType();

        if (!hintShown && volume > VoiceInputWave.startAngle) {
            // Set before posting, so later loud levels post nothing more until onVisibilityChanged
            // clears it.
            hintShown = true;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mode is read when the runnable runs, not when it was posted, so a setMode
                    // within the 300 ms wins. Mode 1 and unmatched modes share the base
                    // instructions string.
                    int resourceId = R.string.message_voice_input_instructions;

                    if (0 == mode) {
                        resourceId = R.string.message_voice_input_instructions_default;
                    }
                    else if (1 == mode) {
                        resourceId = R.string.message_voice_input_instructions;
                    }
                    else if (2 == mode) {
                        resourceId = R.string.message_voice_input_instructions_old_cantonese;
                    }
                    else if (3 == mode) {
                        resourceId = R.string.message_voice_input_instructions_traditional_chinese;
                    }
                    else if (5 == mode) {
                        resourceId = R.string.message_voice_input_instructions_chinese;
                    }
                    else if (4 == mode) {
                        resourceId = R.string.message_voice_input_instructions_korean;
                    }
                    else if (6 == mode) {
                        resourceId = R.string.message_voice_input_instructions_spanish;
                    }
                    else if (10 == mode) {
                        resourceId = R.string.message_voice_input_instructions_french;
                    }
                    else if (11 == mode) {
                        resourceId = R.string.message_voice_input_instructions_japanese;
                    }
                    else if (12 == mode) {
                        //英语
                        resourceId = R.string.message_voice_input_instructions_english_global;
                    }
                    else if (13 == mode) {
                        //印尼
                        resourceId = R.string.message_voice_input_instructions_indonesia;
                    }
                    else if (14 == mode) {
                        //葡萄牙
                        resourceId = R.string.message_voice_input_instructions_portugal;
                    }
                    else if (8 == mode) {
                        //俄罗斯
                        resourceId = R.string.message_voice_input_instructions_russian;
                    }
                    else if (7 == mode) {
                        //德语
                        resourceId = R.string.message_voice_input_instructions_german;
                    }
                    else if (9 == mode) {
                        //意大利
                        resourceId = R.string.message_voice_input_instructions_italian;
                    }
                    else {
                        resourceId = R.string.message_voice_input_instructions;
                    }

                    ClickType clickType = MainLogicStatusManager.getInstance().getClickType();

                    // During a long press the title first switches to the inactive long-press
                    // prompt. hintShown is already true here, so setLongPressTitleText does not
                    // return early.
                    if (ClickType.CLICK_TYPE_LONG_PRESS_RECORD == clickType) {
                        setLongPressTitleText(false);
                    }

                    // Goes through setRecognizeText, so the instructions replace the recognized
                    // text and become recognizeRawText.
                    setRecognizeText(context.getString(resourceId),
                            getResources().getColor(R.color.white), false);
                }
            }, 300);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility != View.VISIBLE) {
            hintShown = false;
            titleReady = false;
            translating = false;

            TextView titleTextView = (TextView)findViewById(R.id.title_label);

            if (null != titleTextView) {
                titleTextView.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            if (null != noNetTask) {
                removeCallbacks(noNetTask);
            }

            TextView recognizeTextView = (TextView)findViewById(R.id.recognize_label);

            if (null != recognizeTextView) {
                recognizeTextView.setText("");
                // Cleared together with the label, so the next round starts with no remembered
                // text to compare against.
                recognizeRawText = "";
                Logger.log("recognizeTextView set text empty", "SonicUIView.java", "onVisibilityChanged", 118);
            }
        }
    }

    public void setIsAnimation(boolean animation){
        animating = animation;
    }

    /**
     * Shows the long-press prompt only after the loud-volume hint has fired. active gives white
     * text on the title_bg_icon background; inactive gives gray text on a transparent background.
     * Mode 1 and unmatched modes share the generic active and inactive strings.
     */
    public void setLongPressTitleText(boolean active) {
        if (!hintShown) {
            return;
        }

        TextView titleTextView = (TextView)findViewById(R.id.title_label);

        if (null == titleTextView) {
            return;
        }

        int resourceId = 0;

        if (0 == mode) {
            resourceId =active ? R.string.tips_press_record_active_default : R.string.tips_press_record_inactive_default;
        }
        else if (1 == mode) {
            if(!active) {
                resourceId =R.string.tips_press_record_inactive;
            }
            else {
                resourceId =R.string.tips_press_record_active;
            }
        }
        else if (2 == mode) {
            resourceId =active ? R.string.tips_press_record_active_old_cantonese : R.string.tips_press_record_inactive_old_cantonese;
        }
        else if (3 == mode) {
            resourceId =active ? R.string.tips_press_record_active_traditional_chinese : R.string.tips_press_record_inactive_traditional_chinese;
        }
        else if (5 == mode) {
            resourceId =active ? R.string.tips_press_record_active_chinese : R.string.tips_press_record_inactive_chinese;
        }
        else if (4 == mode) {
            resourceId =active ? R.string.tips_press_record_active_korean : R.string.tips_press_record_inactive_korean;
        }
        else if (6 == mode) {
            resourceId =active ? R.string.tips_press_record_active_spanish : R.string.tips_press_record_inactive_spanish;
        }
        else if (9 == mode) {
            resourceId =active ? R.string.tips_press_record_active_italian : R.string.tips_press_record_inactive_italian;
        }
        else if (7 == mode) {
            resourceId =active ? R.string.tips_press_record_active_german : R.string.tips_press_record_inactive_german;
        }
        else if (8 == mode) {
            resourceId =active ? R.string.tips_press_record_active_russian : R.string.tips_press_record_inactive_russian;
        }
        else if (14 == mode) {
            resourceId =active ? R.string.tips_press_record_active_portugal : R.string.tips_press_record_inactive_portugal;
        }
        else if (10 == mode) {
            resourceId =active ? R.string.tips_press_record_active_french : R.string.tips_press_record_inactive_french;
        }
        else if (11 == mode) {
            resourceId =active ? R.string.tips_press_record_active_japanese : R.string.tips_press_record_inactive_japanese;
        }
        else if (12 == mode) {
            //英语
            resourceId =active ? R.string.tips_press_record_active_english_global : R.string.tips_press_record_inactive_english_global;
        }
        else if (13 == mode) {
            //印尼
            resourceId =active ? R.string.tips_press_record_active_indonesia : R.string.tips_press_record_inactive_indonesia;
        }
        else {
            if(!active) {
                resourceId =R.string.tips_press_record_inactive;
            }
            else {
                resourceId =R.string.tips_press_record_active;
            }
        }

        titleTextView.setText(resourceId);

        if (active) {
            titleTextView.setTextColor(Color.WHITE);
            titleTextView.setBackgroundResource(R.drawable.title_bg_icon);
        }
        else {
            titleTextView.setBackgroundColor(Color.parseColor("#00ffffff"));
            titleTextView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Ignores a missing label or an empty string, leaving the previous text and recognizeRawText
     * in place. Otherwise it stores the full text, may complete the title via titleReady, and
     * shows only the tail that fits.
     */
    public void setRecognizeText(String text, int textColor, boolean startTranslation) {
        TextView recognizeTextView = (TextView)findViewById(R.id.recognize_label);

        if (null == recognizeTextView) {
            return;
        }

        if (text.isEmpty()) {
            return;
        }

        recognizeRawText = text;

        Rect srcRectOn = new Rect();
        // The visible width is 0 before layout or while the label is hidden; in that case the text
        // is shown untrimmed.
        recognizeTextView.getLocalVisibleRect(srcRectOn);

        int recognizeWidth = srcRectOn.width();//获取控件宽度

        Logger.log("setRecognizeText recognizeStr:============"+text, "SonicUIView.java", "setRecognizeText", 404);

        if (startTranslation) {
            titleReady = true;
            updateTitleText();
        }


        if (recognizeWidth > 0) {//截取显示的字符
            // Estimates how many characters fit in two lines of the label, sizing every character
            // like the first and subtracting 2: width 600 with a 40 px first character gives 1200
            // / 40 - 2 = 28.
            int doubleWidth = recognizeWidth * 2;
            Rect charRect = new Rect();
            String idStr = text.substring(0, 1);
            recognizeTextView.getPaint().getTextBounds(idStr, 0, idStr.length(), charRect);

            int endIndex = 1;

            // A first character that measures 0 wide, such as a space, leaves endIndex at 1, so
            // only the last character is kept.
            if (0 != charRect.width()) {
                endIndex = (doubleWidth / charRect.width()) - 2;
            }

            // Keeps the last endIndex characters so the newest words stay visible: a 50 character
            // text with endIndex 28 shows characters 22 to 49. A negative estimate, from a label
            // narrower than the first character, skips trimming.
            if (text.length() > endIndex && endIndex >= 0) {
                text = text.substring(text.length() - endIndex, text.length());
            }
        }

        recognizeTextView.setText(text);
        recognizeTextView.setTextColor(textColor);
    }

    /**
     * Sets the short-click prompt in gray. Only modes 1 to 6 have their own strings; mode 0 reuses
     * the default voice-input instructions, and every other mode gets the Cantonese prompt.
     */
    public void setShortClickTitleText() {
        TextView titleTextView = (TextView)findViewById(R.id.title_label);

        if (null == titleTextView) {
            return;
        }

        if (0 == mode) {
            titleTextView.setText(R.string.message_voice_input_instructions_default);
        }

        else if (1 == mode) {
            titleTextView.setText(R.string.tips_press_record_shortclick_cantonese);
        }
        else if (2 == mode) {
            titleTextView.setText(R.string.tips_press_record_shortclick_old_cantonese);
        }
        else if (3 == mode) {
            titleTextView.setText(R.string.tips_press_record_shortclick_traditional_chinese);
        }
        else if (5 == mode) {
            titleTextView.setText(R.string.tips_press_record_shortclick_chinese);
        }
        else if (4 == mode) {
            titleTextView.setText(R.string.tips_press_record_shortclick_korean);
        }
        else if (6 == mode) {
            titleTextView.setText(R.string.tips_press_record_shortclick_spanish);
        }
        else {
            titleTextView.setText(R.string.tips_press_record_shortclick_cantonese);
        }

        titleTextView.setTextColor(Color.GRAY);
    }

    /**
     * Treats text identical to the last stored text as silence. Once the text has stayed unchanged
     * for 3 s since lastClickTime, the recording is ended as a short-click cancel, a 3s_stop click
     * event is reported, and the window restarts. Any different text also restarts the window. The
     * text is displayed in every case.
     */
    public void setSpeechRecognizeText( String text,  int textColor,boolean startTranslation) {
        TextView recognizeTextView = (TextView)findViewById(R.id.recognize_label);
        String recognizeStr = recognizeRawText;

        if(recognizeStr.equals(text)) {
            // Example: identical results 1 s, 2.5 s and 3.2 s after the last change fire only at
            // 3.2 s; after the reset, the text must stay the same for another 3 s before this
            // fires again.
            if (System.currentTimeMillis() - lastClickTime >= 3 * 1000) {
                MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_END);
                MainLogicStatusManager.getInstance().setClickType(ClickType.CLICK_TYPE_SHORT_CLICK_RECORD_CANCEL);
                lastClickTime = System.currentTimeMillis();

                Map<String, String> clickLogMap = new HashMap<String,String>();
                int leftLang = MainLogicStatusManager.getInstance().getLeftLangType();
                clickLogMap.put("lang", String.valueOf(leftLang));
                clickLogMap.put("click_type", "3s_stop");
                EventReporter.getInstance().sendEvent("trans_h_home_speech_click_common_ck", clickLogMap);
                JSONObject json =new JSONObject();
                try {
                    json.put("lang",RequestData.getLangCode(leftLang));
                    json.put("click_type","3s_stop");
                } catch (Exception e) {

                }
            }
        }
        else {
            lastClickTime = System.currentTimeMillis();
        }
        setRecognizeText(text,textColor,startTranslation);
    }

    /**
     * Every constructor ends in init, which inflates the layout and builds the rotation.
     */
    public SonicUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SonicUIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
