/*
 * Shows a toast after failed playback: a network-unavailable message when there is no connection,
 * otherwise a no-result message.
 */
package com.qb.qtranslator.qactivity;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.NetworkUtil2;

class SpeechErrorRunnable implements Runnable {
    final SpeechCallback callback;

    SpeechErrorRunnable(SpeechCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!NetworkUtil2.isNetworkAvailable()) {
            ToastUtils.getInstance().showToastRes(R.string.restring_network_unavailable);
        } else {
            ToastUtils.getInstance().showToastRes(R.string.recite_no_result);
        }
    }
}
