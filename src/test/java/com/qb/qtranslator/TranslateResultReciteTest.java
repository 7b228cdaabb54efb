/*
 * Opens the result activity for an English-to-Chinese pair, with requests pointed at a local stub
 * gateway, and taps the recite button. It checks that the keep-screen-on window flag is raised
 * while the text is spoken and cleared afterwards. Audio written to AudioTrack is counted through
 * a Robolectric listener to prove that real speech was played.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.tencent.translator.entity.RequestData;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import stubserver.WupGateway;

/** The other version's result screen reads its English side aloud, keeping the screen on until the end. */
@RunWith(RobolectricTestRunner.class)
public class TranslateResultReciteTest {

    @Test
    public void resultIsReadAloudToItsEnd() throws Exception {
        WupGateway gateway = WupGateway.start();
        // Requests go over https to the local gateway's domain instead of the production host.
        RequestData.setWupUrl("https://" + gateway.domain());
        Intent shown = new Intent().putExtra("src", "good morning").putExtra("target", "好早上")
                .putExtra("srcType", "en").putExtra("targetType", "zh");
        TranslateResultActivity activity = Robolectric.buildActivity(TranslateResultActivity.class, shown).setup().get();

        AtomicInteger played = new AtomicInteger();
        // The listener adds the byte length of each buffer played, so played ends as the total
        // number of audio bytes written.
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
        activity.findViewById(R.id.reciteImage).performClick();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertTrue((activity.getWindow().getAttributes().flags & keepOn) != 0);
        // Polls for at most 300 rounds, each sleeping 50 ms of real time and advancing the looper
        // by 50 ms, which is about 15 s in all. The loop stops as soon as the flag is cleared, and
        // the assertion below fails if it never is.
        for (int i = 0; i < 300 && (activity.getWindow().getAttributes().flags & keepOn) != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
        assertTrue(played.get() > 16000); // more than half a second of the spoken text
        gateway.stop();
    }
}
