/*
 * Runs the dubbing screen end to end under Robolectric against local REST and file-host servers,
 * which are started before each test and stopped after it. Media files are made on the fly by the
 * ffmpeg command line, so an ffmpeg binary must be on the PATH. The first test seeds one dubbing
 * item whose URLs point at the file host and opens the activity with its id. It then runs the main
 * looper through each step in turn: playback, the scored reading, compose and upload, and the
 * short share link. The second test calls the merge helper directly with a video and a music file,
 * passing null in the third position.
 */
package com.qb.qtranslator.business.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import domain.DomainUtil;
import media.ffmpeg.FFmpegHelper;
import speechtest.Microphone;
import stubserver.FileHost;
import stubserver.RestApi;
import stubserver.WsGateway;
import stubserver.WupGateway;
import stubserver.rest.ApiShortenjsonHandler;
import stubserver.rest.OperationDubbingHandler;
import stubserver.rest.UploadHandler;

/**
 * Dubbing, opened as the dubbing list opens it: the clip is fetched and plays, the line is read
 * into the microphone and comes back scored; the dub is composed, uploaded and shared as a short link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VideoDubTest {
    /**
     * A fresh instance per test; request captures are read from static collections on the handler
     * classes (UploadHandler.FILES, ApiShortenjsonHandler.LINKS), not from this object.
     */
    private RestApi api;
    private FileHost files;

    @Before
    public void setUp() throws Exception {
        api = RestApi.start();
        files = FileHost.start();
    }

    @After
    public void tearDown() {
        // ITEMS is static and shared by every test in the JVM, so it is emptied here; otherwise an
        // item added by one test would still be served to the next.
        OperationDubbingHandler.ITEMS.clear();
        files.stop();
        api.stop();
    }

    /**
     * Runs the ffmpeg command line and returns the bytes of the file it wrote. The last argument
     * is not passed to ffmpeg: it becomes the temp file's suffix, so ffmpeg picks the container
     * from the extension, and the temp path takes its place as the output. For example,
     * ffmpeg("-f","lavfi","-i","sine=...",".mp3") runs "ffmpeg -y -f lavfi -i sine=...
     * /tmp/clipNNN.mp3".
     */
    private byte[] ffmpeg(String... args) throws Exception {
        File out = File.createTempFile("clip", args[args.length - 1]);
        // Two extra slots: "ffmpeg" and "-y" are put in front, and the suffix slot at the end is
        // reused for the output path. Five arguments give a seven-element command: two prefixes,
        // four copied arguments and the path.
        String[] cmd = new String[args.length + 2];
        cmd[0] = "ffmpeg";
        // createTempFile has already made the output file, so -y is needed to let ffmpeg overwrite
        // it instead of stopping to ask.
        cmd[1] = "-y";
        System.arraycopy(args, 0, cmd, 2, args.length - 1);
        cmd[cmd.length - 1] = out.getPath();
        // Output is merged and thrown away, so the child cannot block on a full pipe. A non-zero
        // exit fails the test before an empty or partial file is read.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, p.waitFor());
        return Files.readAllBytes(out.toPath());
    }

    @Test
    public void clipPlaysAndTheReadLineIsScored() throws Exception {
        // The saved domain JSON names the shared gateway servers as the wup and ws hosts of the
        // legacy environment, before the activity is opened.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        // The same two-second 440 Hz tone serves as both the item's audio track and its music
        // track.
        byte[] tone = ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", ".mp3");
        // A single dubbing item with id 7. Each media URL is whatever files.put returns for the
        // bytes it serves at that path.
        OperationDubbingHandler.ITEMS.add(new JSONObject().put("_id", 7).put("id", 7)
                .put("videoUrl", files.put("/dub/7.mp4",
                        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=64x64:d=2", ".mp4")))
                .put("audioUrl", files.put("/dub/7a.mp3", tone))
                .put("musicUrl", files.put("/dub/7m.mp3", tone))
                .put("shareIconUrl", files.put("/dub/7i.png",
                        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=8x8", "-frames:v", "1", ".png")))
                .put("sourceText", "good morning").put("sourceLang", "en").put("targetText", "早上好"));
        // Recording and media-read permissions are granted up front, so no permission prompt comes
        // up during the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDubActivity.class)
                .putExtra("DUB_ACTIVITY_ID", 7);
        VideoDubActivity activity = Robolectric.buildActivity(VideoDubActivity.class, intent).setup().get();
        Player player = null;
        // Polls up to 750 rounds (about 15 s) until the PlayerView has a player. The real sleep
        // lets background threads progress, and idleFor runs main-thread work posted in that time.
        for (int i = 0; i < 750 && player == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            PlayerView view = activity.findViewById(R.id.video_play_view);
            player = view == null ? null : view.getPlayer();
        }
        assertNotNull(player);
        assertTrue(player.getPlayWhenReady());
        // The expected name is the id followed by "video.mp4". It differs from the "/dub/7.mp4"
        // path the host serves, so this checks the name the activity gives the clip, not the URL
        // it fetched.
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("7video.mp4"));

        // The microphone is set to say the item's source text before recording begins.
        Microphone mic = Microphone.saying("good morning", "en");
        View read = activity.findViewById(R.id.tv_read_button);
        // The first click starts the reading. The looper runs once so the start takes effect, and
        // the second click comes only after the microphone has been heard.
        read.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        mic.waitUntilHeard();
        read.performClick();
        View result = activity.findViewById(R.id.layout_result_detail);
        // Waits up to 500 rounds (about 10 s) for the result panel to appear.
        for (int i = 0; i < 500 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        // read well: at least three of the five stars
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_star2).getVisibility());

        // The complete step runs with a TID in the shared preferences.
        SharedPrefsUtil.getInstance().putString("TID", "tid-7");
        activity.findViewById(R.id.btn_complete).performClick();
        // Waits while the complete button is disabled, up to 1500 rounds (about 30 s). The button
        // turning enabled again marks the end of compose and upload.
        for (int i = 0; i < 1500 && !activity.findViewById(R.id.btn_complete).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The composed file is named by the id plus "newVideo.mp4" inside the activity's dub
        // directory.
        File composed = new File(activity.getVideoDubDir(), "7newVideo.mp4");
        assertTrue(composed.length() > 0);
        assertEquals(1, UploadHandler.FILES.size());
        String uploaded = UploadHandler.FILES.keySet().iterator().next();
        assertTrue(uploaded.endsWith("/7newVideo.mp4"));
        // Exactly one upload is seen, its key ends with the composed file's name, and its bytes
        // match that file byte for byte.
        assertArrayEquals(Files.readAllBytes(composed.toPath()), UploadHandler.FILES.get(uploaded));

        activity.findViewById(R.id.radio_share_link).performClick();
        activity.findViewById(R.id.layout_other).performClick();
        for (int i = 0; i < 500 && ApiShortenjsonHandler.LINKS.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, ApiShortenjsonHandler.LINKS.size());
        // The shortened long URL carries the uploaded key, URL-encoded, as vurl. In a key ending
        // "/7newVideo.mp4", each slash is encoded as %2F.
        assertTrue(ApiShortenjsonHandler.LINKS.values().iterator().next()
                .contains("vurl=" + URLEncoder.encode(uploaded, "utf-8")));
    }

    @Test
    public void clipMergedWithTheMusicOnlyIsReported() throws Exception {
        File dir = Files.createTempDirectory("merge").toFile();
        File video = new File(dir, "video.mp4");
        Files.write(video.toPath(), ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=64x64:d=2", ".mp4"));
        File music = new File(dir, "music.mp3");
        Files.write(music.toPath(), ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=2", ".mp3"));
        File merged = new File(dir, "newVideo.mp4");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        // Both callbacks count the latch down, but only onSuccess sets result. A failure therefore
        // leaves result null, and the path assertion below fails.
        new FFmpegHelper(new FFmpegHelper.FFmpegCallback() {
            @Override
            public void onFailure() {
                done.countDown();
            }

            @Override
            public void onSuccess(String outputPath) {
                result.set(outputPath);
                done.countDown();
            }
        }).mergeAudioVideo(merged.getPath(), video.getPath(), null, music.getPath());
        // The await is bounded at 60 s, so a helper that never calls back fails the test instead
        // of hanging.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(merged.getPath(), result.get());
        assertTrue(merged.length() > 0);
    }
}
