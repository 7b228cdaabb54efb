/*
 * Checks the update flow from the about screen against the RestApi stub, which is started before
 * and stopped after each test. checkForUpdates taps the check row and waits for the version
 * dialog, which must offer 2.0.0. One test cancels the dialog. The other confirms it, runs the
 * UpdateService the OK button started, waits for the install intent, and compares the downloaded
 * file with the bytes the stub serves.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qupdate.UpdateService;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    /**
     * Assigned in start and stopped in stop, so each test gets its own stub.
     */
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Opens the about screen, taps check for updates, and returns the latest dialog once it has
     * the version title; the title must read "Version 2.0.0".
     */
    private static Dialog checkForUpdates() throws InterruptedException {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.check_update_layout).performClick();
        TextView title = null;
        // Up to 250 rounds of 20 ms. A missing dialog, or one without the title view, leaves title
        // null, and the loop goes on.
        for (int i = 0; i < 250 && title == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            title = latest == null ? null : latest.findViewById(R.id.tv_dialog_version_check_title);
        }
        assertEquals("Version 2.0.0", title.getText().toString());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkingForUpdatesOffersTheNewerReleaseAndCancelSkipsIt() throws Exception {
        Dialog dialog = checkForUpdates();
        // The offer also sets KEY_HAS_NEW_VERSION, the flag that makes the settings badge visible.
        assertTrue(SharedPrefsUtil.getInstance().getBoolean("KEY_HAS_NEW_VERSION"));

        dialog.findViewById(R.id.tv_dialog_version_check_cancel).performClick();
        // Cancel records the offered version under KEY_SKIP_CHECK_VERSION.
        assertEquals("2.0.0", SharedPrefsUtil.getInstance().getString("KEY_SKIP_CHECK_VERSION"));
    }

    @Test
    public void okDownloadsTheReleaseWithProgressAndStartsItsInstall() throws Exception {
        byte[] apk = "release 2.0.0 package".getBytes(StandardCharsets.UTF_8);
        // The stub serves these bytes at the download path, so the saved file can be compared with
        // them byte for byte.
        RestApi.FILES.put("api.app.example/download/2.0.0.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        checkForUpdates().findViewById(R.id.tv_dialog_version_check_ok).performClick();

        // the service the OK button started, run as Android would
        Intent started = shadowOf(app).getNextStartedService();
        // The OK tap only records the service start. The test builds UpdateService from that
        // intent itself and calls create and then onStartCommand, with flags 0 and start id 1.
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The cast expects the latest dialog after the service starts to be a ProgressDialog; it
        // is kept so its final state can be read once the download is done.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

        Intent install = null;
        // Polls for up to 250 rounds of 20 ms, skipping any started activity whose action is not
        // ACTION_VIEW, until the install intent appears.
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            install = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        }
        // The download is saved as the version plus .apk at the root of external storage, and the
        // install intent must point at that file with the package-archive MIME type.
        File file = new File(Environment.getExternalStorageDirectory(), "2.0.0.apk");
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // After the install starts, the progress bar ends at 100 and the progress dialog is
        // dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }
}
