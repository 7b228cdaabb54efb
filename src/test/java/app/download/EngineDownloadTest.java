/*
 * Exercises two ProgressDownloader classes, the app's and the SDK's, against a local file host
 * that serves a 300,000-byte random model and records each Range header it receives. A stopped
 * download is simulated by writing a partial file and storing its offset under the file name plus
 * _start_point, and in some cases a Last-Modified value under _last_modify. The tests check the
 * resumed range and a restart from zero when the stored date belongs to an older model. They also
 * check failure on a missing URL or an unwritable path, and that the launch's engine config yields
 * a URL that downloads.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.offline.OfflineEnginePrefs;
import com.qb.qtranslator.MainActivity;
import stubserver.FileHost;
import stubserver.RestApi;
import stubserver.rest.TranslatorConfigHandler;

/** A large file (an offline engine model) fetched by ProgressDownloader, and a stopped download taken up again. */
@RunWith(RobolectricTestRunner.class)
public class EngineDownloadTest {
    /**
     * Local file host; put registers bytes at a path and returns their URL, and ranges lists the
     * Range headers received, in order.
     */
    private FileHost host;
    private final byte[] model = new byte[300_000];

    @Before
    public void start() throws Exception {
        host = FileHost.start();
        // Fixed seed 7 gives the same bytes on every run, so a failure reproduces.
        new Random(7).nextBytes(model);
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Waits until a download reports its end into end, and returns it. */
    private static String awaitEnd(StringBuffer end) throws InterruptedException {
        // Up to 250 turns of 20 ms, about five seconds; on timeout the empty string is returned,
        // so the caller's assertEquals shows what was expected. StringBuffer is synchronized, in
        // case the listener appends from another thread.
        for (int i = 0; i < 250 && end.length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return end.toString();
    }

    /** Downloads into file; returns "done" or "failed" once one is reported. */
    private static String download(Application app, String url, File file) throws Exception {
        StringBuffer end = new StringBuffer();
        new ProgressDownloader(app, url, file, new DownloadListener2() {
            @Override
            public void onFailure2() {
                end.append("failed");
            }

            @Override
            public void onStart(long totalSize) {
            }

            @Override
            public void onProgress(long progress, boolean finished) {
                // Only the progress call flagged finished counts as the end; intermediate progress
                // is ignored.
                if (finished) {
                    end.append("done");
                }
            }
        }).download();
        return awaitEnd(end);
    }

    @Test
    public void engineModelIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "engine.bin");
        assertEquals("done", download(app, host.put("/engine.bin", model), file));
        assertArrayEquals(model, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void stoppedDownloadGoesOnFromItsSavedOffset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "engine2.bin");
        // what a paused download leaves: the bytes so far and its offset in the prefs
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            // The model's own first 120,000 bytes, so resuming from that offset must rebuild the
            // whole model byte for byte.
            part.write(Arrays.copyOf(model, 120_000));
        }
        // 120,000 is the offset the next request should start from.
        new DownloadPrefs(app).putLong("engine2.bin_start_point", 120_000);

        assertEquals("done", download(app, host.put("/engine2.bin", model), file));
        // The last Range header sent; bytes=120000- asks for everything from the saved offset to
        // the end.
        assertEquals("bytes=120000-", host.ranges.get(host.ranges.size() - 1));
        assertArrayEquals(model, Files.readAllBytes(file.toPath()));
        // a finished download leaves no resume state (cleared on the download's thread)
        DownloadPrefs prefs = new DownloadPrefs(app);
        // Up to 50 turns of 20 ms, because done can be reported before the saved offset is reset
        // to 0.
        for (int i = 0; i < 50 && prefs.getLong("engine2.bin_start_point") != 0L; i++) {
            Thread.sleep(20);
        }
        assertEquals(0L, prefs.getLong("engine2.bin_start_point"));
    }

    @Test
    public void aModelChangedOnTheServerSinceThePauseIsFetchedAgainFromItsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "engine3.bin");
        // a paused download of an older model: its first bytes, offset and Last-Modified
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            // Zeros rather than the model's bytes, so a resume that kept them would fail the array
            // check.
            part.write(new byte[120_000]);
        }
        new DownloadPrefs(app).putLong("engine3.bin_start_point", 120_000);
        new DownloadPrefs(app).putString("engine3.bin_last_modify", "Thu, 01 Jan 2015 00:00:00 GMT");

        assertEquals("done", download(app, host.put("/engine3.bin", model), file));
        // bytes=0- shows the saved offset was dropped and the file fetched whole.
        assertEquals("bytes=0-", host.ranges.get(host.ranges.size() - 1));
        assertArrayEquals(model, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aMissingModelFailsInsteadOfFinishing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is registered only to get a URL on the host; renaming the path makes it point
        // at nothing.
        String url = host.put("/other.bin", model).replace("other", "missing");
        assertEquals("failed", download(app, url, new File(app.getFilesDir(), "missing.bin")));
    }

    @Test
    public void aModelThatCannotBeWrittenFailsInsteadOfStayingLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The parent folder does not exist, so the file cannot be written.
        File file = new File(app.getFilesDir(), "no-such-folder/engine5.bin");
        assertEquals("failed", download(app, host.put("/engine5.bin", model), file));
    }

    /** Downloads into file with the SDK's ProgressDownloader; returns "done" or "failed" once one is reported. */
    private static String sdkDownload(Application app, String url, File file) throws Exception {
        StringBuffer end = new StringBuffer();
        new com.tencent.translator.module.download.ProgressDownloader(app, url, file,
                new com.tencent.translator.module.download.ProgressDownLoadListener() {
            @Override
            public void downloadFail() {
                end.append("failed");
            }

            @Override
            public void onPreExecute(long contentLength) {
            }

            @Override
            public void update(long bytesRead, boolean isDone) {
                if (isDone) {
                    end.append("done");
                }
            }
        }).download();
        return awaitEnd(end);
    }

    @Test
    public void theSdksPausedModelChangedOnTheServerIsFetchedAgainFromItsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "engine4.bin");
        // The same paused state as in the app's downloader case, kept through the SDK's own
        // DownloadFileInfo store under the same key names.
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            part.write(new byte[120_000]);
        }
        com.tencent.translator.module.download.DownloadFileInfo info =
                new com.tencent.translator.module.download.DownloadFileInfo(app);
        info.saveLongValue("engine4.bin_start_point", 120_000);
        info.saveStringValue("engine4.bin_last_modify", "Thu, 01 Jan 2015 00:00:00 GMT");

        assertEquals("done", sdkDownload(app, host.put("/engine4.bin", model), file));
        assertArrayEquals(model, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void theSdksMissingModelFailsInsteadOfFinishing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = host.put("/other.bin", model).replace("other", "missing");
        assertEquals("failed", sdkDownload(app, url, new File(app.getFilesDir(), "missing2.bin")));
    }

    /** The launch learns the offline engines from the engine config; the one listed downloads. */
    @Test
    public void theLaunchsEngineListNamesAModelThatDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An engine entry for zh-en, version 3, whose url points at the model on the file host.
        TranslatorConfigHandler.ENGINES.add(new JSONObject().put("platform", "android").put("langpair", "zh-en")
                .put("version", "3").put("fileSize", model.length).put("url", host.put("/zh-en.bin", model)));
        RestApi api = RestApi.start();
        OfflineEnginePrefs prefs = new OfflineEnginePrefs(app);
        try {
            // Launching MainActivity fetches the engine config; the loop waits until the URL for
            // zh-en is stored.
            Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 250 && prefs.getString("zh-en").isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            api.stop();
        }
        // getServerValue gives the listed version, and getString the URL that is then downloaded.
        assertEquals("3", prefs.getServerValue("zh-en"));
        File file = new File(app.getFilesDir(), "zh-en.bin");
        assertEquals("done", download(app, prefs.getString("zh-en"), file));
        assertArrayEquals(model, Files.readAllBytes(file.toPath()));
    }
}
