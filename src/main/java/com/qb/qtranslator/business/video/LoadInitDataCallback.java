/*
 * Handles the reply to the first fetch for one given dub id. The returned items are queued in the
 * activity's pending list, then loading of the items above them starts on the UI thread.
 */
package com.qb.qtranslator.business.video;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.ToastUtils;

import java.util.List;

import app.cloud.VideoConfigCallback;

class LoadInitDataCallback implements VideoConfigCallback {
    final VideoDubActivity activity;
    final int dubActivityId;

    LoadInitDataCallback(VideoDubActivity activity, int id) {
        this.activity = activity;
        this.dubActivityId = id;
    }

    @Override
    public void onSuccess(List<VideoDubData> list) {
        for (int i = 0; i < list.size(); i++) {
            this.activity.pendingDataList.add(list.get(i));
        }
        activity.runOnUiThread(new LoadInitDataRunnable(this));
    }

    @Override
    public void onFailure() {
        // Any other failure stays silent, and setInitData is never reached on this path.
        if (!NetworkUtil2.isConnected()) {
            ToastUtils.getInstance().showToastRes(R.string.network_error);
        }
    }
}
