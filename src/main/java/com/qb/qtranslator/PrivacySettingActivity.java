/*
 * Privacy settings screen. Four slide switches mirror boolean preferences. The remaining public
 * handlers open help pages in an in-app web view, open the system app-details page, or show a
 * dialog to clear search or translation history. Each switch is restored from its preference key
 * before its listener is attached, and the listener writes the new state back under the same key.
 * Toggling the push switch either way also triggers a cloud config fetch.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.qb.qtranslator.qactivity.RawWebViewActivity;
import com.qb.qtranslator.qdlg.ClearHistoryDlg;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.CrossbarSlideSwitchBtnView;
import com.qb.qtranslator.qview.SlideSwitchButton;

import app.config2.CloudConfigLoader;

import db.DaoFactory;

import dialogs.ConfirmDialog;

public class PrivacySettingActivity extends Activity {
    private CrossbarSlideSwitchBtnView favorDictSwitch;
    private CrossbarSlideSwitchBtnView clipboardSwitch;
    private CrossbarSlideSwitchBtnView pushSwitch;
    private CrossbarSlideSwitchBtnView dataReportSwitch;
    /**
     * Holds the most recent search-history confirm dialog so both button callbacks can dismiss it.
     * Each clearAllSearchHistory call replaces it.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Created lazily on the first push toggle and reused for later toggles.
     */
    private CloudConfigLoader pushManager;
    private void initViews() {
        setContentView(R.layout.privacy_setting_layout);
        findViewById(R.id.back_icon_contain).setOnClickListener(this::onBackClick);
        favorDictSwitch = (CrossbarSlideSwitchBtnView)findViewById(R.id.favor_dict_switch_btn);
        clipboardSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.clipboard_switch_btn);
        pushSwitch = (CrossbarSlideSwitchBtnView) findViewById(R.id.act_privacy_push_switchbtn);
        dataReportSwitch = (CrossbarSlideSwitchBtnView)findViewById(R.id.data_report_switch_btn);
        boolean isDataReportSwitchOn = SharedPrefsUtil.getInstance().getBoolean("KEY_DATA_REPORT_AGREE");
        dataReportSwitch.setTitleText(R.string.act_settings_data_report, Color.BLACK);
        // The status is set before the listener is attached, so restoring the stored value cannot
        // write it back or run side effects. The other switches follow the same order.
        dataReportSwitch.setSwitchBtnStatus(isDataReportSwitchOn);
        dataReportSwitch.setOnSwitchStatusChangedListener((SlideSwitchButton slideSwitchBtn, boolean newStatus) -> {
            SharedPrefsUtil.getInstance().putBoolean("KEY_DATA_REPORT_AGREE", newStatus);
        });

        favorDictSwitch.setTitleText(R.string.act_privacy_setting_favor_iol_text, Color.BLACK);
        clipboardSwitch.setTitleText(R.string.act_privacy_setting_clipboard_text, Color.BLACK);

        pushSwitch.setTitleText(R.string.act_settings_function_push_text, Color.BLACK);
        boolean pushStatus = SharedPrefsUtil.getInstance().getBoolean("KEY_PUSH_AGREE");
        pushSwitch.setSwitchBtnStatus(pushStatus);
        // Besides storing the choice, every toggle, on or off, asks the loader to fetch cloud
        // config again.
        pushSwitch.setOnSwitchStatusChangedListener((SlideSwitchButton slideSwitchBtn, boolean newStatus) -> {
            SharedPrefsUtil.getInstance().putBoolean("KEY_PUSH_AGREE", newStatus);
            if (pushManager == null) {
                pushManager = new CloudConfigLoader();
            }
            pushManager.fetchCloudConfig();
        });

        boolean clipboardStatus = SharedPrefsUtil.getInstance().getBoolean("KEY_CLIPBOARD_ACCESS");
        clipboardSwitch.setSwitchBtnStatus(clipboardStatus);
        clipboardSwitch.setOnSwitchStatusChangedListener((SlideSwitchButton slideSwitchBtn, boolean newStatus) -> {
            SharedPrefsUtil.getInstance().putBoolean("KEY_CLIPBOARD_ACCESS", newStatus);
        });

        boolean favorStatus = SharedPrefsUtil.getInstance().getBoolean("KEY_FAVOR_DICT_SYNC");
        favorDictSwitch.setSwitchBtnStatus(favorStatus);
        favorDictSwitch.setOnSwitchStatusChangedListener((SlideSwitchButton slideSwitchBtn, boolean newStatus) -> {
            SharedPrefsUtil.getInstance().putBoolean("KEY_FAVOR_DICT_SYNC", newStatus);
        });
    }

    /**
     * Only registered as the dialog's left listener, so confirmDialog is already set when this
     * runs.
     */
    private void onCancelDelete(View view) {
        confirmDialog.dismiss();
    }

    /**
     * Clears stored search history, then shows a toast, then dismisses. If clearing throws, the
     * dismiss is never reached.
     */
    private void onConfirmDelete(View view) {
        DaoFactory.getTranslationMgr().clearSearchHistory();
        ToastUtils.getInstance().showToast("历史记录已删除");
        confirmDialog.dismiss();
    }
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Starts RawWebViewActivity with the page address under the extra key url and the header text
     * under textStr. The page handlers below differ only in the address and title they pass.
     */
    private void openWebPage(String path, String headTitle) {
        Intent intent = new Intent();
        intent.setClass(this, RawWebViewActivity.class);
        Bundle data = new Bundle();
        data.putString("url", path);
        data.putString("textStr", headTitle);
        intent.putExtras(data);
        startActivity(intent);
    }
    public void accountInfoPath(View view) {
        openWebPage("https://pages.example/translator/UserIntro.html", "个人信息查阅和管理指引");
    }

    /**
     * Opens the local profile screen rather than a web page.
     */
    public void accountInfoReview(View view) {
        startActivity(new Intent(this, PersonalInfoActivity.class));
    }

    public void applicationTerms(View view) {
        openWebPage( "https://pages.example/translator/translatorterms.html", getString(R.string.menu_text_user_agreement));
    }

    public void childProtectionHistory(View view) {
        openWebPage( "https://pages.example/translator/child-privacy.html", "儿童隐私保护声明");
    }

    /**
     * Both child-privacy handlers pass the same header title but different addresses.
     */
    public void childrenProtectionTerms(View view) {
        openWebPage( "https://policy.example/document/preview/59eb5417ec6d4e8792ca544b44f67481", "儿童隐私保护声明");
    }

    /**
     * Builds a new two-button dialog on each call. The left button cancels, the right deletes
     * search history, and both close it through the stored field.
     */
    public void clearAllSearchHistory(View view) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle("确定删除？");
        builder.setMessage("删除后搜索历史将无法恢复");
        builder.setLeftText("取消");
        builder.setRightText("确定删除");
        builder.setLeftListener(this::onCancelDelete);
        builder.setRightListener(this::onConfirmDelete);
        confirmDialog = new ConfirmDialog(this, builder);
        confirmDialog.show();
    }

    /**
     * Clearing translation history is handled entirely by ClearHistoryDlg, shown with the
     * normal_dialog style.
     */
    public void clearAllTranslateHistory(View view) {
        ClearHistoryDlg clearHistoryDlg = new ClearHistoryDlg(this, R.style.normal_dialog);
        clearHistoryDlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void permissionDescPage(View view) {
        openWebPage("https://pages.example/translator/android-permission.html?v=20230724", "应用权限说明");
    }

    public void privacyHistory(View view) {
        openWebPage("https://pages.example/translator/translator-privacy.html", getString(R.string.menu_text_translator_history));
    }

    /**
     * Opens the system app-details settings for this package, addressed by a package: URI built
     * from getPackageName().
     */
    public void privacySetting(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        this.startActivity(intent);
    }

    public void privacyTerms(View view) {
        // Shares its header string resource with privacyHistory.
        openWebPage( "https://policy.example/document/preview/acd3fcf3304e4e7eb89a21dfee6734de", getString(R.string.menu_text_translator_history));
    }
}
