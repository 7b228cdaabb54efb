/*
 * Covers AppDictionaryDetailsActivity's two web views, the dictionary page and the offline page it
 * falls back to. Each test builds the intent with url, srcText, title and showSearchBar extras,
 * then advances the main looper 300 ms so work delayed during start-up runs. It then drives the
 * page's WebViewClient by hand, since Robolectric's WebView loads nothing. The first test reports
 * a load error and checks the offline asset page; the second feeds a bridge message through
 * shouldOverrideUrlLoading and checks that the opened link replaces the page, the title and the
 * search bar.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import org.json.JSONObject;

import app.config.RequestData;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDetailPageTest {

    @Test
    public void showsTheWordsPageAndTheOfflinePageWhenItFails() {
        // The intent the common-words list builds for a word.
        String url = RequestData.getDictDetailUrl(RequestData.buildSign("apple"));
        Intent intent = new Intent().putExtra("url", url).putExtra("srcText", "apple")
                .putExtra("title", "Dictionary").putExtra("showSearchBar", false);
        AppDictionaryDetailsActivity activity = Robolectric.buildActivity(AppDictionaryDetailsActivity.class, intent)
                .setup().get();
        // Without this idle, messages posted with a delay during setup would not have run when the
        // loaded URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        BridgeWebView page = activity.findViewById(R.id.appdictionary_details_webview);
        ShadowWebView shadow = shadowOf(page.getView());
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("Dictionary", ((TextView) activity.findViewById(R.id.titlebar_text)).getText().toString());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; reporting it through the client the activity
        // installed is what brings up the offline view.
        shadow.getWebViewClient().onReceivedError(page.getView(), -2, "offline", url);
        BridgeWebView offline = activity.findViewById(R.id.offline_webview);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals("file:///android_asset/offline/page/dict-offline.html",
                shadowOf(offline.getView()).getLastLoadedUrl());
    }

    @Test
    public void aLinkOnThePageOpensUnderItsTitleAndHidesTheSearchBar() throws Exception {
        // The intent a translation's dictionary card builds.
        String url = RequestData.getDictDetailUrl("apple");
        Intent intent = new Intent().putExtra("url", url).putExtra("srcText", "apple")
                .putExtra("title", "Search").putExtra("showSearchBar", true);
        AppDictionaryDetailsActivity activity = Robolectric.buildActivity(AppDictionaryDetailsActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BridgeWebView page = activity.findViewById(R.id.appdictionary_details_webview);
        ShadowWebView shadow = shadowOf(page.getView());
        // The finished callback is raised by hand, and only after it is the search bar's
        // visibility checked, with showSearchBar true.
        shadow.getWebViewClient().onPageFinished(page.getView(), url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appdictionary_serchbar_edittext).getVisibility());

        // The page's WebViewJavascriptBridge.callHandler("openUrl", ...).
        String call = new JSONObject().put("handlerName", "openUrl")
                .put("data", "{\"url\":\"http://127.0.0.1:8080/phrase.html\",\"title\":\"Phrase\"}").toString();
        shadow.getWebViewClient().shouldOverrideUrlLoading(page.getView(), "yy://message/" + Uri.encode(call));
        // The handler's effects are checked only after the main looper has run what it posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://127.0.0.1:8080/phrase.html", shadow.getLastLoadedUrl());
        assertEquals("Phrase", ((TextView) activity.findViewById(R.id.titlebar_text)).getText().toString());
        // Once a link is opened the search bar is gone, although this intent asked to show it.
        assertEquals(View.GONE, activity.findViewById(R.id.appdictionary_serchbar_edittext).getVisibility());
    }
}
