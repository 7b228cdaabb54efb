package com.qb.qtranslator.qupdate;

import android.app.Activity;
import android.app.ProgressDialog;

import com.qb.qtranslator.MyApplication;

/**
 * Download progress of the app update, in percent, shown over the screen the user is on; with no
 * screen open nothing is shown.
 */
public class UpdateProgressDialog {
    private ProgressDialog dialog;

    public UpdateProgressDialog() {
        Activity activity = MyApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setCancelable(false);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void updateProgress(int percent) {
        if (dialog != null) {
            dialog.setProgress(percent);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
