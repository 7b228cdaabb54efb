/*
 * Runs one sentence through simultaneous interpretation from start to finish. Stub gateways answer
 * the socket and the requests, the Microphone helper supplies the speech, and GalsaLorManager
 * holds the segments the page builds. Once the translated row appears, the test checks the segment
 * text and both lists. It then closes the page and looks for the session's .wav and .txt files
 * under the audio name GalsaLorManager reported. The permission, the RecordAudio instance and a
 * connected socket are all in place before the page is built.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static looper.RealTime.idle;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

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

import app.galsalor.GalsaLorManager;
import audio.RecordAudio;
import domain.DomainUtil;
import speechtest.Microphone;
import stubserver.WsGateway;
import stubserver.WupGateway;

/**
 * Simultaneous interpretation: a spoken sentence comes back recognised and translated into the
 * two lists; closing the page keeps the session (recording and text) for the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SimulateneousInterpretationActivityTest {

    @Test
    public void sentenceIsInterpretedAndKept() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        Robolectric.buildActivity(MainActivity.class).setup(); // the page is opened from the home screen
        AsyncSocketUtil.getInstance().initWebSocket();
        // Up to 500 real sleeps of 20 ms (about 10 s) for the socket to connect before the page
        // opens.
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        RecordAudio.getInstance();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SimulateneousInterpretationActivity activity =
                Robolectric.buildActivity(SimulateneousInterpretationActivity.class).setup().get();
        idle(3000); // the guide
        Microphone mic = Microphone.saying("你好", "zh"); // said once the page listens
        activity.findViewById(R.id.left_click_to_start).performClick();
        mic.waitUntilHeard();
        RecyclerView source = activity.findViewById(R.id.sourceRecyclerView);
        RecyclerView target = activity.findViewById(R.id.targetRecyclerView);
        // Waits for up to 100 rounds of 100 ms until the target list has its first row, then
        // checks the segment the manager recorded.
        for (int i = 0; i < 100 && target.getAdapter().getItemCount() == 0; i++) {
            idle(100);
        }
        // One sentence spoken must give exactly one segment, with 你好 as source text and hello as
        // target.
        assertEquals(1, GalsaLorManager.getInstance().getSegmentCount());
        assertEquals("你好", GalsaLorManager.getInstance().getSegment(0).srcText);
        assertEquals("hello", GalsaLorManager.getInstance().getSegment(0).targetText);
        assertTrue(source.getAdapter().getItemCount() > 0);
        assertEquals(1, target.getAdapter().getItemCount()); // the translation has a row of its own

        // The audio name is read while the page is still open and used afterwards to find the
        // saved files.
        String name = GalsaLorManager.getInstance().getAudioName();
        activity.findViewById(R.id.si_close_btn).performClick();
        idle(1500);
        // A .wav longer than 44 bytes holds audio beyond its header, so the recording was written
        // rather than left empty.
        assertTrue(new File(RecordAudio.findSiRecordFile(name + ".wav")).length() > 44);
        assertTrue(new File(RecordAudio.findSiRecordFile(name + ".txt")).exists());
    }
}
