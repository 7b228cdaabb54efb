package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.PrivacySettingActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.feedback.TuCaoFeedbackActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import feedback.FeedbackUrlLoader;
import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsOpenAboutAndPrivacyAndFeedbackAsksForLogin() {
        SharedPrefsUtil.getInstance().putString("QT_UID", "");
        SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_NEW_VERSION", true);
        SetActivity set = Robolectric.setupActivity(SetActivity.class);

        View badge = set.findViewById(R.id.new_version_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        set.findViewById(R.id.about_view).performClick();
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(View.INVISIBLE, badge.getVisibility());

        set.findViewById(R.id.privacy_setting_layout).performClick();
        assertEquals(PrivacySettingActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // Feedback with no user asks to log in first.
        set.findViewById(R.id.feedback_view).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cb_agree));
    }

    @Test
    public void aboutShowsTheVersionAndOpensLogUpload() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(VersionUtil.getVersionName(), ((TextView) about.findViewById(R.id.version_id)).getText().toString());
        about.findViewById(R.id.upload_log_button).performClick();
        assertEquals("com.qb.qtranslator.uploadlog.UploadLogActivity",
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** A signed-in user's help-and-feedback entry opens the feedback page with the server-signed data. */
    @Test
    public void feedbackOfASignedInUserOpensTheSignedFeedbackPage() throws Exception {
        RestApi api = RestApi.start();
        try {
            SharedPrefsUtil.getInstance().putString("QT_UID", "u1");
            SharedPrefsUtil.getInstance().putString("AISEE_DATA", "");
            SetActivity set = Robolectric.setupActivity(SetActivity.class);
            set.findViewById(R.id.feedback_view).performClick();
            Intent page = null;
            for (int i = 0; i < 250 && page == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                page = shadowOf(set).getNextStartedActivity();
            }
            assertEquals(TuCaoFeedbackActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra("qturl");
            assertTrue(url, url.matches(java.util.regex.Pattern.quote(FeedbackUrlLoader.getBaseUrl() + "data=u1") + ".+&sign=[0-9a-f]{32}"));
            TuCaoFeedbackActivity feedback = Robolectric.buildActivity(TuCaoFeedbackActivity.class, page).setup().get();
            assertEquals(url, shadowOf(((WebView) feedback.findViewById(R.id.wv_tucao)).getView()).getLastLoadedUrl());
        } finally {
            api.stop();
        }
    }
}
