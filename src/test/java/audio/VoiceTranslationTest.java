/*
 * Drives a voice translation end to end. connectedHome routes both the WUP and the WebSocket
 * domains to local gateways, opens the home screen and waits for the socket. The tests then use a
 * fake Microphone for the speech and set MainLogicStatusManager's action types as the talk button
 * would. Next they idle the main looper until the translate tab's bubble for the current uuid has
 * text. MainLogicStatusManager is the singleton through which test and app share the language
 * pair, the action type, the uuid and the exception type.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.business.tab.trans.TranslateTabFragment;
import com.qb.qtranslator.qutil.AsyncSocketUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import domain.DomainUtil;
import errors.ExceptionType;
import speechtest.Microphone;
import status.ActionType;
import stubserver.WsGateway;
import stubserver.WupGateway;
import translate2.MainLogicStatusManager;
import tts.ReciteItem;

/**
 * Voice translation from the translate tab: what is said while the talk button is held is
 * recorded, speex-encoded, streamed, recognised, translated and shown as a bubble.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VoiceTranslationTest {

    /** The home screen, connected to the gateway's WebSocket. */
    private static MainActivity connectedHome() throws Exception {
        // Both entries are needed: requests go to the wup domain and the audio stream goes to the
        // ws domain. Saving them before the activity is built makes the app pick them up.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The connection opens off the main thread, so the loop waits up to 500 × 20 ms (10 s)
        // without idling the looper. If the socket never connects, the method still returns, and
        // the test fails later on an empty bubble.
        AsyncSocketUtil.getInstance().initWebSocket();
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        return main;
    }

    private static TranslateTabFragment tab(MainActivity main) {
        TranslateTabFragment tab = null;
        // Checks every fragment and keeps the last TranslateTabFragment. If there is none, it
        // returns null and the caller's first use throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TranslateTabFragment) {
                tab = (TranslateTabFragment) f;
            }
        }
        return tab;
    }

    @Test
    public void spokenSentenceComesBackTranslated() throws Exception {
        MainActivity main = connectedHome();
        Microphone mic = Microphone.saying("good morning", "en");
        MainLogicStatusManager.getInstance().setLanguageTypes(1, 0);
        // what the talk button does when pressed and released
        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_SPEAKING);
        // The end is set only after the microphone has delivered the sentence. Ending the
        // recording earlier would leave nothing to recognise.
        mic.waitUntilHeard();
        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_END);

        TranslateTabFragment tab = tab(main);
        // Read after the recording ends, this uuid names the bubble for this utterance.
        String uuid = MainLogicStatusManager.getInstance().getUuid();
        // Polls up to 10 s, idling the main looper so the result posted from the socket thread
        // reaches the tab.
        for (int i = 0; i < 500 && tab.getEntityText(uuid).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("好早上", tab.getEntityText(uuid));
        // Once the result is shown, the action type is back to none.
        assertEquals(ActionType.ACTION_TYPE_NONE, MainLogicStatusManager.getInstance().getActionType());

        // the read-aloud audio that came with the result (the English, as the target is Chinese) is kept
        ReciteItem spoken = new ReciteItem();
        // A ReciteItem with the same text gives the path at which the audio for that text is kept.
        // The loop below waits up to 10 s for that file to appear.
        spoken.setText("good morning");
        File audio = new File(spoken.getFilePath());
        for (int i = 0; i < 500 && !audio.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(audio.getPath(), audio.length() > 0);
    }

    @Test
    public void theTabIsIdleAgainAfterTheBubbleOfASentenceEndedBySilence() throws Exception {
        // The talk button is never released here, so only the silence after the sentence can end
        // it.
        TranslateTabFragment tab = tab(connectedHome());
        Microphone.saying("good morning", "en");
        MainLogicStatusManager.getInstance().setLanguageTypes(1, 0);
        // the talk button held: the sentence is answered after half a second of silence
        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_SPEAKING);
        for (int i = 0; i < 500 && tab.getEntityText(MainLogicStatusManager.getInstance().getUuid()).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("好早上", tab.getEntityText(MainLogicStatusManager.getInstance().getUuid()));

        // The bubble stops the recording, which marks the tab "translating" until the stream's end
        // is answered.
        boolean translating = false;
        // The loop exits only once the tab has been seen in RECORDED_TRANSLATING and is idle
        // afterwards. An idle state seen before translating therefore does not count. The wait is
        // at most 150 × 20 ms = 3 s.
        for (int i = 0; i < 150 && !(translating && idle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            translating |= MainLogicStatusManager.getInstance().getActionType()
                    == ActionType.ACTION_TYPE_RECORDED_TRANSLATING;
            Thread.sleep(20);
        }
        assertTrue(idle());
        // A normal exception type shows that the end of the stream was answered without an error.
        assertEquals(ExceptionType.EXCEPTION_TYPE_NORMAL, MainLogicStatusManager.getInstance().getExceptionType());
    }

    private static boolean idle() {
        return MainLogicStatusManager.getInstance().getActionType() == ActionType.ACTION_TYPE_NONE;
    }
}
