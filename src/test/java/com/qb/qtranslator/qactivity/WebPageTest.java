/*
 * Checks both ways the web view activity shows content. With a url extra, it loads that address,
 * turns on JavaScript, shows the textStr extra in its title bar and finishes when close is tapped.
 * With only an html extra, it loads that markup as data. Both tests read what the activity did
 * through Robolectric's web view shadow.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void opensTheUrlUnderItsTitleAndCloses() {
        // The intent AboutActivity builds.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:8080/intro/index.html")
                .putExtra("textStr", "Intro");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        BridgeWebView web = activity.findViewById(R.id.webview);
        // getView() gives the underlying WebView, whose shadow records the last address passed to
        // loadUrl.
        assertEquals("http://127.0.0.1:8080/intro/index.html", shadowOf(web.getView()).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("Intro", ((TextView) activity.findViewById(R.id.webview_title)).getText().toString());

        activity.findViewById(R.id.webview_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsHtmlWhenThereIsNoUrl() {
        Intent intent = new Intent().putExtra("html", "<p>hello</p>");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        BridgeWebView web = activity.findViewById(R.id.webview);
        // The html path goes through loadDataWithBaseURL, so the markup is in that call's data
        // field and not in a loaded URL.
        assertEquals("<p>hello</p>", shadowOf(web.getView()).getLastLoadDataWithBaseURL().data);
    }
}
