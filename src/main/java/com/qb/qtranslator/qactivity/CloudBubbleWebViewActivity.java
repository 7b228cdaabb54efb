/*
 * Opens bridge web pages in new copies of itself up to a limit, after which further URLs load in
 * the current view instead. A static count of live instances rises after the base class onCreate
 * and falls after onDestroy. navigateToUrl compares that count against the limit.
 */
package com.qb.qtranslator.qactivity;

import android.content.Intent;
import android.os.Bundle;

import com.qb.qtranslator.component.unionbridge.QTBaseBridgeWebView;

import logging.Logger;

import translate2.CounterHolder;

public class CloudBubbleWebViewActivity extends QTBaseBridgeWebView {

    private static int activeCount = 0;

    @Override
    protected void navigateToUrl(String url) {
        // Example: with four instances alive, a fifth is started with the URL in its "url" extra.
        // With five alive, the URL replaces the page in this instance's webView.
        int appCounter = activeCount;
        if (appCounter < 5) {
            Intent intent = new Intent(CloudBubbleWebViewActivity.this, CloudBubbleWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            Logger.log("OpenUrl===open cloud bubble webView", "CloudBubbleWebViewActivity.java",
                    "openUrlAction", 42);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CounterHolder.value is set to 4 only while it is still 0, and this happens before the
        // base class setup runs.
        int appCounter = CounterHolder.value;
        if (appCounter == 0) {
            CounterHolder.value = 4;
        }

        super.onCreate(savedInstanceState);
        activeCount++;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeCount--;
    }
}
