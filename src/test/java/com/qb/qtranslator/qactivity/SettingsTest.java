package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.PrivacySettingActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
