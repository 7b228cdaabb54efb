/*
 * Shows two switches for clipboard translation, each backed by a boolean preference. initViews
 * reads the saved value into each switch before attaching its listener, so only later changes
 * reach the listener. Each change writes the preference back and reports a click event, and the
 * second switch also starts or stops ClipboardMonitorService to match. The paramsMap field is
 * shared by both listeners and cleared before each report.
 */
package com.qb.qtranslator.business.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.qb.qtranslator.business.clipboard.ClipboardMonitorService;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.CrossbarSlideSwitchBtnView;
import com.qb.qtranslator.qview.SlideSwitchButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Clipboard setting page: lets the user switch the clipboard translation options.
 */
public class ClipboardSettingActivity
        extends Activity {

    /**
     * Reused for every event sent from this page; each listener clears it first so a value from
     * one report never rides along with another.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    /**
     * Initialize views.
     */
    private void initViews() {
        ImageButton closeBtn = (ImageButton) findViewById(2131296959);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only finishes this activity, because each switch has already saved its
                // value when it changed.
                finish();
            }
        });

        // cross chinese
        final CrossbarSlideSwitchBtnView crossChineseSwitch = (CrossbarSlideSwitchBtnView) findViewById(2131296631);
        crossChineseSwitch.setBackgroundColor(Color.WHITE);
        crossChineseSwitch.setTitleText(2131820656, Color.BLACK);
        boolean isCrossChinese = SharedPrefsUtil.getInstance().getBoolean("cross chinese type");
        crossChineseSwitch.setSwitchBtnStatus(isCrossChinese);
        crossChineseSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton sender, boolean isOn) {
                SharedPrefsUtil.getInstance().putBoolean("cross chinese type", isOn);

                // The reported status is inverted relative to the switch: turning it on sends "0"
                // and turning it off sends "1".
                String isOff = isOn ? "0" : "1";

                paramsMap.clear();
                paramsMap.put("status", isOff);
                EventReporter.getInstance().sendEvent(EventReporter.transACrossTransSetsCopyCk, paramsMap);
            }
        });

        // cross translate
        final CrossbarSlideSwitchBtnView crossTranslateSwitch = (CrossbarSlideSwitchBtnView) findViewById(2131296632);
        crossTranslateSwitch.setBackgroundColor(Color.WHITE);
        crossTranslateSwitch.setTitleText(2131820658, Color.BLACK);
        boolean isCrossTranslate = SharedPrefsUtil.getInstance().getBoolean("cross translate type");
        crossTranslateSwitch.setSwitchBtnStatus(isCrossTranslate);
        crossTranslateSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton sender, boolean isOn) {
                SharedPrefsUtil.getInstance().putBoolean("cross translate type", isOn);
                // The clipboard service runs while cross-app translation is switched on.
                Intent service = new Intent(ClipboardSettingActivity.this, ClipboardMonitorService.class);
                // startService and stopService use the same explicit intent, so switching off
                // stops the instance started by switching on.
                if (isOn) {
                    startService(service);
                } else {
                    stopService(service);
                }

                String isOff = isOn ? "0" : "1";

                paramsMap.clear();
                paramsMap.put("status", isOff);
                EventReporter.getInstance().sendEvent(EventReporter.transACrossTransSetsOpenCk, paramsMap);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // inside it.
        setContentView(2131492902);

        initViews();
    }
}
