/*
 * Web page screen built on QTBaseBridgeWebView for the follow-and-repeat contest. navigateToUrl
 * opens each new link in a fresh instance of this activity until a static count of live instances
 * reaches 5; after that it loads the link in place. The count goes up in onCreate and down in
 * onDestroy, and it is shared by all instances. The login and share callbacks call super and then
 * send a failure toast event with show_type "3". onError also reports through the separately
 * imported EventReporter class.
 */
package com.qb.qtranslator.business.follow;

import android.content.Intent;
import android.os.Bundle;

import com.qb.qtranslator.component.unionbridge.QTBaseBridgeWebView;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import logging.Logger;
import app.config.ErrorInfo;
import app.stats.EventReporter;

/**
 * 跟读淘汰赛
 */

public class FollowAndRepeatActivity extends QTBaseBridgeWebView {

    /**
     * 最多打开5个跟读实例
     */
    private static int openInstanceCount = 0;

    /**
     * 打开新的webView，超过上限时在当前页面加载
     *
     * @param url 跟读地址
     */
    @Override
    protected void navigateToUrl(String url) {
        // For example, with 5 instances alive the next link loads into the current webView instead
        // of starting a sixth activity.
        if (openInstanceCount < 5) {
            Intent intent = new Intent(FollowAndRepeatActivity.this, FollowAndRepeatActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            Logger.log("OpenUrl===open follow webView", "FollowAndRepeatActivity.java", "openUrlAction", 96);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 登录授权取消
     */
    @Override
    public void onLoginCancel() {
        super.onLoginCancel();
        HashMap<String, String> statParams = new HashMap<>();
        statParams.put("show_type", "3");
        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent("trans_h_toast_fail_login_cancel_sw", statParams);

    }

    /**
     * 分享取消
     */
    @Override
    public void onCancel() {
        super.onCancel();
        HashMap<String, String> statParams = new HashMap<>();
        statParams.put("show_type", "3");
        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent("trans_h_toast_fail_share_cancel_sw", statParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted in onCreate and released in onDestroy, so the count reflects instances created
        // and not yet destroyed.
        openInstanceCount += 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        openInstanceCount -= 1;
    }

    /**
     * 分享失败回调
     */
    @Override
    public void onError(UiError uiError) {
        super.onError(uiError);
        // This is the EventReporter imported from app.stats, not the fully qualified one used for
        // the toast events.
        EventReporter.reportShareFail();
        HashMap<String, String> statParams = new HashMap<>();
        statParams.put("show_type", "3");
        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent("trans_h_toast_fail_share_fail_sw", statParams);

    }

    /**
     * 登录错误回调
     */
    @Override
    public void onLoginError(ErrorInfo errInfo) {
        super.onLoginError(errInfo);
        HashMap<String, String> statParams = new HashMap<>();
        statParams.put("show_type", "3");
        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent("trans_h_toast_fail_login_fail_sw", statParams);
    }
}
