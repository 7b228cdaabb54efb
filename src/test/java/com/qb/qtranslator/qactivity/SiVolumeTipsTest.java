/*
 * Plays an interpretation result aloud with the music stream turned down to index 1, and expects a
 * toast reading "Volume is low". The saved domain routes to the shared stub gateways, the
 * media-player shadow derives each clip's length from its file size, and the socket connects
 * before the page opens. Auto recite is switched on before the start tap. The scripted speech is
 * then awaited, and the toast is polled for with idle from looper.RealTime.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static looper.RealTime.idle;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.AsyncSocketUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import audio.RecordAudio;
import domain.DomainUtil;
import speechtest.Microphone;
import stubserver.WsGateway;
import stubserver.WupGateway;

/** Simultaneous interpretation reading a result aloud with the media volume nearly off: the volume tip shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SiVolumeTipsTest {

    @Test
    public void quietPlaybackShowsVolumeTip() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        // A clip's length in ms is the file size minus the 44-byte WAV header, divided by 32000
        // bytes a second. A 32,044-byte file gives 32,000*1000/32000 = 1000 ms. The preparation
        // delay is 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) ((new File(source.toString()).length() - 44) * 1000 / 32000), 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        AsyncSocketUtil.getInstance().initWebSocket();
        // Up to about 10 s of real sleeps for the socket to connect before the page is built.
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        RecordAudio.getInstance();
        Context app = RuntimeEnvironment.getApplication();
        // Microphone permission, and then the music stream at index 1 with no flags, the
        // near-silent level the tip is expected for, are both set before the page is built.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        SimulateneousInterpretationActivity activity =
                Robolectric.buildActivity(SimulateneousInterpretationActivity.class).setup().get();
        idle(3000); // the guide
        activity.findViewById(R.id.si_auto_recite_btn).performClick(); // results are read aloud
        Microphone mic = Microphone.saying("你好", "zh");
        activity.findViewById(R.id.left_click_to_start).performClick();
        // Once the speech has been heard, the loop idles for up to 100 rounds of 100 ms until the
        // first toast appears.
        mic.waitUntilHeard();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            idle(100);
        }
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast's view is cast to a plain TextView holding the English text, so a toast with
        // any other view type fails with a ClassCastException.
        assertEquals("Volume is low", ((TextView) toast.getView()).getText().toString());
    }
}
