/*
 * Displays a web page whose address arrives in the "url" extra. The WebView has JavaScript, DOM
 * storage and database storage enabled, and file access disabled.
 */
package com.qb.qtranslator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewDisplayActivity extends Activity
{
    private String url = "";
    private String htmlContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);

        try {
            // A missing extra yields null, which the check before loading treats the same as an
            // empty string.
            url = this.getIntent().getStringExtra("url");
        } catch (Exception e) {

        }


        WebView webview = (WebView) this.findViewById(R.id.lawebview_webview);

        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // Each load goes to the network instead of using the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(false);

        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);

    	
    	webSettings.setUseWideViewPort(true);

		// Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
		// while blocking others.
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        if (url != null && url.length() > 0) {
            webview.loadUrl(url);
        } else {
            // With no usable url, the inline HTML string is loaded if it is non-empty. With
            // neither, the WebView stays blank.
            if (htmlContent.length() > 0) {
                webview.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
            }
        }
    }
}
