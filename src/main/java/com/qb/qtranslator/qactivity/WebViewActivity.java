/*
 * Shows a titled web page in a BridgeWebView whose settings come from the Tencent X5 SDK. onCreate
 * reads the title, a URL and inline HTML from the intent extras, then initWebView applies settings
 * and loads the URL if one is given, otherwise the HTML. The close button and the Back key both
 * remove the activity from ActivityStack and finish it.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qb.qtranslator.R;
import com.tencent.smtt.sdk.WebSettings;

import stack.ActivityStack;

public class WebViewActivity extends Activity {

    /**
     * Start as empty strings so that, if reading the extras fails, both load checks fail and
     * nothing is loaded.
     */
    private String url = "";
    private String title;
    private String html = "";

    private void initWebView(){
        TextView titleTextView = findViewById(R.id.webview_title);
        ImageButton backbutton = findViewById(R.id.webview_close);
        BridgeWebView webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Disables the HTTP cache so each visit fetches the page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        titleTextView.setText(title);
        // A non-empty URL wins; the HTML extra is used only when the URL is null or empty.
        if (url != null && url.length() > 0){
            webview.loadUrl(url);
        }else if (html != null && html.length() > 0){
            // The null base URL means the HTML is loaded with no page origin for resolving
            // relative links.
            webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * Deregisters before finishing so ActivityStack no longer holds this activity.
     */
    private void closeActivity(){
        ActivityStack.getInstance().removeActivity(ActivityStack.WEB_VIEW_ACTIVITY);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qactivity_webview);
        Bundle b = this.getIntent().getExtras();
        // Any exception here, such as missing extras, is swallowed; the fields not yet read keep
        // their initial values and the view is still built.
        try {
            title = b.getString("textStr");
            url = b.getString("url");
            html = b.getString("html");
        }catch (Exception e){}
        initWebView();
        ActivityStack.getInstance().addActivity(ActivityStack.WEB_VIEW_ACTIVITY,this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
