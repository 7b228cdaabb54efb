/*
 * Bridge web view screen that limits how many copies of itself stack up and reports analytics
 * after inherited bridge actions. Each instance counts itself into a static counter in onCreate
 * and out in onDestroy, and navigateToUrl uses that count to choose between starting a new copy
 * and loading into the current web view. The share, open-page and completion overrides call the
 * parent first, then record an event.
 */
package com.qb.qtranslator.business.postershare;

import android.content.Intent;
import android.os.Bundle;

import com.qb.qtranslator.component.unionbridge.QTBaseBridgeWebView;
import com.tencent.tauth.UiError;

import bridge.JsCallback;

import logging.Logger;

import app.stats.EventReporter;

/**
 * 分享海报H5页面
 */
public class PlaybillWebViewActivity extends QTBaseBridgeWebView {
    private static int activeInstances = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstances++;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstances--;
    }

    @Override
    protected void navigateToUrl(String url) {
        // With four live copies a fifth is started; with five, the URL loads in place, so this
        // path never starts a sixth.
        if (activeInstances < 5) {
            Intent intent = new Intent(this, PlaybillWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            Logger.log("OpenUrl===open play bill webView", "PlaybillWebViewActivity.java", "openUrlAction", 68);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void openPage(String url, JsCallback shareCallback) {
        super.openPage(url, shareCallback);
        com.qb.qtranslator.qutil.EventReporter.getInstance().trackSimpleEvent(com.qb.qtranslator.qutil.EventReporter.posterWriteClickInH5);
    }

    @Override
    public void onComplete(Object o) {
        super.onComplete(o);
        com.qb.qtranslator.qutil.EventReporter.getInstance().trackSimpleEvent(com.qb.qtranslator.qutil.EventReporter.sharePosterSuccessInH5);
    }

    @Override
    public void onError(UiError uiError) {
        super.onError(uiError);
        EventReporter.reportShareFail();
    }

    @Override
    public void shareBridge(String url, JsCallback shareCallback) {
        super.shareBridge(url,shareCallback);
        com.qb.qtranslator.qutil.EventReporter.getInstance().trackSimpleEvent(com.qb.qtranslator.qutil.EventReporter.posterH5PageShareClickEvent);
    }
}
