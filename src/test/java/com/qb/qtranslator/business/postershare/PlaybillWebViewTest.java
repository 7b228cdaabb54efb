/*
 * Opens the poster web page and drives its bridge through the PageBridge helpers. An openPage call
 * named poster must start the poster editor with the source text and activity id it was given. An
 * openUrl call must start another PlaybillWebViewActivity with the new URL as its url extra.
 */
package com.qb.qtranslator.business.postershare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.PageBridge;
import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybillWebViewTest {

    @Test
    public void thePosterPageOpensTheEditorAndItsLinksStackAnotherPosterPage() throws Exception {
        // The intent the home list's poster card builds.
        String url = "https://activity.example/poster/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybillWebViewActivity.class)
                .putExtra("title", "Poster").putExtra("desc", "d").putExtra("url", url).putExtra("shareTitle", "s");
        PlaybillWebViewActivity page = Robolectric.buildActivity(PlaybillWebViewActivity.class, intent).setup().get();
        // The helper returns the page's bridge web view, which is then checked for the URL it
        // loaded.
        BridgeWebView web = PageBridge.loaded(page, R.id.main_web_view);
        assertEquals(url, shadowOf(web.getView()).getLastLoadedUrl());

        // Only the source text and activity id extras are checked, though the call also passes the
        // target text and both language codes.
        PageBridge.call(web, "openPage", "{\"name\":\"poster\",\"activityId\":\"7\",\"sourceText\":\"hello\","
                + "\"targetText\":\"你好\",\"source\":\"en\",\"target\":\"zh\"}", null);
        Intent editor = shadowOf(page).getNextStartedActivity();
        // The editor is matched by its fully qualified class name given as a string.
        assertEquals("com.qb.qtranslator.business.postershare.PosterShareActivity", editor.getComponent().getClassName());
        assertEquals("hello", editor.getStringExtra("extra_source_text"));
        assertEquals("7", editor.getStringExtra("extra_activity_id"));

        PageBridge.call(web, "openUrl", "{\"url\":\"https://activity.example/poster/2.html\"}", null);
        Intent next = shadowOf(page).getNextStartedActivity();
        // A link opened from the page starts a new instance of this same activity rather than
        // loading inside the current web view.
        assertEquals(PlaybillWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://activity.example/poster/2.html", next.getStringExtra("url"));
    }
}
