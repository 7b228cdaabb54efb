/*
 * Builds and shows a locked upgrade prompt from an UpgradeContent: a title, a scrollable list of
 * header and body change notes, a confirm button and a cancel button. showUpgradeDialog does all
 * the work in one call and keeps the created dialog in a field so the cancel handler can dismiss
 * it. Confirm hands the download URL and version to ApkPathDialog and starts UpdateService. Cancel
 * records the version in shared preferences. The notes area is sized from text heights measured
 * with StaticLayout and capped relative to the screen height.
 */
package com.qb.qtranslator.business.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.upgrade.Subtitle;
import com.qb.qtranslator.qmodel.upgrade.UpgradeContent;
import com.qb.qtranslator.qupdate.UpdateService;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.editor.ApkPathDialog;

import dialogs.LockedDialog;

import logging.Logger;

import stack.ActivityStack;

/**
 * 检查更新对话框
 */
public class VersionCheckUpgradeDialog {
    private Activity activity;
    private LockedDialog dialog;
    private UpgradeContent upgradeContent;

    public VersionCheckUpgradeDialog(Activity activity, UpgradeContent upgradeContent) {
        this.activity = activity;
        this.upgradeContent = upgradeContent;
    }

    public void showUpgradeDialog() {
        // Null content returns before the event is tracked. A null activity returns after it, so
        // the show event is reported even though no dialog appears.
        if (upgradeContent == null) {
            return;
        }
        //升级弹窗
        EventReporter.getInstance().trackSimpleEvent(EventReporter.updateUi);

        if (activity == null) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_version_check_upgrade, null);
        TextView titleTv = view.findViewById(R.id.tv_dialog_version_check_title);
        TextView okBtn = view.findViewById(R.id.tv_dialog_version_check_ok);

        if (!TextUtils.isEmpty(upgradeContent.getTitle())) {
            titleTv.setText(upgradeContent.getTitle());
        } else {
            titleTv.setText(activity.getResources().getString(R.string.verinfo_title));
        }
        okBtn.setText(activity.getResources().getString(R.string.verinfo_ok_btn));
        // Reports the confirm events, stores the download URL and version through ApkPathDialog
        // and starts UpdateService from the main screen. It does not dismiss the dialog.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("guid", DeviceIdUtil.getUUID());
                map.put("type", "1");
                EventReporter.getInstance().sendEvent("trans_h_home_request_network_common_ck", map);

                EventReporter.getInstance().trackSimpleEvent(EventReporter.updateUiOk);
                ApkPathDialog.setSavePath(upgradeContent.getUrl()); // 保存下载地址
                ApkPathDialog.setApkFileName(upgradeContent.getVersion()); // 保存版本号
                // Relies on the main activity being held in ActivityStack as a MainActivity. The
                // service is started from that activity, not from this dialog's activity.
                MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().findActivity(ActivityStack.MAIN_ACTIVITY);
                mainActivity.startService(new Intent(mainActivity, UpdateService.class));
            }
        });

        view.findViewById(R.id.tv_dialog_version_check_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().trackSimpleEvent(EventReporter.updateUiCancel);
                // Saves the declined version in shared preferences before dismissing. The dialog
                // field is assigned only at the end of showUpgradeDialog, and the null check
                // covers the case where it is still unset.
                SharedPrefsUtil.getInstance().putString("KEY_SKIP_CHECK_VERSION", upgradeContent.getVersion());
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        ScrollView upgradeIntroSv = view.findViewById(R.id.sv_version_check_upgrade_intro);

        int realHeight = 0;
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);

        // This paint serves only the height estimate below and is not applied to any view.
        TextPaint paint = new TextPaint();
        paint.setTextSize(UiUtils.dp2px(14));

        //Content Layout
        ArrayList<Subtitle> updateItems = upgradeContent.getSubtitles();
        if (updateItems == null) {
            updateItems = new ArrayList<>();
        }

        for (int i = 0; i < updateItems.size(); i++) {
            View updateInfoView = LayoutInflater.from(activity).inflate(R.layout.item_update_info, null);
            TextView updateTitle = updateInfoView.findViewById(R.id.update_info_title);
            TextView updateDesc = updateInfoView.findViewById(R.id.update_info_desc);
            updateTitle.setText(updateItems.get(i).getHeader());
            updateDesc.setText(updateItems.get(i).getBody());

            // Estimates each row's height by laying out the header and body with StaticLayout at
            // the screen width minus 140dp. The inflated rows have not been measured yet, so their
            // measured heights, as logged below, are still zero.
            StaticLayout title = new StaticLayout(updateItems.get(i).getHeader(), paint, UiUtils.getScreenWidth() - UiUtils.dp2px(20 * 7), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
            StaticLayout desc = new StaticLayout(updateItems.get(i).getBody(), paint, UiUtils.getScreenWidth() - UiUtils.dp2px(20 * 7), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
            Logger.log("updatecell height===" + updateInfoView.getMeasuredHeight() + "==title==" + updateTitle.getMeasuredHeight() + "==desc==" + updateDesc.getMeasuredHeight() + "===static layout===" + desc.getHeight() + "===title===" + title.getHeight(), "VersionCheckUpgradeDialog.java", "showUpgradeDialog", 136);

            // Adds 15dp above and below each row. At density 3, a 42px header and a 126px body
            // give 42 + 126 + 90 = 258px for the row.
            realHeight += title.getHeight() + desc.getHeight() + (UiUtils.dp2px(15)) * 2;

            parent.addView(updateInfoView);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) upgradeIntroSv.getLayoutParams();
        // The cap is the screen height minus 428dp. On a 2000px screen at density 3 that is 2000 -
        // 1284 = 716px. Two 258px rows (516px) keep their height, while three (774px) are cut to
        // 716px and scroll.
        if (realHeight > UiUtils.getScreenSize().y - UiUtils.dp2px(428)) {
            Logger.log("update===超高了，要限制一下", "VersionCheckUpgradeDialog.java", "showUpgradeDialog", 144);
            //超出最大高度
            lp.height = UiUtils.getScreenSize().y - UiUtils.dp2px(428);
        } else {
            Logger.log("update===没有超高，用现有高度", "VersionCheckUpgradeDialog.java", "showUpgradeDialog", 149);
            lp.height = realHeight;
        }

        // Added after the height is set. With no notes the scroll view's height stays 0.
        upgradeIntroSv.addView(parent);

        dialog = new LockedDialog(activity, view);
        dialog.show();
    }
}
