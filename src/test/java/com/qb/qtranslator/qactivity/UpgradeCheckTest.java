package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void checkingForUpdatesOffersTheNewerReleaseAndCancelSkipsIt() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.check_update_layout).performClick();
        TextView title = null;
        for (int i = 0; i < 250 && title == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            title = latest == null ? null : latest.findViewById(R.id.tv_dialog_version_check_title);
        }
        assertEquals("Version 2.0.0", title.getText().toString());
        assertTrue(SharedPrefsUtil.getInstance().getBoolean("KEY_HAS_NEW_VERSION"));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_version_check_cancel).performClick();
        assertEquals("2.0.0", SharedPrefsUtil.getInstance().getString("KEY_SKIP_CHECK_VERSION"));
    }
}
