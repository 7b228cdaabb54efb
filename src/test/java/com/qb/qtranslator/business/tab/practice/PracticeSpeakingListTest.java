/*
 * Covers practice-speaking flows backed by the BaaS and speech gateways: the liked practice list
 * with pull-to-refresh and paging, and the practice player's lines. It also covers read-after
 * scoring, playback of the user's recording, and the practice tab's banner and categories. setUp
 * starts RestApi, sets uid u1, clears the catalogue, likes p1 and saves the gateway domain. touch
 * and pull synthesise drags. readAfter sets up a one-line video and records a Microphone saying a
 * sentence until the scoring result shows. Tests that fill VideoSubtitles or BANNERS clear them.
 */
package com.qb.qtranslator.business.tab.practice;

import static looper.RealTime.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.favor.FavorVideoActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.baas.DeviceInfo2;
import domain.DomainUtil;
import speechtest.Microphone;
import stubserver.RestApi;
import stubserver.WsGateway;
import stubserver.WupGateway;
import stubserver.baas.AddSubtitleEvaluationFunction;
import stubserver.baas.AddVideoLikeFunction;
import stubserver.baas.GetShortVideoDataFunction;
import stubserver.baas.VideoLearning;
import stubserver.baas.VideoSubtitles;
import stubserver.speech.SpeechAudio;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PracticeSpeakingListTest {
    /**
     * The sentence readAfter gives the video as its only line; what the microphone says is
     * compared against it.
     */
    private static final String LINE = "I would like a cup of tea.";
    private RestApi api;

    @Before
    public void setUp() throws Exception {
        api = RestApi.start();
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
        DeviceInfo2.getInstance().setUid("u1");
        VideoLearning.clear();
        addLikedVideo("p1", "Ordering coffee");
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Adds the video to the catalogue with a 42-second duration and likes it for uid u1, so it
     * appears among u1's liked videos.
     */
    private static void addLikedVideo(String vid, String title) throws Exception {
        VideoLearning.addVideo(new JSONObject().put("vid", vid).put("title", title).put("duration", 42)
                .put("url", "http://video-storage.example/" + vid + ".mp4").put("cover", "http://video-storage.example/" + vid + ".jpg")
                .put("media", new JSONObject().put("name", "Daily English").put("avatar", "http://video-storage.example/a.jpg")));
        new AddVideoLikeFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", vid).put("like", 1));
    }

    private static void touch(View view, int action, float y) {
        // Each event is placed at x 100 with the current uptime as event time and 0 as down time,
        // and is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drag from one height to another on the refresh container, then the list's answer. */
    private static void pull(View refresh, RecyclerView list, float from, float to, int expected) throws Exception {
        Thread.sleep(1100); // the list sends at most one request a second
        touch(refresh, MotionEvent.ACTION_DOWN, from);
        // A first 50 px move in the drag's direction comes before the jump to the end point. For
        // 50→400 the finger goes to 100, then 400; for 300→20 it goes to 250, then 20.
        touch(refresh, MotionEvent.ACTION_MOVE, from + Math.signum(to - from) * 50);
        touch(refresh, MotionEvent.ACTION_MOVE, to);
        touch(refresh, MotionEvent.ACTION_UP, to);
        // One second of looper time lets the gesture's animation and request start. Then up to 250
        // passes of 20 ms wait for the adapter to reach the expected count. The count must then
        // equal it exactly, not merely reach it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < expected; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(expected, list.getAdapter().getItemCount());
    }

    /**
     * Pulled down, the liked practice videos load; one opens the practice player with the extras
     * it reads, which plays that video.
     */
    @Test
    public void likedVideoOpensThePracticePlayer() throws Exception {
        FavorVideoActivity activity = Robolectric.buildActivity(FavorVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Dragging from 50 down to 400 refreshes the list; the one liked video, p1, is expected.
        pull(activity.findViewById(R.id.refresh_view), list, 50, 400, 1);
        // The click goes to the video_item view inside the row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.video_item).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeSpeakActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", intent.getStringExtra("vid"));
        assertEquals("Ordering coffee", intent.getStringExtra("title"));
        assertEquals("Daily English", intent.getStringExtra("name"));

        PracticeSpeakActivity player = Robolectric.buildActivity(PracticeSpeakActivity.class, intent).setup().get();
        Player exo = ((EnhancedPlayerView) player.findViewById(R.id.player_view)).getPlayer();
        // The player resolves the playable URL itself; it must be the url added for p1 in
        // addLikedVideo.
        assertEquals("http://video-storage.example/p1.mp4", exo.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** Pulled up at the end of the list, the next page (15 a page) is added after the first. */
    @Test
    public void pullingUpAtTheEndAddsTheNextPage() throws Exception {
        // With p1 from setUp this makes 16 liked videos: a page of 15 plus one more.
        for (int n = 2; n <= 16; n++) {
            addLikedVideo("p" + n, "Lesson " + n);
        }
        FavorVideoActivity activity = Robolectric.buildActivity(FavorVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        View refresh = activity.findViewById(R.id.refresh_view);
        pull(refresh, list, 50, 400, 15);
        // Scrolling to position 14, the last item of the first page, puts the list at its end. The
        // upward drag from 300 to 20 then loads more instead of refreshing.
        list.scrollToPosition(14);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        pull(refresh, list, 300, 20, 16);
    }

    /**
     * The practice player lists the video's practice lines with the user's earlier reading of one
     * (its recording can be played), and read-after records the line shown.
     */
    @Test
    public void thePlayersLinesShowAndReadAfterTakesTheFirst() throws Exception {
        // QT_UID is set to u1, the same uid the evaluation below is saved under.
        SharedPrefsUtil.getInstance().putString("QT_UID", "u1");
        VideoSubtitles.clear();
        VideoSubtitles.addLine("p1", new JSONObject().put("sid", "s1").put("beginTime", 0).put("endTime", 1500)
                .put("sourceText", "A coffee, please.").put("targetText", "请给我一杯咖啡。").put("flag", 2));
        // A saved reading of s1 with an audio URL and 3 stars. Its presence is what should make
        // the play button visible.
        new AddSubtitleEvaluationFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", "p1")
                .put("sid", "s1").put("audio", "http://video-storage.example/s1.mp3").put("stars", 3).put("detail", "{\"lines\":[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeSpeakActivity.class).putExtra("vid", "p1")
                .putExtra("url", "http://video-storage.example/p1.jpg").putExtra("title", "Ordering coffee").putExtra("name", "Daily English");
        PracticeSpeakActivity player = Robolectric.buildActivity(PracticeSpeakActivity.class, intent).setup().get();
        RecyclerView lines = player.findViewById(R.id.recycler_view);
        View play = player.findViewById(R.id.play_button);
        // Waits for both the line rows and the visible play button, up to 250 × 20 ms, sleeping
        // and advancing the looper each pass.
        for (int i = 0; i < 250 && (lines.getChildCount() == 0 || play.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("A coffee, please.", ((TextView) lines.getChildAt(0).findViewById(R.id.word_title)).getText().toString());
        assertEquals(View.VISIBLE, play.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission granted, the click is expected to start recording at once. The
        // result container then shows the first line's source text.
        player.findViewById(R.id.read_after_button).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.result_container).getVisibility());
        assertEquals("A coffee, please.", ((TextView) player.findViewById(R.id.subtitle_text)).getText().toString());
        // the reading ends (its answer comes back), so the recorder is free for the next test
        player.findViewById(R.id.stop_read_button).performClick();
        for (int i = 0; i < 250 && player.findViewById(R.id.result_container).getVisibility() == View.VISIBLE; i++) {
            idle(20);
        }
    }

    /** "My recording" on a video whose lines have not come (here: it has none) does nothing. */
    @Test
    public void myRecordingBeforeAnyLineDoesNothing() throws Exception {
        // With no lines stored for p1, the player's line list stays empty. The my-recording button
        // has nothing to play, and play_button must stay INVISIBLE.
        VideoSubtitles.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeSpeakActivity.class).putExtra("vid", "p1")
                .putExtra("url", "http://video-storage.example/p1.jpg").putExtra("title", "Ordering coffee");
        PracticeSpeakActivity player = Robolectric.buildActivity(PracticeSpeakActivity.class, intent).setup().get();
        // Half a second lets the empty lines reply come back before the click.
        idle(500);
        player.findViewById(R.id.my_audio_button).performClick();
        assertEquals(View.INVISIBLE, player.findViewById(R.id.play_button).getVisibility());
    }

    /** The line read after with one word wrong: the line comes back with that word marked. */
    @Test
    public void aWordReadWrongIsMarked() throws Exception {
        // "love" is said where LINE has "like", so only that word should come back marked.
        PracticeSpeakActivity player = readAfter("I would love a cup of tea.");
        TextView line = ((RecyclerView) player.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.word_title);
        Spanned text = (Spanned) line.getText();
        List<String> marked = new ArrayList<>();
        // Collects the text under every foreground colour span. Exactly one span, covering "like",
        // is expected, so correctly read words must carry none.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            marked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertEquals(Arrays.asList("like"), marked);
    }

    /** After a read-after, "my recording" plays the recording the scoring answered, to its end. */
    @Test
    public void myRecordingPlaysTheRecordingBack() throws Exception {
        // LINE as synthesised PCM, kept only for its length: the recording played back must be
        // longer than what was said.
        short[] said = SpeechAudio.speakPcm(LINE, "en");
        List<byte[]> played = new ArrayList<>();
        // the player fetches the recording from its URL and learns its length from the WAV (16 kHz, 16 bits)
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // dataSource is read from the source object with ReflectionHelpers. Each fetch is kept
            // in played so the test can count fetches and inspect the bytes.
            try (InputStream in = new URL(ReflectionHelpers.<String>getField(source, "dataSource")).openStream()) {
                played.add(in.readAllBytes());
                // Duration in ms from the WAV size: 16,000 samples × 2 bytes is 32 bytes per ms
                // after the 44-byte header. For example, 64,044 bytes gives (64044 − 44) / 32 =
                // 2000 ms. It is computed from the first fetch only.
                return new ShadowMediaPlayer.MediaInfo((played.get(0).length - 44) / 32, 0);
            } catch (Exception e) {
                // A source whose URL cannot be read gets no media info.
                return null;
            }
        });
        PracticeSpeakActivity player = readAfter(LINE);
        ImageView play = player.findViewById(R.id.play_button);
        player.findViewById(R.id.my_audio_button).performClick();
        // Exactly one fetch: the click must open the recording once.
        assertEquals(1, played.size());
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(played.get(0), 4));
        assertTrue(SpeechAudio.pcm(played.get(0)).length > said.length);
        // While playing, the button shows the pause drawable. After the duration plus 200 ms of
        // idling it must be back to play, which shows playback ran to its end.
        assertEquals(R.mipmap.exo_controls_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        idle((played.get(0).length - 44) / 32 + 200);
        assertEquals(R.mipmap.exo_controls_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens the practice player of a video whose one line is LINE and reads it after as the
     * microphone hears it said, until the scoring's answer shows.
     */
    private static PracticeSpeakActivity readAfter(String said) throws Exception {
        SharedPrefsUtil.getInstance().putString("QT_UID", "u1");
        VideoSubtitles.clear();
        VideoSubtitles.addLine("p1", new JSONObject().put("sid", "s1").put("beginTime", 0).put("endTime", 1500)
                .put("sourceText", LINE).put("targetText", "我想要一杯茶。").put("flag", 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeSpeakActivity.class).putExtra("vid", "p1")
                .putExtra("url", "http://video-storage.example/p1.jpg").putExtra("title", "Ordering coffee").putExtra("name", "Daily English");
        PracticeSpeakActivity player = Robolectric.buildActivity(PracticeSpeakActivity.class, intent).setup().get();
        RecyclerView lines = player.findViewById(R.id.recycler_view);
        for (int i = 0; i < 250 && lines.getChildCount() == 0; i++) {
            idle(20);
        }
        idle(500); // the line's earlier readings (none)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone mic = Microphone.saying(said, "en");
        // The click starts recording, and waitUntilHeard blocks until the Microphone's audio has
        // been read; only then is reading stopped. The scoring answer shows as the play button
        // turning visible.
        player.findViewById(R.id.read_after_button).performClick();
        mic.waitUntilHeard();
        player.findViewById(R.id.stop_read_button).performClick();
        View play = player.findViewById(R.id.play_button);
        for (int i = 0; i < 500 && play.getVisibility() != View.VISIBLE; i++) {
            idle(20);
        }
        assertEquals(View.VISIBLE, play.getVisibility());
        return player;
    }

    /** The practice tab's banner shows one dot per page, and still does after the tab is pulled down to refresh. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void theBannerKeepsOneDotPerPageAfterARefresh() throws Exception {
        // One banner goes into the shared static BANNERS list. The finally block clears it even
        // when an assertion fails, so other tests see none.
        GetShortVideoDataFunction.BANNERS.add(new JSONObject().put("bid", "b1").put("type", "video")
                .put("title", "Ordering coffee").put("image", "http://video-storage.example/b1.jpg").put("vid", "p1"));
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Bundle args = new Bundle();
            args.putString("from", "FROM_HOME_PAGE");
            // The fragment is hosted in a plain FragmentActivity and added with commitNow, so its
            // views exist before polling starts. The h1200dp qualifier gives a 1200dp-tall screen.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PracticeSpeakingFragment.newInstance(args)).commitNow();
            RecyclerView list = host.findViewById(R.id.recycle_view);
            ViewGroup dots = null;
            // The indicator container is looked up again on each pass, since it may not exist
            // until the list has been bound.
            for (int i = 0; i < 250 && (dots == null || dots.getChildCount() == 0); i++) {
                idle(20);
                dots = list.findViewById(R.id.layout_indicator_container);
            }
            assertEquals(4, dots.getChildCount()); // the one banner, repeated to fill the loop
            // The current item count is passed as expected, so the pull only has to keep that
            // count; the dots are counted again after the reply.
            pull(host.findViewById(R.id.refresh_view), list, 50, 400, list.getAdapter().getItemCount());
            idle(1500); // the home data's answer
            assertEquals(4, ((ViewGroup) list.findViewById(R.id.layout_indicator_container)).getChildCount());
        } finally {
            GetShortVideoDataFunction.BANNERS.clear();
        }
    }

    /**
     * The practice tab lists the catalogue's categories; tapped, a category shows the catalogue's
     * videos of that category.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aCategoryShowsItsVideos() throws Exception {
        // Two videos in category Travel, not liked, so they can reach the tab only through the
        // catalogue.
        for (String[] v : new String[][] {{"t1", "At the airport"}, {"t2", "Checking in"}}) {
            VideoLearning.addVideo(new JSONObject().put("vid", v[0]).put("title", v[1]).put("firstCategory", "Travel")
                    .put("url", "http://video-storage.example/" + v[0] + ".mp4").put("cover", "http://video-storage.example/" + v[0] + ".jpg"));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("from", "FROM_HOME_PAGE");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PracticeSpeakingFragment.newInstance(args)).commitNow();
        RecyclerView list = host.findViewById(R.id.recycle_view);
        RecyclerView categories = null;
        // Waits for at least three category cells; the third, index 2, must be Travel.
        for (int i = 0; i < 250 && (categories == null || categories.getChildCount() < 3); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            categories = list.findViewById(R.id.category_list);
        }
        TextView travel = (TextView) categories.getChildAt(2).findViewById(R.id.category_text);
        assertEquals("Travel", travel.getText().toString());
        ((View) travel.getParent()).performClick();
        List<String> expected = Arrays.asList("At the airport", "Checking in");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 250 && !titles.equals(expected); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            titles.clear();
            // Children before index 2 are skipped, and from index 2 each child's video_title is
            // read. The titles are rebuilt on every pass until they equal the expected order, up
            // to 250 passes.
            for (int c = 2; c < list.getChildCount(); c++) {
                titles.add(((TextView) list.getChildAt(c).findViewById(R.id.video_title)).getText().toString());
            }
        }
        assertEquals(expected, titles);
    }
}
