/*
 * Walks the log upload flow from the About screen to a diagnosis server object created for each
 * test. startServer creates the server for the app package and key and passes the key and
 * environment to the app through system properties. It also points TraceReporter's report URL at
 * the server; stopServer closes it and clears the properties. The test opens UploadLogActivity
 * from About's button, picks the start hour in the bottom dialog, types a description and submits.
 * It polls the view model until UploadSuccess and then opens the zip of the single finished
 * upload.
 */
package com.qb.qtranslator.uploadlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.AboutActivity;
import com.tencent.tddiag.proguard.TraceReporter;
import com.tencent.tddiag.server.DiagStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import app.logupload.UploadLogViewModel;
import app.logupload.UploadState;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    /**
     * Created in startServer and closed in stopServer, one per test.
     */
    private DiagStandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new DiagStandInServer("com.qb.qtranslator", "key-1");
        // These properties are cleared in stopServer, so no later test inherits them.
        System.setProperty("qtranslator.diagAppKey", "key-1");
        System.setProperty("qtranslator.diagEnvironment", server.environment());
        // The report URL is the server's environment address with kv appended.
        TraceReporter.INSTANCE.setReportUrl(server.environment() + "kv");
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("qtranslator.diagAppKey");
        System.clearProperty("qtranslator.diagEnvironment");
    }

    @Test
    public void aboutsLogUploadSendsTodaysLogsToTheDiagnosisService() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.upload_log_button).performClick();
        // The upload page is built from the intent About's button started, so it receives whatever
        // extras About put on it.
        UploadLogActivity page = Robolectric.buildActivity(UploadLogActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about.getString(R.string.app_upload_log_str),
                ((TextView) page.findViewById(R.id.fifth_label)).getText().toString());

        // The start hour is picked in the bottom dialog: hours 0 to 23, confirm closes it.
        page.findViewById(R.id.option_row_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog shown most recently, which here is the picker opened
        // by the row click.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.setting_upload_start_time),
                ((TextView) picker.findViewById(R.id.fifth_label)).getText().toString());
        assertEquals(23, ((NumberPicker) picker.findViewById(R.id.picker)).getMaxValue());
        // The title view confirms the choice; with the picker left at its first value, hour 0 is
        // shown as 00:00.
        picker.findViewById(R.id.title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertEquals("00:00", ((TextView) page.findViewById(R.id.fourth_label)).getText().toString());

        ((EditText) page.findViewById(R.id.input_text)).setText("app froze");
        shadowOf(Looper.getMainLooper()).idle();
        // The counter shows the typed length over the limit: "app froze" is 9 characters, so it
        // reads 9/100.
        assertEquals("9/100", ((TextView) page.findViewById(R.id.third_label)).getText().toString());
        // Tapping the title view submits the upload.
        page.findViewById(R.id.title_view).performClick();

        // Asking a ViewModelProvider with the page as owner returns the page's own view model
        // instance.
        UploadLogViewModel model = new ViewModelProvider(page).get(UploadLogViewModel.class);
        // At most 300 rounds of a 50 ms sleep plus a looper idle, about 15 s of polling.
        for (int i = 0; i < 300 && model.getState().getValue() != UploadState.UploadSuccess; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(UploadState.UploadSuccess, model.getState().getValue());
        assertEquals(View.GONE, page.findViewById(R.id.toolbar_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.compose_view).getVisibility());
        // The id shown is the one the service filed the app's log files under: the log the app
        // writes into its log folder (prefix qbmp), holding this upload's own line.
        assertEquals(1, server.finished.size());
        assertEquals(model.getLogId().getValue(), server.finished.get(0).label);
        // The finished upload's zip must have qbmp.log as its first entry, and that entry must
        // hold the line the view model logged for this upload.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.finished.get(0).zip))) {
            assertEquals("qbmp.log", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("UploadLogViewModel.kt:145 requestUploadLog: upload app log from"));
        }
    }
}
