/*
 * Settings screen: onCreate inflates the layout, and initViews binds each row to a value kept
 * through SharedPrefsUtil. Switches start from the stored state, write the new state back on
 * change and report an event through EventReporter, while entry rows start other activities.
 * onResume re-reads the cross-translate, language and lock-screen values, so values changed while
 * another screen was in front show on return. Two receivers are registered on the
 * LocalBroadcastManager in onCreate and removed in onDestroy; one of them closes the screen on the
 * "com.qb.qtranslator.unregister" action. The feedback row needs a stored uid: without one it
 * shows the login dialog, and onLoginSuccess continues into loadFeedbackUrl. The menu button and
 * the back key both leave through exitActivity, which keeps ActivityStack in step.
 */
package com.qb.qtranslator.qactivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.PrivacySettingActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.feedback.TuCaoFeedbackActivity;
import com.qb.qtranslator.business.profile.AccountSettingActivity;
import com.qb.qtranslator.business.setting.ClipboardSettingActivity;
import com.qb.qtranslator.business.setting.language.LanguageSettingActivity;
import com.qb.qtranslator.business.setting.timbre.TimbreSelectActivity;
import com.qb.qtranslator.component.login.WeChatLoginBroadcastReceiver;
import com.qb.qtranslator.qService.LaunchNotification;
import com.qb.qtranslator.qService.LaunchService;
import com.qb.qtranslator.qdlg.ClearHistoryDlg;
import com.qb.qtranslator.qutil.UserIdUtil;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.DeviceUtil2;
import com.qb.qtranslator.qview.CrossbarImgBtnView;
import com.qb.qtranslator.qview.CrossbarSlideSwitchBtnView;
import com.qb.qtranslator.qview.SlideSwitchButton;

import java.util.HashMap;

import translate2.CounterHolder;

import app.config.ErrorInfo;
import app.config.RequestData;
import app.config2.CloudConfigLoader;
import app.state.ShareData;
import app.state.ShareStats;
import app.state.TencentShareListener;
import app.channel.ChannelUtil;
import app.ui2.LoginActivity;
import feedback.FeedbackUrlLoader;

import stack.ActivityStack;
import logging.Logger;
import router.UrlOpener;
import bubble.CloudBubbleListener;

import drabevia.QB.AppUserLoginRsp;

/**
 * Extends LoginActivity, which supplies the login callbacks overridden below; showLoginAlertDialog
 * and the alertText field used in initViews are also not declared in this class. onCreate hands
 * this instance to ActivityStack as the listener for PAGE_SETTING.
 */
public class SetActivity extends LoginActivity implements CloudBubbleListener {
    private ImageButton menuButton;
    private CrossbarImgBtnView reciteRateBtn;
    private CrossbarSlideSwitchBtnView reciteAllowSwitch;
    private CrossbarSlideSwitchBtnView defaultReciteTranslationSwitch;
    private TextView clearHistoryText;
    private CrossbarSlideSwitchBtnView autoFavDictionarySwitch;
    private CrossbarSlideSwitchBtnView notificationLaunchSwitch;
    private View feedbackView;
    private View aboutView;
    private View shareView;
    private View cloudBubbleGuideView;
    private CrossbarSlideSwitchBtnView pushSwitch;
    /**
     * These three row fields start null and are assigned in initViews. updateCrossTranslateText,
     * updateRightLanguageText and updateLockScreenBadge return early while their row is still
     * null.
     */
    private CrossbarImgBtnView clipboardBtn = null;
    private CrossbarImgBtnView languageBtn = null;
    private CrossbarImgBtnView lockScreenBtn = null;

    private ImageView newVersionBadge;
    private ImageView lockScreenBadge;

    private View accountSettingView;
    private RelativeLayout cooperationLayout;
    private TextView cooperationText;

    private WeChatLoginBroadcastReceiver wechatLoginReceiver;
    private FinishReceiver finishReceiver;
    /**
     * initAppStoreMaps fills both maps once, from onCreate. They share the same keys, so a key
     * present in one map is present in the other.
     */
    private HashMap<String, String> appMarketPackageMap = new HashMap<String, String>();//appStorePackages
    private HashMap<String, String>  appMarketIdMap = new HashMap<String, String>();//appStoreIds
    private String msg = "";
    /**
     * Created on the first change of the push switch and reused for every later change.
     */
    private CloudConfigLoader pushManager;


    // 跨境翻译入口更新
    private void updateCrossTranslateText(){
        // Guards against calls made before initViews has assigned the row. A true stored value
        // picks the two-side label; any other result picks the one-side label.
        if (clipboardBtn == null){
            return;
        }
        if (SharedPrefsUtil.getInstance().getBoolean("cross translate type")){
            clipboardBtn.setRightText(R.string.set_transfer_two_side_translate);
        }else {
            clipboardBtn.setRightText(R.string.set_transfer_one_side_translate);
        }
    }

    private void updateRightLanguageText(){
        if (languageBtn == null){
            return;
        }
        // Stored values 1 to 14 each pick one language label. Any other value matches no case and
        // leaves whatever right text the row already shows; for example, 15 changes nothing.
        switch (SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type")){
            case 1:
                languageBtn.setRightText(R.string.settings_language_english);
                break;
            case 2:
                languageBtn.setRightText(R.string.settings_language_japanese);
                break;
            case 3:
                languageBtn.setRightText(R.string.settings_language_korean);
                break;
            case 4:
                languageBtn.setRightText(R.string.settings_language_french);
                break;
            case 5:
                languageBtn.setRightText(R.string.settings_language_german);
                break;
            case 6:
                languageBtn.setRightText(R.string.settings_language_portuguese);
                break;
            case 7:
                languageBtn.setRightText(R.string.settings_language_italian);
                break;
            case 8:
                languageBtn.setRightText(R.string.settings_language_spanish);
                break;
            case 9:
                languageBtn.setRightText(R.string.settings_language_russian);
                break;
            case 10:
                languageBtn.setRightText(R.string.settings_language_indonesian);
                break;
            case 11:
                languageBtn.setRightText(R.string.settings_language_thai);
                break;
            case 12:
                languageBtn.setRightText(R.string.settings_language_malay);
                break;
            case 13:
                languageBtn.setRightText(R.string.settings_language_vietnamese);
                break;
            case 14:
                languageBtn.setRightText(R.string.settings_language_arabic);
                break;
        }
    }

    /**
     * Runs on every onResume. The badge shows only when the lock-screen setting has never been
     * entered and the stored status is 1. If the setting was entered, the badge is INVISIBLE
     * whatever the status; if not entered with status 1, VISIBLE; any other status, INVISIBLE.
     * Because this runs after initViews, its result replaces the GONE set there, and INVISIBLE
     * still reserves the badge's space in the layout.
     */
    private void updateLockScreenBadge() {
        if (lockScreenBtn == null) {
            return;
        }
        int status = SharedPrefsUtil.getInstance().getIntOrDefault(
                "KEY_LOCK_SCREEN_SWITCH");
        boolean hasEnterLockScreenSetting = SharedPrefsUtil.getInstance().getBoolean(
                "KEY_HAS_ENTER_LOCK_SCREEN");

        if (hasEnterLockScreenSetting) {
            lockScreenBadge.setVisibility(View.INVISIBLE);
        } else if (1 == status) {
            lockScreenBadge.setVisibility(View.VISIBLE);
        } else {
            lockScreenBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes the screen on any broadcast it is given; registerFinishReceiver limits that to the
     * "com.qb.qtranslator.unregister" action. It calls finish() directly, so unlike exitActivity
     * it neither removes PAGE_SETTING from ActivityStack nor brings PAGE_HOME forward.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * The feedback address is the loader's base URL with aiseeData appended directly, with no
     * separator: a base of "B" and data "D" give "BD". TuCaoFeedbackActivity receives it in the
     * "qturl" extra.
     */
    private void openFeedback(String aiseeData) {
        String url = FeedbackUrlLoader.getBaseUrl() + aiseeData;
        Intent intent = new Intent(SetActivity.this, TuCaoFeedbackActivity.class);
        intent.putExtra("qturl", url);
        startActivity(intent);
    }

    /**
     * Called after any successful login reported to this screen, and the superclass handler runs
     * first. A null response or an empty uid then ends the call. Otherwise the feedback page is
     * opened for the new uid through loadFeedbackUrl, the same call the feedback row makes once a
     * uid exists.
     */
    @Override
    public void onLoginSuccess(AppUserLoginRsp appLoginRsp) {
        super.onLoginSuccess(appLoginRsp);
        Logger.log("===login success===", "SetActivity.java", "appLoginRsp", 165);
        if (appLoginRsp != null) {
            String uid = appLoginRsp.getUid();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            loadFeedbackUrl(uid);
        }
    }

    /**
     * error may be null; in that case only the log line is skipped, and the failure event with
     * show_type "1" is still sent.
     */
    @Override
    public void onLoginError(ErrorInfo error) {
        super.onLoginError(error);
        if (error != null) {
            Logger.log("===login failed===" + error.errorMsg, "SetActivity.java", "appLoginFailed", 178);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("show_type", "1");
        EventReporter.getInstance().sendEvent("trans_h_toast_fail_login_fail_sw", map);
    }

    /**
     * After the superclass handler, reports the cancel event with the same show_type value used
     * for a login failure.
     */
    @Override
    public void onLoginCancel() {
        super.onLoginCancel();
        HashMap<String, String> map = new HashMap<>();
        map.put("show_type", "1");
        EventReporter.getInstance().sendEvent("trans_h_toast_fail_login_cancel_sw", map);
    }

    /**
     * Fills both maps with the same sixteen keys; the second map gives each key a different string
     * from "0" to "15". HashMap.put replaces existing entries, so a repeated call would leave the
     * same contents.
     */
    private void initAppStoreMaps() {
        appMarketPackageMap.put("10024521", "com.bbk.appstore");
        appMarketPackageMap.put("10024522", "com.oppo.market");
        appMarketPackageMap.put("10024523", "com.meizu.mstore");
        appMarketPackageMap.put("10023665", "com.huawei.appmarket");
        appMarketPackageMap.put("10023659", "com.xiaomi.market");
        appMarketPackageMap.put("10023678", "com.qihoo.appstore");
        appMarketPackageMap.put("10023671", "com.wandoujia.phoenix2");
        appMarketPackageMap.put("10023580", "com.tencent.android.qqdownloader");
        appMarketPackageMap.put("10023668", "com.baidu.appsearch");
        appMarketPackageMap.put("10023677", "com.hiapk.marketpho");
        appMarketPackageMap.put("10025125", "com.yingyonghui.market");
        appMarketPackageMap.put("10024526", "com.lenovo.leos.appstore");
        appMarketPackageMap.put("10024527", "com.gionee.aora.market");
        appMarketPackageMap.put("10023672", "com.sogou.androidtool");
        appMarketPackageMap.put("10023657", "com.sec.android.app.samsungapps");
        appMarketPackageMap.put("10028434", "com.android.vending");

        appMarketIdMap.put("10024521", "2");
        appMarketIdMap.put("10024522", "3");
        appMarketIdMap.put("10024523", "1");
        appMarketIdMap.put("10023665", "4");
        appMarketIdMap.put("10023659", "0");
        appMarketIdMap.put("10023678", "5");
        appMarketIdMap.put("10023671", "7");
        appMarketIdMap.put("10023580", "6");
        appMarketIdMap.put("10023668", "10");
        appMarketIdMap.put("10023677", "9");
        appMarketIdMap.put("10025125", "13");
        appMarketIdMap.put("10024526", "12");
        appMarketIdMap.put("10024527", "8");
        appMarketIdMap.put("10023672", "11");
        appMarketIdMap.put("10023657", "14");
        appMarketIdMap.put("10028434", "15");
    }

    /**
     * In production builds the entry is hidden and gets no click listener; in any other build it
     * opens TestSwitchActivity.
     */
    private void initTestSwitch() {
        View aiseeSwitchView = this.findViewById(R.id.aisee_switch_recycler_view);
        boolean isProduct = RequestData.isProduction();
        if (isProduct) {
            aiseeSwitchView.setVisibility(View.GONE);
        } else {
            aiseeSwitchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(SetActivity.this, TestSwitchActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Must run after setContentView, because every row is looked up with findViewById, and before
     * the first onResume, whose refresh helpers use the fields assigned here. Each row that shows
     * a stored value reads it once here; switch listeners then save the new value before reporting
     * their event.
     */
    private void initViews() {
        findViewById(R.id.privacy_setting_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, PrivacySettingActivity.class);
                startActivity(intent);
            }
        });
        View sidePlaySoundLayout = findViewById(R.id.side_play_sound_layout);
        sidePlaySoundLayout.setVisibility(View.GONE);

        // The timbre badge shows until KEY_HAS_ENTER_TIMBRE is true. The click handler below sets
        // that flag, so later creations of this screen start with the badge hidden.
        if (SharedPrefsUtil.getInstance().getBoolean("KEY_HAS_ENTER_TIMBRE")) {
            findViewById(R.id.timbre_setting_new_badge).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.timbre_setting_new_badge).setVisibility(View.VISIBLE);
        }
        View timbreSettingView = findViewById(R.id.timbre_setting_layout);
        timbreSettingView.setVisibility(View.GONE);
        timbreSettingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the badge at once and stores the flag before leaving, so the current
                // screen and later ones agree.
                findViewById(R.id.timbre_setting_new_badge).setVisibility(View.INVISIBLE);
                SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_ENTER_TIMBRE", true);
                EventReporter.getInstance().trackSimpleEvent("trans_h_sets_sound_type_common_ck");

                Intent intent = new Intent(SetActivity.this, TimbreSelectActivity.class);
                startActivity(intent);
            }
        });

        // alertText is inherited and is set here, before any row listener can run.
        alertText = getString(R.string.commit_info);
        menuButton = (ImageButton) findViewById(R.id.menu_btn);
        // Leaves the same way as the back key, through exitActivity.
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

        reciteRateBtn = (CrossbarImgBtnView) findViewById(R.id.recite_speed_btn);
        reciteRateBtn.setTitleText(R.string.recite_speed);
        reciteRateBtn.setBtnIcon(R.mipmap.set_menu_btn);
        // Values 1 to 5 pick a speed label; any other value leaves the row's own text.
        // updateReciteRateText applies the same mapping at the end of initViews and again from
        // onUserInfoChanged. onResume does not refresh this label after SetReciteRateActivity
        // returns.
        int lastRateType = SharedPrefsUtil.getInstance().
                getIntOrDefault("recite rate type");
        if (1 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter1);
        } else if (2 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter2);
        } else if (3 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter3);
        } else if (4 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter4);
        } else if (5 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter5);
        }
        reciteRateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, SetReciteRateActivity.class);
                startActivity(intent);
                EventReporter.getInstance().trackSimpleEvent("SETTINGS_SPEED_CK");
            }
        });

        reciteAllowSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.recite_allow_switch);
        reciteAllowSwitch.setBackgroundColor(Color.WHITE);
        reciteAllowSwitch.setTitleText(R.string.recite_switch_text, Color.BLACK);
        // Each switch below follows one pattern. The stored boolean sets the starting position;
        // the listener first saves the new state under the same key, then sends an event whose
        // parameter is "1" for on and "0" for off.
        boolean reciteAutoGuid = SharedPrefsUtil.getInstance().getBoolean(
                "recite allow type");
        reciteAllowSwitch.setSwitchBtnStatus(reciteAutoGuid);
        reciteAllowSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton v, boolean checkState) {
                SharedPrefsUtil.getInstance().putBoolean("recite allow type", checkState);
                HashMap<String, String> map = new HashMap<String, String>();
                if (checkState) {
                    map.put(EventReporter.paramReciteAutoType, String.valueOf(1));
                } else {
                    map.put(EventReporter.paramReciteAutoType, String.valueOf(0));
                }
                EventReporter.getInstance().sendEvent(EventReporter.SETTINGS_SWITCH_AUTO_VOICE, map);
            }
        });

        defaultReciteTranslationSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.default_recite_translation_swtich);
        defaultReciteTranslationSwitch.setBackgroundColor(Color.WHITE);
        defaultReciteTranslationSwitch.setTitleText(R.string.default_recite_translation_switch_text, Color.BLACK);
        boolean defaultRecitTranslaltion = SharedPrefsUtil.getInstance().getBoolean(
                "default recite translation type");
        defaultReciteTranslationSwitch.setSwitchBtnStatus(defaultRecitTranslaltion);
        defaultReciteTranslationSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton v, boolean checkState) {
                SharedPrefsUtil.getInstance().putBoolean("default recite translation type", checkState);
                HashMap<String, String> map = new HashMap<>();
                if (checkState) {
                    map.put(EventReporter.statusKey, String.valueOf(1));
                } else {
                    map.put(EventReporter.statusKey, String.valueOf(0));
                }
                EventReporter.getInstance().sendEvent(EventReporter.TRANS_H_SETS_TRANSLATION_AUTO_RECITE_CK, map);
            }
        });

        clearHistoryText = (TextView) findViewById(R.id.clear_translate_history_text);
        clearHistoryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog with the simpleQDlg style is built on each tap; the clearing itself
                // is left to ClearHistoryDlg.
                new ClearHistoryDlg(SetActivity.this, R.style.simpleQDlg).show();
            }
        });
        pushSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.push_primary_switch);
        pushSwitch.setBackgroundColor(Color.WHITE);
        pushSwitch.setTitleText(R.string.push_primary_switch_text, Color.BLACK);
        boolean pushAgree = SharedPrefsUtil.getInstance().getBoolean(
                "KEY_PUSH_AGREE");
        pushSwitch.setSwitchBtnStatus(pushAgree);
        // Saves the choice before starting the cloud configuration fetch, and fetches on every
        // change, whether on or off.
        pushSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton v, boolean checkState) {
                SharedPrefsUtil.getInstance().putBoolean("KEY_PUSH_AGREE", checkState);
                if (pushManager == null) {
                    pushManager = new CloudConfigLoader();
                }
                pushManager.fetchCloudConfig();
            }
        });

        autoFavDictionarySwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.auto_fav_dic_switch);
        autoFavDictionarySwitch.setBackgroundColor(Color.WHITE);
        autoFavDictionarySwitch.setTitleText(R.string.auto_fav_dic_switch_text, Color.BLACK);
        boolean autoFavDictionary = SharedPrefsUtil.getInstance().getBoolean(
                "KEY_AUTO_FAV_DICTIONARY");
        autoFavDictionarySwitch.setSwitchBtnStatus(autoFavDictionary);
        // Besides the state itself, every change, on or off, writes
        // KEY_AUTO_FAV_DICTIONARY_MODIFY_USER as true, so this screen never sets that flag back to
        // false.
        autoFavDictionarySwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton v, boolean checkState) {
                SharedPrefsUtil.getInstance().putBoolean("KEY_AUTO_FAV_DICTIONARY", checkState);
                SharedPrefsUtil.getInstance().putBoolean("KEY_AUTO_FAV_DICTIONARY_MODIFY_USER", true);
                HashMap<String, String> map = new HashMap<String, String>();
                if (checkState) {
                    map.put(EventReporter.paramAction, String.valueOf(1));
                } else {
                    map.put(EventReporter.paramAction, String.valueOf(0));
                }
                EventReporter.getInstance().sendEvent(EventReporter.SETTINGS_AUTO_COLLECTE_CLICK, map);
            }
        });

        notificationLaunchSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.notification_launch_switch);
        notificationLaunchSwitch.setBackgroundColor(Color.WHITE);
        notificationLaunchSwitch.setVisibility(View.GONE);
        notificationLaunchSwitch.setTitleText(R.string.notification_launch_switch_text, Color.BLACK);
        // The stored flag is brought in line with whether the ":launchNotification" process is
        // running, and the process state wins. For example, a stored true with no running process
        // becomes false, both in preferences and on the switch.
        boolean supportedLaunchNotification = SharedPrefsUtil.getInstance().getBoolean("KEY_SWITCH_NOTIFICATION_LAUNCH");
        boolean localNotificationPermission = DeviceUtil2.isProcessRunning(MyApplication.getInstance(),
                "com.qb.qtranslator:launchNotification");
        if (supportedLaunchNotification != localNotificationPermission) {
            supportedLaunchNotification = localNotificationPermission;
            SharedPrefsUtil.getInstance().putBoolean("KEY_SWITCH_NOTIFICATION_LAUNCH",
                    localNotificationPermission);
        }
        notificationLaunchSwitch.setSwitchBtnStatus(supportedLaunchNotification);
        notificationLaunchSwitch.setOnSwitchStatusChangedListener(new SlideSwitchButton.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitchButton v, boolean checkState) {
                // The new state is saved before the service is started or the exit broadcast is
                // sent, and the event is sent afterwards in both directions.
                SharedPrefsUtil.getInstance().putBoolean("KEY_SWITCH_NOTIFICATION_LAUNCH",
                        checkState);
                HashMap<String, String> map = new HashMap<String, String>();
                if (checkState) {
                    map.put(EventReporter.paramPermissionEnable, String.valueOf(1));
                    // Turning the switch on starts the ":launchNotification" process, whose
                    // service posts the notification.
                    startService(new Intent(SetActivity.this, LaunchService.class));
                } else {
                    map.put(EventReporter.paramPermissionEnable, String.valueOf(0));
                    // Turning the switch off broadcasts the exit request only if the process is
                    // running.
                    if (DeviceUtil2.isProcessRunning(MyApplication.getInstance(),
                            "com.qb.qtranslator:launchNotification")) {
                        // 通知常驻进程退出
                        Intent intent = new Intent("qtranslator_process_msg");
                        // The request code extra carries LaunchNotification.ACTION_CODE_EXIT. It
                        // goes out through the application's sendBroadcast, not
                        // LocalBroadcastManager, whose broadcasts never leave this process.
                        intent.putExtra("requestCode",
                                LaunchNotification.ACTION_CODE_EXIT);
                        MyApplication.getInstance().sendBroadcast(intent);
                    }
                }
                EventReporter.getInstance().sendEvent(EventReporter.NOTIFICATION_LAUNCH_PERMISSION_CLICK, map);
            }
        });

        // 把剪切板入口隐藏掉
        clipboardBtn = (CrossbarImgBtnView) findViewById(R.id.clipboard_btn);
        // The row is hidden but is still configured and given a listener, and
        // updateCrossTranslateText keeps its right text current on each resume.
        clipboardBtn.setTitleText(R.string.set_transfer_title);
        clipboardBtn.setVisibility(View.GONE);
        clipboardBtn.setBtnIcon(R.mipmap.set_menu_btn);
        updateCrossTranslateText();
        // The badge must be assigned no later than lockScreenBtn, because updateLockScreenBadge
        // checks only the button for null before touching the badge.
        lockScreenBadge = (ImageView) findViewById(R.id.lock_screen_badge);
        lockScreenBadge.setVisibility(View.GONE);
        lockScreenBtn = (CrossbarImgBtnView) findViewById(R.id.lock_screen_btn);
        lockScreenBtn.setVisibility(View.GONE);
        View view = findViewById(R.id.clipboard_line_view1);
        view.setVisibility(View.GONE);

        clipboardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().trackSimpleEvent(EventReporter.TRANS_H_SETS_CROSS_COMMON_COMMON_SW);

                Intent intent = new Intent();
                intent.setClass(SetActivity.this, ClipboardSettingActivity.class);
                startActivity(intent);
            }
        });

        languageBtn = (CrossbarImgBtnView) findViewById(R.id.language_btn);
        languageBtn.setTitleText(R.string.language_right_bg);
        languageBtn.setBtnIcon(R.mipmap.set_menu_btn);
        // Set once here and again on every onResume, so a language chosen in
        // LanguageSettingActivity shows when this screen returns.
        updateRightLanguageText();
        languageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().trackSimpleEvent(EventReporter.TRANS_H_SETS_CROSS_COMMON_COMMON_SW);
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, LanguageSettingActivity.class);
                intent.putExtra("from", "from_setting");
                startActivity(intent);
                // Android applies overridePendingTransition only when it is called right after
                // startActivity or finish, so it must stay directly after the startActivity call.
                overridePendingTransition(R.anim.setting_right_in, R.anim.setting_left_out);
            }
        });


        feedbackView = findViewById(R.id.feedback_view);
        feedbackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点： 用户点击帮助与反馈（一级菜单）
                EventReporter.getInstance().trackSimpleEvent(EventReporter.MAINUI_TUCAO_ENTRANCE_CLICK);

                // The uid is read at click time. With none stored, the login dialog opens and
                // onLoginSuccess carries on to loadFeedbackUrl; with one, the page opens at once.
                // The click event is reported in both cases.
                String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
                if (TextUtils.isEmpty(uid)) {
                    // 打开登录界面，登录成功后，再打开url
                    showLoginAlertDialog();
                } else {
                    loadFeedbackUrl(uid);
                }
                // 埋点： 添加帮助反馈用户点击量
                EventReporter.getInstance().trackSimpleEvent(
                        EventReporter.SETTINGS_CLICK_FEEDBACK);
            }

        });
        aboutView = findViewById(R.id.about_view);

        newVersionBadge = (ImageView) findViewById(R.id.new_version_badge);
        // hasNewVersion decides the badge only at creation; the About click below is the only
        // place in this class that hides it afterwards.
        if (hasNewVersion()) {
            newVersionBadge.setVisibility(View.VISIBLE);
        } else {
            newVersionBadge.setVisibility(View.INVISIBLE);
        }

        aboutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, AboutActivity.class);
                startActivity(intent);
                // 埋点： 关于翻译用户点击量
                EventReporter.getInstance().trackSimpleEvent(
                        EventReporter.SETTINGS_CLICK_ABOUT_APP);

                // Opening About while the badge shows records the current new version as skipped,
                // so hasNewVersion returns false until a different version is stored. For example,
                // current "X" saved as the skip value makes the two strings equal, so no badge
                // appears next time.
                if (newVersionBadge.getVisibility() == View.VISIBLE) {
                    String currentNewVersion = SharedPrefsUtil.getInstance().
                            getString2("KEY_CURRENT_NEW_VERSION");
                    SharedPrefsUtil.getInstance().
                            putString("KEY_SKIP_SETTING_PAGE_VERSION", currentNewVersion);
                    newVersionBadge.setVisibility(View.INVISIBLE);
                }
            }
        });
        shareView = findViewById(R.id.share_trans_plus_view);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareStats.setPageInfo(8, "");

                // The page info is set before the dialog opens; the share data carries a fixed
                // link and ShareStats.TYPE_FOUR.
                ShareData shareData = new ShareData();
                shareData.title = getResources().getString(R.string.share_title);
                shareData.description = getResources().getString(R.string.share_description);
                shareData.url = "http://activity.translator-app.example/wechat/wxfanyi?channel=friend_share&ADTAG=text_share";
                shareData.type = ShareStats.TYPE_FOUR;
                LogicFunctionUtil.showShareDialog(SetActivity.this, shareData);
            }
        });

        // The row is hidden only when no guide URL is stored. The click handler does not use the
        // value read here: openCloudBubbleGuide reads the URL and title again at click time.
        cloudBubbleGuideView = findViewById(R.id.cloud_bubble_user_guide_view);
        String cloudBubbleGuideUrl = SharedPrefsUtil.getInstance().
                getString2("KEY_CLOUD_BUBBLE_USER_GUIDE_URL");
        if (cloudBubbleGuideUrl.isEmpty()) {
            cloudBubbleGuideView.setVisibility(View.GONE);
        }
        cloudBubbleGuideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloudBubbleGuide();
            }
        });

        updateReciteRateText();
        initTestSwitch();

        ChannelUtil.getChannel(MyApplication.getInstance());

        findViewById(R.id.set_ai_education_entry_item).setVisibility(View.GONE);

        // When KEY_SWITCH_TEST is 1 or 2, the page opens on the test host; any other value uses
        // the production host. The title travels in the "textStr" extra.
        findViewById(R.id.set_ai_education_entry_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().trackSimpleEvent("trans_h_sets_ai_education_common_ck");

                Intent intent = new Intent(SetActivity.this, WebViewActivity.class);
                int switchTest = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
                if (switchTest == 1 || switchTest == 2) {
                    intent.putExtra("url", "https://eduapptest.translator-app.example/html/recommend?ct=translator_share&v=2");
                } else {
                    intent.putExtra("url", "https://eduapp.translator-app.example/html/recommend?ct=translator_share&v=2");
                }
                intent.putExtra("textStr", getString(R.string.set_ai_education_entry_text));
                startActivity(intent);
            }
        });

        cooperationLayout = findViewById(R.id.cooperation_entry_layout);
        cooperationText = findViewById(R.id.cooperation_entry_tv);
        final String cooperationTitle= SharedPrefsUtil.getInstance().getString2("KEY_COOPERATION_ENTRANCE");
        final String cooperationUrl = SharedPrefsUtil.getInstance().getString2("KEY_COOPERATION_ENTRANCE_URL");
        // The show event is sent only when both the stored title and the stored URL are non-empty;
        // if either is missing, nothing is reported.
        if(TextUtils.isEmpty(cooperationTitle) || TextUtils.isEmpty(cooperationUrl)){
            cooperationLayout.setVisibility(View.GONE);
        }else{
            cooperationLayout.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("url", cooperationUrl);
            map.put("title", cooperationTitle);
            EventReporter.getInstance().sendEvent("trans_h_sets_cloud_control_common_sw", map);
        }
        cooperationLayout.setVisibility(View.GONE);
        cooperationText.setText(cooperationTitle);
        cooperationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the title and URL captured when initViews ran; values stored later are not
                // picked up until the screen is created again.
                UrlOpener.open(cooperationUrl);
                HashMap<String, String> map = new HashMap<>();
                map.put("url", cooperationUrl);
                map.put("title", cooperationTitle);
                EventReporter.getInstance().sendEvent("trans_h_sets_cloud_control_common_ck", map);
            }
        });
        accountSettingView = findViewById(R.id.account_setting);
        accountSettingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, AccountSettingActivity.class);
                startActivity(intent);
            }
        });
        // Visibility follows UserIdUtil.hasUid only at creation. Neither onResume nor
        // onLoginSuccess re-checks it, so a login made while this screen is open does not reveal
        // the row.
        if (UserIdUtil.hasUid()) {
            accountSettingView.setVisibility(View.VISIBLE);
        }else{
            accountSettingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click and share-platform statistics first. It then reads the guide URL and title
     * fresh from preferences and passes them to CloudBubbleWebViewActivity under "url" and
     * "title".
     */
    private void openCloudBubbleGuide() {
        EventReporter.getInstance().trackSimpleEvent(EventReporter.USER_CLICK_CLOUD_BUBBLE_IN_SET);
        ShareStats.reportSharePlatform(9);
        String cloudBubbleGuideUrl = SharedPrefsUtil.getInstance().
                getString2("KEY_CLOUD_BUBBLE_USER_GUIDE_URL");
        String cloudBubbleGuideTitle = SharedPrefsUtil.getInstance().getString2(
                "KEY_CLOUD_BUBBLE_USER_GUIDE_TITLE");
        Intent intent = new Intent();
        intent.setClass(SetActivity.this, CloudBubbleWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",
                cloudBubbleGuideUrl);
        bundle.putString("title",
                cloudBubbleGuideTitle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same 1 to 5 mapping as in initViews, with a null guard for calls made before the row exists;
     * values outside 1 to 5 leave the text unchanged.
     */
    private void updateReciteRateText() {
        if (reciteRateBtn == null) {
            return;
        }
        int lastRateType = SharedPrefsUtil.getInstance().
                getIntOrDefault("recite rate type");
        if (1 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter1);
        } else if (2 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter2);
        } else if (3 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter3);
        } else if (4 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter4);
        } else if (5 == lastRateType) {
            reciteRateBtn.setRightText(R.string.speed_reciter5);
        }
    }

    private void registerFinishReceiver() {
        // Called only from onCreate, so exactly one receiver is registered per activity instance.
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qb.qtranslator.unregister");
        // Registered here and unregistered in onDestroy through the same LocalBroadcastManager.getInstance(...) call, so
        // both must keep using the same receiver instance.
        LocalBroadcastManager.getInstance(SetActivity.this).registerReceiver(finishReceiver, filter);
    }

    /**
     * Removes PAGE_SETTING from ActivityStack before finishing, then asks the stack to show
     * PAGE_HOME.
     */
    private void exitActivity() {
        ActivityStack.getInstance().removeActivity(ActivityStack.PAGE_SETTING);
        finish();
        ActivityStack.getInstance().showActivity(ActivityStack.PAGE_HOME);
    }

    /**
     * The badge shows only when KEY_HAS_NEW_VERSION is true and the skipped version is empty or
     * differs from the current one. Flag true with an empty skip gives true; flag true, skip "A",
     * current "B" gives true; flag true, skip "B", current "B" gives false. Flag false gives false
     * whatever the strings are.
     */
    private boolean hasNewVersion() {
        boolean versionStatusInSet = SharedPrefsUtil.getInstance().
                getBoolean("KEY_HAS_NEW_VERSION");
        String currentNewVersion = SharedPrefsUtil.getInstance().
                getString2("KEY_CURRENT_NEW_VERSION");
        String skipSettingPageVersion = SharedPrefsUtil.getInstance().
                getString2("KEY_SKIP_SETTING_PAGE_VERSION");
        if (versionStatusInSet && TextUtils.isEmpty(skipSettingPageVersion)) {
            return true;
        } else if (versionStatusInSet && !TextUtils.isEmpty(skipSettingPageVersion) &&
                !skipSettingPageVersion.equals(currentNewVersion)) {
            return true;
        }
        return false;
    }

    /**
     * The loader's source string is the uid followed directly by the device UUID. A non-empty
     * AISEE_DATA value is opened at once and the loader is not used. Otherwise the loader runs,
     * and a non-null result is cached in AISEE_DATA before opening, so later taps skip the load. A
     * null result opens nothing and stores nothing.
     */
    private void loadFeedbackUrl(String uid) {
        final String aiseeSrcUrl = uid + DeviceIdUtil.getUUID();
        String aiseeData = SharedPrefsUtil.getInstance().getString2("AISEE_DATA");
        if (!TextUtils.isEmpty(aiseeData)) {// 直接打开
            openFeedback(aiseeData);
        } else {// 重新加载网络
            new FeedbackUrlLoader().load(aiseeSrcUrl, new FeedbackUrlLoader.Callback() {

                @Override
                public void onResult(String aiseeUrl) {
                    if (aiseeUrl != null) {
                        SharedPrefsUtil.getInstance().putString("AISEE_DATA", aiseeUrl);
                        openFeedback(aiseeUrl);
                    }
                }
            });
        }
    }

    /**
     * Only the speech-speed label is refreshed here.
     */
    @Override
    public void onUserInfoChanged() {
        updateReciteRateText();
    }

    /**
     * Request code 11101 goes only to the superclass; every other code reaches
     * TencentShareListener first and then the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 11101) {
            TencentShareListener.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setContentView must come before initViews, which looks up views by id. CounterHolder.value
     * is changed only while it is 0, so a non-zero value set elsewhere is kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CounterHolder.value == 0) {
            CounterHolder.value = 6;
        }
        setContentView(R.layout.activity_set);
        initViews();
        ActivityStack.getInstance().addActivity(ActivityStack.PAGE_SETTING, this);
        ActivityStack.getInstance().addListener(ActivityStack.PAGE_SETTING, this);
        initAppStoreMaps();
        registerFinishReceiver();
        // Receives the "WeChat_login" local action with this activity passed in; onDestroy
        // unregisters this same instance.
        wechatLoginReceiver = new WeChatLoginBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(SetActivity.this).registerReceiver(wechatLoginReceiver, new IntentFilter("WeChat_login"));
    }

    @Override
    protected void onDestroy() {
        // Both local receivers are removed here, matching the two registrations made in onCreate.
        super.onDestroy();
        LocalBroadcastManager.getInstance(SetActivity.this).unregisterReceiver(wechatLoginReceiver);
        unregisterFinishReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed and routed through exitActivity; any
        // other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Refreshes three labels so values changed while another screen was in front show on return;
     * the speech-speed label is not among them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateCrossTranslateText();
        updateRightLanguageText();
        updateLockScreenBadge();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void unregisterFinishReceiver() {
        LocalBroadcastManager.getInstance(SetActivity.this).unregisterReceiver(finishReceiver);
    }

    /**
     * The public method taking a View matches the form Android uses for android:onClick handlers.
     * Both list pages open through openRawWebPage with a fixed title and address.
     */
    public void privacyCollectionList(View view){
        String title = "收集个人信息明示清单";
        String url = "https://privacy.translator-app.example/document/preview/f990d4ff936947b1880ba68b8f259da8";
        openRawWebPage(url, title);
    }

    public void thirdShareList(View view){
        String title = "第三方共享个人信息清单";
        String url = "https://privacy.translator-app.example/document/preview/ffb8b7b59c814972903dd16168dee660";
        openRawWebPage(url, title);
    }

    /**
     * Passes the address under "url" and the title under "textStr" for RawWebViewActivity, whereas
     * openCloudBubbleGuide passes its title under "title".
     */
    private void openRawWebPage(String url, String title){
        Intent intent = new Intent();
        intent.setClass(SetActivity.this, RawWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("textStr", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
