/*
 * Drives TranslateActivity opened with source en and target zh. In the first test the Microphone
 * helper says an English sentence. The test then polls the activity's started intents until one
 * appears, builds TranslateResultActivity from it and reads both texts. In the second test a tap
 * on the parent layout ends the speech and an error map is passed to onError. After six seconds of
 * looper time, the exception layout must be visible and no toast may have been shown.
 */
package com.qb.qtranslator.translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.TranslateResultActivity;
import com.tencent.translator.entity.RequestData;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import speechtest.Microphone;
import stubserver.WsGateway;

/**
 * The other version's speech translation screen, opened as its result screen's input button
 * opens it: what is said comes back translated on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTranslateScreenTest {

    @Test
    public void spokenSentenceOpensItsTranslation() throws Exception {
        // Set before the activity is built, so its session connects to the stub gateway.
        RequestData.setWebsocketUrl("wss://" + WsGateway.shared().domain() + "/");
        Microphone mic = Microphone.saying("good morning", "en");
        Intent open = new Intent().putExtra("srcType", "en").putExtra("targetType", "zh");
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, open).setup().get();
        mic.waitUntilHeard();
        ShadowActivity shadow = shadowOf(activity);
        Intent result = null;
        // The assignment inside the condition takes the next started intent each round, for at
        // most 200 rounds of 50 ms (about 10 s); if nothing starts, result stays null and the next
        // line throws.
        for (int i = 0; i < 200 && (result = shadow.getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(TranslateResultActivity.class.getName(), result.getComponent().getClassName());

        // Built from the very intent the speech screen started, so the texts shown come from that
        // intent's extras.
        TranslateResultActivity shown = Robolectric.buildActivity(TranslateResultActivity.class, result).setup().get();
        assertEquals("good morning", ((TextView) shown.findViewById(R.id.srcText)).getText().toString());
        assertEquals("好早上", ((TextView) shown.findViewById(R.id.targetText)).getText().toString());
    }

    /** After a tap ends the speech, a session error shows the error screen and nothing is retried behind it. */
    @Test
    public void aSessionErrorAfterTheTapIsNotRetriedBehindTheErrorScreen() throws Exception {
        RequestData.setWebsocketUrl("wss://" + WsGateway.shared().domain() + "/");
        Intent open = new Intent().putExtra("srcType", "en").putExtra("targetType", "zh");
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, open).setup().get();
        activity.findViewById(R.id.parentLayout).performClick();
        HashMap<String, Object> error = new HashMap<>();
        // The error map carries only an errCode entry.
        error.put("errCode", -999);
        activity.onError(error);
        // Six seconds of looper time give any delayed retry or toast the chance to run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exceptionLayout).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
