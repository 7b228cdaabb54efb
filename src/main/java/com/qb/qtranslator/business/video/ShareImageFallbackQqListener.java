/*
 * Turns the outcome of a QQ image share into a toast. That share is started with flag true from
 * the avatar poster path for share type 2. Complete, error and cancel each show their own string
 * resource, and warnings show nothing.
 */
package com.qb.qtranslator.business.video;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareImageFallbackQqListener implements IUiListener {
    final ShareImageFallbackCallback m_tempCallback;

    ShareImageFallbackQqListener(ShareImageFallbackCallback tempCallback) {
        m_tempCallback = tempCallback;
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.getInstance().showToastRes(R.string.share_complete);
        boolean debugMode = MyApplication.isDebugMode;
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.getInstance().showToastRes(R.string.share_error);
    }

    @Override
    public void onCancel() {
        ToastUtils.getInstance().showToastRes(R.string.share_cancel);
    }

    @Override
    public void onWarning(int i) {

    }
}
