/*
 * Settings page where the user picks one of five reading speeds for text-to-speech. Each of the
 * five CrossbarImgBtnView rows stores its number, 1 to 5, under the shared-preferences key "recite
 * rate type" when clicked. It then calls updateRateSelection(true) and reports the choice.
 * updateRateSelection reads that key back, so the stored preference alone decides which speed is
 * selected. It marks the matching row and, when withRecite is set, plays a sample on that row's
 * ReciteButton through TtsReciteManager. The back button and the hardware back key both leave
 * through exitPage.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import app.audio.AudioPlayer;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.CrossbarImgBtnView;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import bubble.CloudBubbleListener;
import stack.ActivityStack;

import tts.ReciteItem;
import tts.ReciteRateUtils;
import tts.TtsReciteManager;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @Description  : 读文设置页
 */
public class SetReciteRateActivity extends Activity {
    private ImageButton backButton;
    /**
     * One row per speed; the row whose number equals the stored rate type shows its selected icon
     * and, after a tap, its recite button.
     */
    private CrossbarImgBtnView rateTypeOneButton, rateTypeTwoButton, rateTypeThreeButton, rateTypeFourButton, rateTypeFiveButton;
    /**
     * Must run after setContentView, because every findViewById here reads the
     * activity_set_recite_rate layout; onCreate keeps that order.
     */
    private void initViews() {
        //返回按钮
        backButton = (ImageButton) findViewById(R.id.back_btn_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });

        //语速选项
        rateTypeOneButton = (CrossbarImgBtnView) findViewById(R.id.crossbar_rate_type_one);
        rateTypeOneButton.setTitleText(R.string.set_recite_rate_type_label_one);
        // All five rows get the same selected-radio icon, and updateRateSelection only toggles its
        // visibility, so only the stored speed appears checked.
        rateTypeOneButton.setBtnIcon(R.drawable.ic_image_set_result_zidong_radio_selected);
        rateTypeOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before updateRateSelection runs because that method
                // reads the value back instead of taking it as a parameter; swapping the two lines
                // would highlight and play the previous speed.
                SharedPrefsUtil.getInstance().putInt("recite rate type", 1);
                updateRateSelection(true);
                Map<String, String> eventData = new HashMap<>();
                // The event carries the speed number as text, "1" for this row and "2" to "5" for
                // the rows below.
                eventData.put(EventReporter.paramReciteSpeedType, String.valueOf(1));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSpeed, eventData);
            }
        });

        rateTypeTwoButton = (CrossbarImgBtnView) findViewById(R.id.crossbar_rate_type_two);
        rateTypeTwoButton.setTitleText(R.string.set_recite_rate_type_label_two);
        rateTypeTwoButton.setBtnIcon(R.drawable.ic_image_set_result_zidong_radio_selected);
        rateTypeTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtil.getInstance().putInt("recite rate type",2);
                updateRateSelection(true);
                Map<String, String> eventData = new HashMap<>();
                eventData.put(EventReporter.paramReciteSpeedType, String.valueOf(2));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSpeed, eventData);
            }
        });

        rateTypeThreeButton = (CrossbarImgBtnView) findViewById(R.id.crossbar_rate_type_three);
        rateTypeThreeButton.setTitleText(R.string.set_recite_rate_type_label_three);
        rateTypeThreeButton.setBtnIcon(R.drawable.ic_image_set_result_zidong_radio_selected);
        rateTypeThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtil.getInstance().putInt("recite rate type",3);
                updateRateSelection(true);
                Map<String, String> eventData = new HashMap<>();
                eventData.put(EventReporter.paramReciteSpeedType, String.valueOf(3));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSpeed, eventData);
            }
        });

        rateTypeFourButton = (CrossbarImgBtnView) findViewById(R.id.crossbar_rate_type_four);
        rateTypeFourButton.setTitleText(R.string.set_recite_rate_type_label_four);
        rateTypeFourButton.setBtnIcon(R.drawable.ic_image_set_result_zidong_radio_selected);
        rateTypeFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtil.getInstance().putInt("recite rate type",4);
                updateRateSelection(true);
                Map<String, String> eventData = new HashMap<>();
                eventData.put(EventReporter.paramReciteSpeedType, String.valueOf(4));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSpeed, eventData);
            }
        });


        rateTypeFiveButton = (CrossbarImgBtnView) findViewById(R.id.crossbar_rate_type_five);
        rateTypeFiveButton.setTitleText(R.string.set_recite_rate_type_label_five);
        rateTypeFiveButton.setBtnIcon(R.drawable.ic_image_set_result_zidong_radio_selected);
        rateTypeFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtil.getInstance().putInt("recite rate type",5);
                updateRateSelection(true);
                Map<String, String> eventData = new HashMap<>();
                eventData.put(EventReporter.paramReciteSpeedType, String.valueOf(5));
                EventReporter.getInstance().sendEvent(EventReporter.settingsSpeed, eventData);
            }
        });
        // The first pass uses withRecite false, so opening the page only marks the stored speed
        // and plays nothing.
        updateRateSelection(false);
    }

    /**
     * Rereads the stored rate type on every call. For example, a stored 4 shows only the fourth
     * row's icon, and with withRecite set it shows only that row's recite button and plays the
     * sample there. A value outside 1 to 5 checks no row and hides every recite button, yet the
     * switch below still plays on the third row.
     */
    private void updateRateSelection(boolean withRecite) {
        int rateType = SharedPrefsUtil.getInstance().getIntOrDefault("recite rate type");
        rateTypeOneButton.setIconVisible(1 == rateType);
        rateTypeTwoButton.setIconVisible(2 == rateType);
        rateTypeThreeButton.setIconVisible(3 == rateType);
        rateTypeFourButton.setIconVisible(4 == rateType);
        rateTypeFiveButton.setIconVisible(5 == rateType);
        // Without withRecite, the recite buttons keep whatever visibility they already had.
        if (!withRecite) {
            return ;
        }
        rateTypeOneButton.getReciteButton().setVisibility(1 == rateType ? View.VISIBLE : View.INVISIBLE);
        rateTypeTwoButton.getReciteButton().setVisibility(2 == rateType ? View.VISIBLE : View.INVISIBLE);
        rateTypeThreeButton.getReciteButton().setVisibility(3 == rateType ? View.VISIBLE : View.INVISIBLE);
        rateTypeFourButton.getReciteButton().setVisibility(4 == rateType ? View.VISIBLE : View.INVISIBLE);
        rateTypeFiveButton.getReciteButton().setVisibility(5 == rateType ? View.VISIBLE : View.INVISIBLE);
        CrossbarImgBtnView rateButton = null;
        switch (rateType) {
            case 1:
                rateButton = rateTypeOneButton;
                break;
            case 2:
                rateButton = rateTypeTwoButton;
                break;
            case 3:
                rateButton = rateTypeThreeButton;
                break;
            case 4:
                rateButton = rateTypeFourButton;
                break;
            case 5:
                rateButton = rateTypeFiveButton;
                break;
            // Any stored value outside 1 to 5 plays on the third row, whose recite button the
            // lines above just hid; it is shown again below.
            default:
                rateButton = rateTypeThreeButton;
                break;
        }
        if (rateButton == null || rateButton.getReciteButton() == null) {
            return ;
        }
        final CrossbarImgBtnView btnWidget = rateButton;
        final ReciteButton reciteButton = btnWidget.getReciteButton();
        // Needed for the default case, where the visibility pass above left this button invisible.
        reciteButton.setVisibility(View.VISIBLE);
        ReciteItem item = new ReciteItem();
        // The speed comes from ReciteRateUtils.getRate() at the time of the tap, so the sample
        // uses the rate just stored.
        item.setSpeed(ReciteRateUtils.getRate());
        item.setIndex(1);
        item.setText(340968979 + "");
        item.setOriginText("welcome to Tencent Mr. Translator");
        // The sample item goes to the chosen row's button with the play drawable, before the
        // listener is set and playback starts.
        reciteButton.setReciteTtsItem(item, R.drawable.btn_card_play);
        // The listener is installed on the shared TtsReciteManager right before playback. Its
        // callbacks capture this call's rateType and reciteButton, so the reports and hiding refer
        // to the row that was just tapped.
        TtsReciteManager.getInstance().setListener(new TtsReciteManager.ReciteListener() {
            private static void hideButton(final ReciteButton reciteBtn) {
                reciteBtn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReciteStart(String text, int index) {
                // Both a click event and a play-success event carry the captured speed number, for
                // example "2".
                Map<String, String> map = new HashMap<>();
                map.put("speed", rateType + "");
                EventReporter.getInstance().sendEvent("SETTINGS_SPEED_CK", map);
                EventReporter.getInstance().sendEvent("SETTINGS_SPEED_PLAY_SUCCESS", map);
            }

            @Override
            public void onReciteDone() {
                // Hiding is posted to the handler from MainActivityUIMgr rather than done inline;
                // if that handler is null, the button simply stays visible.
                Handler handler = MainActivityUIMgr.getInstance().getUiHandler();
                if (null != handler) {
                    handler.post(() -> hideButton(reciteButton));
                }
            }

            @Override
            public void onReciteFailed() {
                Handler handler = MainActivityUIMgr.getInstance().getUiHandler();
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reciteButton.setVisibility(View.INVISIBLE);
                        }
                    });
                }
                // The failure report carries the same speed number plus the fixed error code
                // "onPlayError".
                Map<String, String> map = new HashMap<>();
                map.put("speed", rateType + "");
                map.put("errcode","onPlayError");
                EventReporter.getInstance().sendEvent("SETTINGS_SPEED_PLAY_FAIL", map);
            }
        });
        // Called last, once the button holds its item and the manager holds this call's listener.
        TtsReciteManager.getInstance().reciteTextWithAni(reciteButton);
    }

    /**
     * Marks this page as exiting in ActivityStack, finishes it and applies the back transition. It
     * then calls onUserInfoChanged on the settings page's registered listener, but only if that
     * listener is a CloudBubbleListener; any other object, or none, is skipped.
     */
    private void exitPage() {
        ActivityStack.getInstance().setPendingExit(ActivityStack.PAGE_SET_RECITE_RATE);
        finish();
        ActivityStack.getInstance().applyTransition(ActivityStack.TRANSITION_BACK);
        Object settings = ActivityStack.getInstance().getListener(ActivityStack.PAGE_SETTING);
        if (settings instanceof CloudBubbleListener) {
            ((CloudBubbleListener) settings).onUserInfoChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_recite_rate);
        initViews();
        // Registration comes after initViews, so the page is listed in ActivityStack only once its
        // rows are set up.
        ActivityStack.getInstance().register(ActivityStack.PAGE_SET_RECITE_RATE, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared AudioPlayer so that a sample still playing does not continue after the
        // page is gone.
        AudioPlayer.getInstance().stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed and routed to exitPage; every other key falls
        // through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
}
