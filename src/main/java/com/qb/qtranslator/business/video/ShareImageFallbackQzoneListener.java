/*
 * Turns the outcome of a QQ image share into a toast. That share is started with flag false from
 * the avatar poster path for share type 3. Complete, error and cancel each show their own message;
 * warnings show none.
 */
package com.qb.qtranslator.business.video;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareImageFallbackQzoneListener implements IUiListener {
    final ShareImageFallbackCallback m_tempCallback;

    ShareImageFallbackQzoneListener(ShareImageFallbackCallback tempCallback) {
        m_tempCallback = tempCallback;
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.getInstance().showToastRes(R.string.share_complete);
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
