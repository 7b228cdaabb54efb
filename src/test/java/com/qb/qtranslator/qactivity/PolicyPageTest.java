/*
 * Exercises RawWebViewActivity with either a url or an html extra plus a title in textStr. It
 * checks what the WebView loads, that the back view finishes the screen, and that a download
 * becomes an ACTION_VIEW intent. A last test follows AboutActivity's privacy and terms entries
 * into their pages and compares all the text shown with the expected string resources, gathered by
 * shown.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qb.qtranslator.AboutActivity;
import com.qb.qtranslator.PrivacyActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyPageTest {

    /** The intent PrivacySettingActivity.openWebPage builds. */
    private static Activity open(String key, String value) {
        // The bundle carries one content key, either url or html, and always the title Privacy.
        Bundle data = new Bundle();
        data.putString(key, value);
        data.putString("textStr", "Privacy");
        Intent intent = new Intent().putExtras(data);
        return Robolectric.buildActivity(RawWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePolicyPageUnderItsTitleAndBackCloses() {
        Activity activity = open("url", "http://127.0.0.1:8080/policy.html");
        // The web view, the title and the back view are looked up by raw resource ids.
        WebView web = activity.findViewById(0x7f09036e);
        assertEquals("http://127.0.0.1:8080/policy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy", ((TextView) activity.findViewById(0x7f09036d)).getText().toString());

        activity.findViewById(0x7f09036b).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsHtmlWithoutUrlAndHandsDownloadsToTheBrowser() {
        Activity activity = open("html", "<p>terms</p>");
        WebView web = activity.findViewById(0x7f09036e);
        // Only the data passed to loadDataWithBaseURL is compared, not its base URL or MIME type.
        assertEquals("<p>terms</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // The listener is called the way a WebView would call it: a URL, an empty user agent and
        // content disposition, a PDF MIME type and length 1.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:8080/a.pdf", "", "", "application/pdf", 1);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8080/a.pdf", browser.getDataString());
    }

    /**
     * The dump is depth-first: each TextView becomes one line ending in a newline, and non-text
     * leaves add nothing.
     */
    private static String shown(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // The instanceof check sits in the loop condition, so a leaf that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void theAboutScreensPrivacyAndTermsEntriesOpenPagesShowingTheirText() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.privacy).performClick();
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // Exactly two TextViews are expected under the content root, the title and then the body,
        // each followed by a newline.
        assertEquals(privacy.getString(R.string.app_privacy_title) + "\n" + privacy.getString(R.string.app_privacy) + "\n",
                shown(privacy.findViewById(android.R.id.content)));

        about.findViewById(R.id.terms).performClick();
        Activity terms = Robolectric.buildActivity(TermsActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(terms.getString(R.string.software_agreement) + "\n" + terms.getString(R.string.terms_page_text) + "\n",
                shown(terms.findViewById(android.R.id.content)));
    }
}
