/*
 * Runs a simultaneous-interpretation session against a stub web-socket gateway that the test
 * starts and then stops mid-recording. The saved ws host is that gateway's own, and the socket is
 * opened and awaited before the page is built. Speech comes from the Microphone helper once the
 * left start button is tapped. After the gateway stops, the test waits for the disconnect dialog,
 * checks that the microphone can be reopened, and taps cancel to close the page. Waiting uses idle
 * from looper.RealTime rather than the looper shadow directly.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static looper.RealTime.idle;

import android.Manifest;
import android.app.Dialog;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qdlg.SiDisconnectDlg;
import com.qb.qtranslator.qutil.AsyncSocketUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.record.AudioRecorderFacade;
import audio.RecordAudio;
import domain.DomainUtil;
import speechtest.Microphone;
import stubserver.WsGateway;
import stubserver.WupGateway;

/** Simultaneous interpretation losing its connection while listening: it stops and asks, and leaving closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SiDisconnectTest {

    @Test
    public void lostConnectionAsksAndLeaves() throws Exception {
        // WsGateway.start() gives this test a gateway of its own, which stop() below takes down
        // mid-session.
        WsGateway ws = WsGateway.start();
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + ws.domain() + "\"}}}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        AsyncSocketUtil.getInstance().initWebSocket();
        // Up to 500 sleeps of 20 ms (about 10 s) for the socket to connect; only real time passes
        // here, because the main looper is not idled.
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        // The RecordAudio instance and the RECORD_AUDIO grant are both in place before the page is
        // set up.
        RecordAudio.getInstance();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SimulateneousInterpretationActivity activity =
                Robolectric.buildActivity(SimulateneousInterpretationActivity.class).setup().get();
        idle(3000); // the guide
        // The scripted speech is armed before the start tap, so it is ready when the page begins
        // listening.
        Microphone.saying("你好", "zh");
        activity.findViewById(R.id.left_click_to_start).performClick();
        idle(500);
        // Stopping the gateway drops the connection; the loop then idles for up to 250 rounds of
        // 20 ms until a SiDisconnectDlg is the latest dialog.
        ws.stop();
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof SiDisconnectDlg); i++) {
            idle(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SiDisconnectDlg && dialog.isShowing());
        assertTrue(activity.isDisconnected());

        // The app going to the background stops the recording (AppForegroundWatcher) while it waits:
        // it ends, so the microphone opens again.
        AudioRecorderFacade.getInstance().stopRecord();
        boolean opened = false;
        // Retries up to 100 times, 20 ms apart. The assignment inside the condition ends the loop
        // on the first successful open and leaves that result in opened.
        for (int i = 0; i < 100 && !(opened = AudioRecorderFacade.getInstance().startRecord()); i++) {
            idle(20);
        }
        assertTrue("the microphone opens again", opened);
        AudioRecorderFacade.getInstance().stopRecord();

        // Cancel on the disconnect dialog leaves the page: after 400 ms the activity must be
        // finishing.
        dialog.findViewById(R.id.si_cancel_button).performClick();
        idle(400);
        assertTrue(activity.isFinishing());
    }
}
