/*
 * Downloads an update package on a background thread and then hands it to the system installer.
 * onCreate queues a message to show the progress dialog and starts the download once. The download
 * listener reports back only through handler messages (201 progress, 202 done, 203 failure). The
 * handler updates the dialog on the thread that created the service, and on success or failure it
 * launches the installer or shows a toast, then stops the service. The listener and the handler
 * share the dialog, the total length and the percent counters.
 */
package com.qb.qtranslator.qupdate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.qb.qtranslator.MyApplication;

import java.io.File;

import app.download.DownloadListener2;
import app.download.ProgressDownloader;
import app.editor.ApkPathDialog;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.ToastUtils;

import logging.Logger;

import t7.UpgradeManager;

public class UpdateService extends Service {
    /**
     * Set to null by releaseAndStop; from then on the handler ignores every message.
     */
    private UpdateProgressDialog updateDialog;
    private ProgressDownloader downloader;
    /**
     * Set in onStart; while it is 0, onProgress leaves percent at its previous value.
     */
    private long totalLength;
    /**
     * Lets each onCreate start at most one download; it is reset to true on success so a later
     * start downloads again.
     */
    private boolean downloadPending = true;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {

    }

    /**
     * 处理下载开始、进度、完成和失败的消息
     */

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message that arrives after the service has been released, such as a late
            // progress update, falls through and does nothing.
            if (updateDialog == null) {
                super.handleMessage(msg);
                return;
            }
            int flag = msg.what;
            if (200 == flag) {
                updateDialog.show();
            } else if (201 == flag) {
                int progress = msg.arg1;
                updateDialog.updateProgress(progress);
            } else if (202 == flag) {
                downloadPending = true;
                updateDialog.dismiss();
                // The dialog is dismissed and the installer started before releaseAndStop, because
                // releaseAndStop nulls the dialog and stops the service.
                installApk();
                releaseAndStop();
                EventReporter.getInstance().report(EventReporter.DOWNLOAD_SUCCESS);
            } else if (203 == flag) {
                ToastUtils.getInstance().showToast("更新下载失败，请检查网络");
                updateDialog.dismiss();
                releaseAndStop();
                EventReporter.getInstance().report(EventReporter.DOWNLOAD_FAILURE);
            } else {
                super.handleMessage(msg);
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        if (updateDialog == null) {
            updateDialog = new UpdateProgressDialog();
        }
        // Queued rather than shown directly, so the dialog appears once the handler's looper
        // processes the message.
        Message message = handler.obtainMessage();
        message.what = 200;
        handler.sendMessage(message);
        Logger.log("downloadAPK====" + downloadPending, "UpdateService.java", "onCreate", 0);
        if (downloadPending) {
            downloadPending = false;
            // startDownload runs on its own thread, so onCreate returns without waiting on the
            // transfer.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startDownload();
                }
            }).start();
        }
    }

    /**
     * 更新安装包下载的百分比，每5%上报一次
     */
    private int lastReportedPercent = 0;
    /**
     * Written by the listener callbacks; lastReportedPercent throttles progress messages.
     */
    private int percent = 0;

    private void startDownload() {
        UpgradeManager.getInstance().prepareDownload();
        String url = ApkPathDialog.getDownloadUrl();
        String filename = ApkPathDialog.getApkFileName();
        Logger.log("UpgradeDownloadManager_service url===" + url + "===app version===" + filename, "UpdateService.java", "startDownload", 0);
        //下载后的路径
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);

        DownloadListener2 listener = new DownloadListener2() {


            @Override
            public void onFailure2() {
                Logger.log("UpgradeDownloadManager_service 下载失败===", "UpdateService.java", "onFailure2", 0);
                //下载失败
                Message message = handler.obtainMessage(203);
                handler.sendMessage(message);
            }

            @Override
            public void onStart(long total) {
                //开始下载
                Logger.log("UpgradeDownloadManager_service TOTLA LENGTH===" + total, "UpdateService.java", "onStart", 0);
                totalLength = total;
            }

            @Override
            public void onProgress(long loadedBytes, boolean done) {
                Logger.log("UpgradeDownloadManager_service totalBytes====" + loadedBytes + "====done===" + done, "UpdateService.java", "onProgress", 0);
                //更新进度条
                if (done) {
                    Message message = handler.obtainMessage();
                    message.what = 202;
                    handler.sendMessage(message);
                }

                if (totalLength != 0) {
                    // For example, 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25.
                    // Multiplying before dividing keeps the integer result from collapsing to 0.
                    percent = (int) (loadedBytes * 100 / totalLength);
                }
                //只有当跟上次上报的百分比相差>=5或者是最后一次100的时候，触发上报逻辑
                if (percent - lastReportedPercent >= 5 || percent == 100) {
                    lastReportedPercent = percent;//上报数进度
                    Message message = handler.obtainMessage();
                    message.what = 201;
                    message.arg1 = percent;
                    handler.sendMessage(message);
                }
            }
        };
        // The application context is passed rather than the service itself.
        downloader = new ProgressDownloader(this.getApplicationContext(), url, file, listener);
        downloader.download();
    }

    private void releaseAndStop() {
        updateDialog = null;
        stopSelf();
    }

    private void installApk() {
        String filename = ApkPathDialog.getApkFileName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //下载完成调起安装
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //下载后的路径
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);

        //通过安装文件获取路径的Uri
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a non-activity
        // context.
        Context context = MyApplication.getContext();
        context.startActivity(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            // Halts the transfer so the listener stops producing updates after destruction.
            downloader.pause();
        }
        Logger.log(getClass().toString() + "service destroy===", "UpdateService.java", "onDestroy", 0);
        // Clears queued messages so none of them touches the dialog or starts an install after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        releaseAndStop();
    }
}
