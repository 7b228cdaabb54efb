/*
 * Starts the web display activity with a url extra and checks that the web view loaded exactly
 * that URL and that its settings do not allow file access.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewDisplayTest {

    @Test
    public void loadsTheUrlExtraWithoutFileAccess() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:8080/page.html");
        WebViewDisplayActivity activity = Robolectric.buildActivity(WebViewDisplayActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.lawebview_webview);
        assertEquals("http://127.0.0.1:8080/page.html", shadowOf(web).getLastLoadedUrl());
        // getAllowFileAccess must be false after setup, whatever the loaded URL is.
        assertFalse(web.getSettings().getAllowFileAccess());
    }
}
