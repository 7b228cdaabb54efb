/*
 * Covers the environment-switch screen and FileUtil.copyDir. The first test taps the legacy-domain
 * option and opens a typed URL, checking the stored switch value and the intent for the bridge web
 * view. The second test copies from a backup folder that does not exist and checks that the
 * existing database file stays in place.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.component.unionbridge.QTBaseBridgeWebView;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestSwitchTest {

    @Test
    public void switchesTheServerAndOpensATypedPageInTheBridgeHost() {
        TestSwitchActivity activity = Robolectric.buildActivity(TestSwitchActivity.class).setup().get();

        activity.findViewById(R.id.text_env_legacy_domain).performClick();
        // The legacy option stores 1 under KEY_SWITCH_TEST.
        assertEquals(1, SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST"));

        ((EditText) activity.findViewById(R.id.edit_web_url)).setText("http://127.0.0.1:8080/page.html");
        // The typed address is passed unchanged in the url extra of the intent started for
        // QTBaseBridgeWebView.
        activity.findViewById(R.id.text_show_web_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QTBaseBridgeWebView.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/page.html", started.getStringExtra("url"));
    }

    @Test
    public void restoringFromAMissingBackupKeepsTheDatabases() throws Exception {
        // A fresh temp directory holds only databases/app.db, so root/backup/db does not exist.
        File root = Files.createTempDirectory("restore").toFile();
        File db = new File(root, "databases/app.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[]{1, 2, 3});

        // copyDir returns false for the missing source, and the target's file must still be there
        // afterwards.
        assertFalse(FileUtil.copyDir(new File(root, "backup/db").getPath(), db.getParent()));
        assertTrue(db.exists());
    }
}
