/*
 * Exercises TtsReciteManager and its button animation under Robolectric with a MainActivity set
 * up. The first test points the app at the shared gateways and has the media player measure length
 * from the WAV header. It recites a text, then checks the reported duration and the RIFF header of
 * the cached file. The second test starts ReciteAnimator on two buttons in turn and advances the
 * main looper clock. The third plays a local WAV and records the order of the listener's
 * callbacks.
 */
package tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import domain.DomainUtil;
import playback.PlaybackListener;
import stubserver.WsGateway;
import stubserver.WupGateway;

/**
 * Read aloud: the text goes to the read-aloud stand-in, its speech is kept in the cache and played
 * for as long as it lasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TtsReciteManagerTest {

    @Test
    public void textIsSpokenCachedAndPlayed() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        // the player learns a file's length from its WAV header, as a real one would
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File f = new File(source.toString());
            // Length is the data after the 44-byte header divided by 22050 samples per second at 2
            // bytes each; for example, a file of 44 + 44100 bytes gives 44100 * 1000 / 44100 =
            // 1000 ms.
            int ms = (int) ((f.length() - 44) * 1000 / (22050 * 2));
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
        // the app's home screen is open, as whenever the app reads aloud: the cache lives in its cache folder
        Robolectric.buildActivity(MainActivity.class).setup();
        // A start puts its duration on the queue and a failure puts -1, so a failure fails the
        // duration check below right away instead of waiting for the timeout.
        BlockingQueue<Integer> started = new LinkedBlockingQueue<>();
        TtsReciteManager.getInstance().setListener(new TtsReciteManager.ReciteListener() {
            @Override
            public void onReciteStart(String text, int duration) {
                started.add(duration);
            }

            @Override
            public void onReciteDone() {
            }

            @Override
            public void onReciteFailed() {
                started.add(-1);
            }
        });
        TtsReciteManager.getInstance().reciteText("greeting", 1, "hello");
        Integer duration = started.poll(10, TimeUnit.SECONDS);
        // The check fails both on a null, when nothing arrives within 10 s, and on a duration of
        // 200 ms or less; the message shows which value came back.
        assertTrue("read aloud for " + duration + " ms", duration != null && duration > 200);

        // A ReciteItem with the same text and index resolves to the file path the manager cached
        // the speech under, and that file must start with RIFF.
        ReciteItem item = new ReciteItem();
        item.setText("greeting");
        item.setIndex(1);
        byte[] cached = Files.readAllBytes(new File(item.getFilePath()).toPath());
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(cached, 4));
    }

    @Test
    public void aSecondButtonsAnimationRunsOnAndTheFirstGoesBackToRest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rest is the resource id both buttons use as their resting image; the assertions compare
        // drawables by the resource id they were created from.
        int rest = 2131624261;
        ReciteButton first = new ReciteButton(main);
        ReciteButton second = new ReciteButton(main);
        first.setReciteTtsItem(new ReciteItem(), rest);
        second.setReciteTtsItem(new ReciteItem(), rest);
        first.setImageResource(rest);
        second.setImageResource(rest);
        // The first button animates for 900 ms and the second starts 400 ms later for 3000 ms;
        // after 1400 ms in total, the first shows the rest image again while the second, 1000 ms
        // into its run, shows a different image.
        ReciteAnimator.getInstance().start(first, 900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ReciteAnimator.getInstance().start(second, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(rest, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(2131624259, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRecordingsListenerHearsItReadyAndEnded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File wav = new File(main.getCacheDir(), "recording.wav");
        // A 44-byte header space followed by 22050 zero bytes; the provider below reports 500 ms
        // whatever the file holds.
        Files.write(wav.toPath(), new byte[44 + 22050]);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        List<String> heard = new ArrayList<>();
        TtsReciteManager.getInstance().reciteWavWithAni(wav.getPath(), new PlaybackListener() {
            public void onPrepared(int duration) { heard.add("ready " + duration); }
            public void onProgress(int position) { }
            public void onComplete() { heard.add("ended"); }
            public void onError() { heard.add("failed"); }
        }, new ReciteButton(main));
        // Advancing the main looper 600 ms passes the 500 ms playback, so the listener must hear
        // exactly ready 500 and then ended, with no failure and no repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("ready 500", "ended"), heard);
    }
}
