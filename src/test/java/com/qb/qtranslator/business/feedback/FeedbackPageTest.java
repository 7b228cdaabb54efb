/*
 * Opens the feedback activity with a qturl extra and reads back what its web view loaded. A URL
 * built on the feedback base is loaded unchanged, and a javascript: URL leaves nothing loaded.
 */
package com.qb.qtranslator.business.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qb.qtranslator.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feedback.FeedbackUrlLoader;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {

    /**
     * Returns the last URL loaded by the inner view of the feedback web view, or null when the
     * activity loaded nothing.
     */
    private static String loaded(String qturl) {
        // The intent the settings screen builds once the feedback data is signed.
        Intent intent = new Intent().putExtra("qturl", qturl);
        TuCaoFeedbackActivity activity = Robolectric.buildActivity(TuCaoFeedbackActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_tucao);
        return shadowOf(web.getView()).getLastLoadedUrl();
    }

    @Test
    public void opensTheSignedFeedbackPageAndNothingElse() {
        String url = FeedbackUrlLoader.getBaseUrl() + "data=abc&sign=0f";
        assertEquals(url, loaded(url));
        // A null result means the activity made no load at all for this extra.
        assertNull(loaded("javascript:alert(1)"));
    }
}
