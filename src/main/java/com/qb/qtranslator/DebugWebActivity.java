/*
 * Shows a bundled HTML page from the app's assets in a TranslatorWebView with its JS bridge
 * enabled. onCreate inflates the layout, turns on JavaScript, DOM storage, database storage and
 * file access in the view's WebSettings, disables caching, and loads the asset URL last so the
 * page loads under those settings.
 */
package com.qb.qtranslator;

import android.os.Bundle;

import com.qb.qtranslator.qwebview.base.TranslatorWebView;
import com.tencent.smtt.sdk.WebSettings;

import translate2.BaseActivity;

/**
 * Debug WebView 活动
 */
public class DebugWebActivity extends BaseActivity {
    private TranslatorWebView webView;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_web);

        webView = findViewById(R.id.gameView);
        url = "file:///android_asset/debug_webview/index.html";
        webView.enableJsBridge(true);

        WebSettings gameSettings = webView.getSettings();
        gameSettings.setUseWideViewPort(true);
        gameSettings.setLoadWithOverviewMode(true);
        gameSettings.setJavaScriptEnabled(true);
        gameSettings.setDomStorageEnabled(true);
        // With LOAD_NO_CACHE, each load reads the page afresh instead of from cache.
        gameSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //打开file协议
        gameSettings.setAllowFileAccess(true);
        //存储
        gameSettings.setDatabaseEnabled(true);

        //自适应分辨率
        gameSettings.setUseWideViewPort(true);


        webView.loadUrl(url);

    }
}
