/*
 * Drives the read-aloud speed screen under Robolectric. The saved domain points the app at the
 * stub gateways, and the media-player shadow is told how long each audio file lasts. A tap on the
 * fifth speed row must then both store the rate and start the sample playing at it. The home
 * screen is set up before the speed screen. The polling loop alternates real sleeps with
 * main-looper time, so the sample fetched over the network can arrive and be posted back.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import domain.DomainUtil;
import stubserver.WsGateway;
import stubserver.WupGateway;
import tts.ReciteRateUtils;
import tts.TtsAudioPlayer;

/** Read-aloud speed: the chosen speed is kept, and the sample is fetched from the read-aloud server and played at it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SetReciteRateTest {

    @Test
    public void chosenSpeedIsKeptAndReadAt() throws Exception {
        // The domain JSON routes both the wup and ws hosts to the shared stub gateways, and it is
        // saved before any activity is built below.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        // Gives each played file a duration in milliseconds from its size: drop the 44-byte WAV
        // header and divide the rest by 22050*2 = 44100 bytes a second. A 44,144-byte file
        // therefore lasts 44,100*1000/44,100 = 1000 ms. The second argument is a zero preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) ((new File(source.toString()).length() - 44) * 1000 / (22050 * 2)), 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetReciteRateActivity activity = Robolectric.buildActivity(SetReciteRateActivity.class,
                new Intent(main, SetReciteRateActivity.class)).setup().get();

        activity.findViewById(R.id.crossbar_rate_type_five).performClick();
        // Polls for up to 500 rounds of 20 ms (about 10 s), stopping as soon as playback starts.
        // Each round sleeps so background threads can fetch the sample, then advances the paused
        // main looper by 20 ms so work posted to it runs.
        for (int i = 0; i < 500 && !TtsAudioPlayer.getInstance().isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The fifth row is expected to store 1.5, and the zero delta demands an exact float match.
        assertEquals(1.5f, ReciteRateUtils.getRate(), 0f);
        View five = activity.findViewById(R.id.crossbar_rate_type_five);
        // Only the chosen row shows its check image: the fifth row's crossbar_img_btn is visible
        // while the third row's is invisible.
        assertEquals(View.VISIBLE, five.findViewById(R.id.crossbar_img_btn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.crossbar_rate_type_three)
                .findViewById(R.id.crossbar_img_btn).getVisibility());
        assertTrue("the sample is read aloud", TtsAudioPlayer.getInstance().isPlaying());
        assertEquals(1.5f, TtsAudioPlayer.getInstance().getPlaybackRate(), 0f);
    }
}
