/*
 * Process-wide singleton that takes QQ SDK share results. onActivityResult filters activity
 * results and hands the matching ones to Tencent.onActivityResultData, passing this object as the
 * listener. Each outcome shows a toast, errors are also reported as share failures, and warnings
 * are ignored.
 */
package app.state;

import android.app.Activity;
import android.content.Intent;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.stats.EventReporter;

public class TencentShareListener implements IUiListener {

    private static TencentShareListener instance;

    private TencentShareListener() {
    }

    /**
     * Synchronized lazy creation keeps a single instance even if several threads ask for it first
     * at the same time.
     */
    public synchronized static TencentShareListener getInstance() {
        if (instance == null) {
            instance = new TencentShareListener();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a cancelled result with no data is skipped.
        if (resultCode != Activity.RESULT_CANCELED || data != null) {
            // only results of the Tencent share requests are forwarded
            if (requestCode == 10103 ||
                    requestCode == 10104) {
                Tencent.onActivityResultData(requestCode, resultCode, data, this);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancel, success and error each map to one string resource shown through the shared
        // ToastUtils instance.
        ToastUtils.getInstance().showToastRes(R.string.qs_share_cancel);
    }

    @Override
    public void onComplete(Object response) {

        ToastUtils.getInstance().showToastRes(R.string.qs_share_success);

    }

    @Override
    public void onError(UiError error) {
        ToastUtils.getInstance().showToastRes(R.string.qs_share_failed);
        EventReporter.reportShareFail();
    }

    @Override
    public void onWarning(int code) {
    }

}
