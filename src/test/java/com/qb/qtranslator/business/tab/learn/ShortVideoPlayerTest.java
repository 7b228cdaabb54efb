/*
 * Opens the short-video player for vid v1. It checks that ExoPlayer is given the served clip's URL
 * with playWhenReady set. It then waits for a playback error and expects the controls container to
 * be visible.
 */
package com.qb.qtranslator.business.tab.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayerTest {
    private RestApi api;

    @Before
    public void setUp() throws Exception {
        api = RestApi.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The player starts on the short video; a clip the server can't give ends in the controls shown. */
    @Test
    public void playsTheShortVideoAndShowsControlsOnError() throws Exception {
        // The bitmap extra is an empty byte array, so it holds no image data to show.
        Intent intent = new Intent().putExtra("vid", "v1").putExtra("bitmap", new byte[0]);
        ActivityController<ShortVideoPlayerActivity> c =
                Robolectric.buildActivity(ShortVideoPlayerActivity.class, intent).setup();
        ShortVideoPlayerActivity activity = c.get();
        Player player = ((EnhancedPlayerView) activity.findViewById(R.id.video_player)).getPlayer();
        assertEquals("http://video-storage.example/short_video.mp4",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());

        View controls = activity.findViewById(R.id.controls_container);
        // Waits up to ten seconds of wall time. Each pass advances the paused main looper by 100
        // ms and sleeps 50 ms, so the player's loading threads can report the failed fetch. The
        // controls are checked even if no error arrived in time.
        long end = System.currentTimeMillis() + 10000;
        while (player.getPlayerError() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, controls.getVisibility());
        c.pause().stop().destroy();
    }
}
