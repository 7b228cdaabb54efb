/*
 * Shows a dialog offering to pause or continue the shared engine download. showNetworkSwitchTips
 * reads a persisted flag and the static downloader held by EngineDownloadItemViewModel, and builds
 * the dialog only when the flag is unset and the downloader reports state 1. Both buttons act on
 * that static downloader, read again at click time because another class may have replaced it. The
 * confirm button also persists the flag, so every later call shows nothing.
 */
package com.qb.qtranslator.business.offline;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.wemeet.sdk.base.R;

import dialogs.CenterDialog;

import app.download.ProgressDownloader;

import app.offline.OfflineEnginePrefs;

// 网络切换提示
public class NetWorkSwitchTips {
    private Activity activity;
    private CenterDialog dialog;
    /**
     * Created anew on each showNetworkSwitchTips call; the confirm listener writes through it, so
     * it must be set before the dialog can be clicked.
     */
    private OfflineEnginePrefs settingsStore;

    public NetWorkSwitchTips(Activity activity){
        this.activity=activity;
    }
    /**
     * 显示切换网络提示对话框。
     */
    public void showNetworkSwitchTips() {
        settingsStore=new OfflineEnginePrefs(activity);
        boolean isTipsChecked = settingsStore.getBoolean("NETWORK_TYPE_TIPS");
        ProgressDownloader callback = EngineDownloadItemViewModel.downloadCallback;
        // State 1 is the only state that shows the dialog; a null downloader or a stored true flag
        // skips it entirely.
        if (!isTipsChecked && callback != null
                && callback.getState() == 1) {
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_wifi, null);
            ((TextView)view.findViewById(R.id.wifi_title)).setText(R.string.network_switch_hint);
            ((TextView)view.findViewById(R.id.no_wifi)).setText(R.string.pause_download);
            ((TextView)view.findViewById(R.id.alertConfirm)).setText(R.string.no_longer_hint);

            view.findViewById(R.id.no_wifi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    ProgressDownloader callback = EngineDownloadItemViewModel.downloadCallback;
                    if (callback != null) {
                        callback.pause();
                    }
                }
            });
            view.findViewById(R.id.alertConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    settingsStore.putBoolean("NETWORK_TYPE_TIPS", true);
                    ProgressDownloader callback = EngineDownloadItemViewModel.downloadCallback;
                    if (callback != null) {
                        callback.download();
                    }
                }
            });

            dialog = new CenterDialog(activity, view);
            dialog.show();
        }
    }
}
