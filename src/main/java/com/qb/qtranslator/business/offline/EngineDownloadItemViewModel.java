/*
 * Abstract click and download listener type whose static downloadCallback is shared and read by
 * NetWorkSwitchTips.
 */
package com.qb.qtranslator.business.offline;

import android.view.View;

import app.download.DownloadListener2;
import app.download.ProgressDownloader;

public abstract class EngineDownloadItemViewModel implements View.OnClickListener, DownloadListener2 {
    public static ProgressDownloader downloadCallback;
}
