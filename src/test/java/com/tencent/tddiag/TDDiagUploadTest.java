/*
 * Runs TDDiag's file upload end to end against DiagStandInServer, checking the listener's events,
 * what the server stored and the report it received. Before each test the server starts and the
 * trace reporter's URL is pointed at it. Each test then initialises TDDiag with a logger adapter
 * that does nothing, writes a small log file and uploads it. uploadAndWait turns the asynchronous
 * upload into a blocking step by polling the shared event list.
 */
package com.tencent.tddiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.protocol.UploadListener;
import com.tencent.tddiag.server.DiagStandInServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TDDiagUploadTest {
    private DiagStandInServer server;
    /**
     * Listener callbacks can arrive on other threads while the test thread reads the list, so the
     * list is synchronized.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        server = new DiagStandInServer("app-1", "key-1");
        // Report requests go to the server's environment with "kv" appended, which is where the
        // 515 report checked below is collected.
        com.tencent.tddiag.proguard.TraceReporter.INSTANCE.setReportUrl(server.environment() + "kv");
    }

    @After
    public void stopServer() {
        server.close();
    }

    private File logFile(String text) throws Exception {
        // The file is always app.log in the files directory, so that name is also the zip entry
        // name checked later.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private void initialize(String appKey) {
        initialize(appKey, new TDDiagConfig.Builder());
    }

    private void initialize(String appKey, TDDiagConfig.Builder builder) {
        LoggerAdapter logger = new LoggerAdapter() {
            @Override public void log(int level, String tag, String msg, Throwable t) { }
            @Override public void setColorLevel(int level) { }
            @Override public void flushLog() { }
            @Override public List<File> getLogFiles(long start, long end, boolean includeCache) { return null; }
            @Override public String getPubKey() { return null; }
        };
        TDDiagConfig config = builder.setAppId("app-1").setAppKey(appKey)
                .setLoggerAdapter(logger).setEnvironment(server.environment()).build();
        TDDiag.initialize(RuntimeEnvironment.getApplication(), config, true);
    }

    private void uploadAndWait(File file) throws Exception {
        UploadListener listener = new UploadListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(int percent) { }
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onFailure() { events.add("failure"); }
            @Override public void onFailure(int code) { events.add("failure " + code); }
        };
        TDDiag.uploadFiles("feedback", Collections.singletonList(file), "summary", null, listener, false);
        // Waits up to 300 × 50 ms = 15 s. Matching on the list's string form lets "failure 1" from
        // onFailure(int) end the wait too. The main looper is idled each round for callbacks
        // posted there.
        for (int i = 0; i < 300 && !(events.contains("success") || events.toString().contains("failure")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadFilesPutsTheZippedLogsIntoTheBucket() throws Exception {
        initialize("key-1");
        uploadAndWait(logFile("hello log"));

        assertEquals("[start, success]", events.toString());
        assertEquals(1, server.finished.size());
        assertEquals("feedback", server.finished.get(0).label);
        // The finished upload is also reported (report 515 follows the finish request).
        for (int i = 0; i < 100 && !server.reports.contains("515"); i++) {
            // Up to 100 more rounds of 50 ms, because the report can arrive after the listener has
            // already seen success.
            Thread.sleep(50);
        }
        assertTrue(server.reports.toString(), server.reports.contains("515"));
        // The server keeps the uploaded zip bytes, and its first entry must be the log file under
        // its own name and with its content.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.finished.get(0).zip))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("app.log", entry.getName());
            assertEquals("hello log", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aZipLargerThanTheDailyTrafficQuotaIsNotUploaded() throws Exception {
        // With both quota values at 64 bytes, even a one-entry zip is too large. The zip format's
        // fixed headers alone take 30 + 46 + 22 = 98 bytes, before the name "app.log" is stored
        // twice and the data is added.
        initialize("key-1", new TDDiagConfig.Builder().setTrafficQuota(64, 64));
        uploadAndWait(logFile("hello log"));

        assertEquals("[start, failure]", events.toString());
        assertTrue(server.finished.isEmpty());
    }

    @Test
    public void aWrongAppKeyFailsTheUploadAsANetworkError() throws Exception {
        // The server was built with "key-1", so this key does not match.
        initialize("wrong-key");
        uploadAndWait(logFile("hello log"));

        // A listener turns async retry off, so the refused start ends the task with code 1.
        assertEquals("[start, failure 1]", events.toString());
        assertTrue(server.finished.isEmpty());
    }
}
