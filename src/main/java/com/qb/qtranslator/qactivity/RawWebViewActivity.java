/*
 * Shows a title and a WebView that displays either a URL or an inline HTML string, both passed as
 * intent extras. onCreate copies the extras into fields, then setupWebView applies settings, loads
 * the content and wires up the back button and downloads. Back, by button or key, closes the
 * activity instead of walking the page history.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class RawWebViewActivity extends Activity {

    private String title;

    /**
     * Starts empty, but Bundle.getString sets it to null when the extra is absent, which is why
     * setupWebView checks for null.
     */
    private String url = "";

    private String html = "";

    private void setupWebView() {
        TextView tv_title = (TextView) findViewById(2131297133);

        ImageButton ib_back = (ImageButton) findViewById(2131297131);
        WebView wv_web = (WebView) findViewById(2131297134);
        WebSettings ws_setting = wv_web.getSettings();

        ws_setting.setUseWideViewPort(true);
        ws_setting.setLoadWithOverviewMode(true);
        ws_setting.setJavaScriptEnabled(true);
        ws_setting.setDomStorageEnabled(true);
        ws_setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws_setting.setAllowFileAccess(true);
        ws_setting.setDatabaseEnabled(true);
        ws_setting.setUseWideViewPort(true);

        tv_title.setText(title);

        // A non-empty URL takes priority over HTML; when both are empty the WebView stays blank.
        if (this.url != null && this.url.length() > 0) {
            wv_web.loadUrl(this.url);
        }else if (this.html != null && this.html.length() > 0) {
            wv_web.loadDataWithBaseURL(null, this.html, "text/html", "UTF-8", null);
        }

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RawWebViewActivity.this.finish();
            }
        });

        // Downloads are not saved in the app; the URL is handed to any app that accepts a
        // browsable VIEW intent.
        wv_web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));
                RawWebViewActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492941);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the bundle is null and getString throws; the empty catch keeps the
        // initial field values so setupWebView still runs.
        try {
            this.title = bundle.getString("textStr");
            this.url = bundle.getString("url");
            this.html = bundle.getString("html");
        } catch (Exception exception) {
        }
        setupWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key instead of calling WebView.goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
