/*
 * Drives the word read-after screen end to end. readHello points the app's domain at the WUP and
 * WebSocket gateways, connects the socket, and opens the screen for "hello" as the favourites do.
 * It then grants the microphone, clicks record and waits for the stars layout. One test feeds a
 * spoken "hello" through a Microphone and expects the record-again layout. The other swaps the
 * ShadowAudioRecord source for one that yields zeros and expects a hint from the one-star set.
 */
package com.qb.qtranslator.business.recitewords.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.AsyncSocketUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import domain.DomainUtil;
import speechtest.Microphone;
import stubserver.WsGateway;
import stubserver.WupGateway;

/**
 * Word read-after: the word is read into the microphone, streamed to the scoring stand-in and the
 * stars come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SpeakWordActivityTest {

    @Test
    public void readingTheWordEarnsStars() throws Exception {
        SpeakWordActivity activity = readHello(Microphone.saying("hello", "en"));
        assertTrue(activity.findViewById(R.id.recite_my_word_success_record_again_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSilentReadingGetsAOneStarHint() throws Exception {
        // Every read fills the requested range with zero bytes and reports it as fully read, so
        // the recorder hears only silence. readHello is then given null, so it waits a fixed
        // second instead of for a Microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(buf, offset, offset + size, (byte) 0);
                return size;
            }
        });
        SpeakWordActivity activity = readHello(null);
        String hint = ((TextView) activity.findViewById(R.id.recite_my_word_fail_hint_tv)).getText().toString();
        // The shown hint doubles as the failure message, so a mismatch prints what was displayed.
        // Any member of WORDS_HINT_ONE passes.
        assertTrue(hint, SpeakWordActivity.WORDS_HINT_ONE.contains(hint));
    }

    /**
     * Opens the read-after of "hello" as the favourites open it, records what the microphone
     * hears (silence without one) and waits for the stars.
     */
    private static SpeakWordActivity readHello(Microphone mic) throws Exception {
        // The domain is saved before initWebSocket so the socket is built against the gateways.
        // The loop below polls up to 500 × 20 ms for the connection but does not itself fail if it
        // never comes.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        AsyncSocketUtil.getInstance().initWebSocket();
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakWordActivity.class)
                .putExtra("SpeakWordActivity_Word", "hello").putExtra("SpeakWordActivity_Phonetics", "")
                .putExtra("SpeakWordActivity_From", "fav").putExtra("SpeakWordActivity_Uuid", "u1");
        SpeakWordActivity activity = Robolectric.buildActivity(SpeakWordActivity.class, intent).setup().get();
        // The grant above does not reach the activity by itself, so the permission result is
        // delivered by hand with request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});

        if (mic != null) {
            mic.waitUntilHeard();
        } else {
            Thread.sleep(1000);
        }
        // The record button is clicked only after the audio has been heard, or after a second of
        // silence. The stars show only once the reply is handled on the main thread, so the looper
        // is drained every 20 ms for up to 500 passes before asserting.
        activity.findViewById(R.id.recite_my_word_record_btn).performClick();
        View stars = activity.findViewById(R.id.recite_my_word_success_stars_layout);
        for (int i = 0; i < 500 && stars.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, stars.getVisibility());
        return activity;
    }
}
