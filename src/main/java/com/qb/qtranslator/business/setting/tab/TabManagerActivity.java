/*
 * Lets the user turn two tabs on or off and stores each choice as a boolean in shared preferences.
 * initViews inflates the layout, seeds each switch from its stored key, and then attaches a change
 * listener to each switch. On every toggle, the listener shows a toast, reports an on/off event,
 * writes the new state and sets a companion change-status key to true. onCreate calls initViews
 * once, and the stored keys are not read again while the screen is open.
 */
package com.qb.qtranslator.business.setting.tab;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.CrossbarSlideSwitchBtnView;
import com.qb.qtranslator.qview.SlideSwitchButton;

import feature.FeatureFlags;

public class TabManagerActivity extends Activity {
    private CrossbarSlideSwitchBtnView practiceTabSwitch;
    private CrossbarSlideSwitchBtnView learnTabSwitch;

    /**
     * Builds the screen and wires the switches. Each switch is seeded before any listener is
     * attached, so seeding cannot run the listener code below.
     */
    private void initViews() {

        setContentView(R.layout.activity_tab_manager);
        practiceTabSwitch = findViewById(R.id.switch_practice);
        learnTabSwitch = findViewById(R.id.switch_interaction_learn);

        // The back icon only closes the screen, because each toggle has already been written to
        // preferences when it happened.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        practiceTabSwitch.setTitleText(R.string.practice_tab, Color.BLACK);

        learnTabSwitch.setTitleText(R.string.interactive_learning, Color.BLACK);

        boolean isPracticeTabUiEnabled = SharedPrefsUtil.getInstance().getBoolean("KEY_PRACTICE_TAB_CONTROL");
        boolean isInteractiveTabUiEnabled = SharedPrefsUtil.getInstance().getBoolean("KEY_LEARN_TAB_CONTROL");
        practiceTabSwitch.setSwitchBtnStatus(isPracticeTabUiEnabled);
        learnTabSwitch.setSwitchBtnStatus(isInteractiveTabUiEnabled);

        SharedPrefsUtil.getInstance().getIntOrDefault("KEY_VIDEO_LEARN_VERSION");
        SharedPrefsUtil.getInstance().getIntOrDefault("KEY_VIDEO_LEARN_CHANNEL");
        if (FeatureFlags.enabled) {
        }

        practiceTabSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton switchBtn, boolean on) {
                ToastUtils.getInstance().showToast("重启APP后生效");
                // Maps the switch state to the event value, so true becomes "switch_on" and false
                // becomes "switch_off".
                String switchStatus = on ? "switch_on" : "switch_off";
                EventReporter.getInstance().trackStatusChange("EVENT_LISTEN_PRAC_ADJUST", switchStatus);
                // Saves the new state and then marks the practice tab as changed. The change flag
                // is set to true on every toggle, including a toggle back to the original value.
                SharedPrefsUtil.getInstance().putBoolean("KEY_PRACTICE_TAB_CONTROL", on);
                SharedPrefsUtil.getInstance().putBoolean("KEY_PRACTICE_TAB_CHANGE_STATUS", true);

            }
        });

        learnTabSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton switchBtn, boolean on) {
                ToastUtils.getInstance().showToast("重启APP后生效");
                String switchStatus = on ? "switch_on" : "switch_off";
                EventReporter.getInstance().trackStatusChange("EVENT_EASY_LEARN_ADJUST", switchStatus);
                // Mirrors the practice listener, but uses the learn-tab keys and the learn event
                // name.
                SharedPrefsUtil.getInstance().putBoolean("KEY_LEARN_TAB_CONTROL", on);
                SharedPrefsUtil.getInstance().putBoolean("KEY_LEARN_TAB_CHANGE_STATUS", true);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
