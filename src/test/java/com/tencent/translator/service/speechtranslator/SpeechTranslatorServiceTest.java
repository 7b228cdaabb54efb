/*
 * Drives the speech translator singleton, with the websocket URL pointed at the shared WsGateway
 * and Microphone speaking "good morning". The service runs from English to Chinese until the
 * phrase was heard. The test then waits for a target result and checks the recognised source text.
 */
package com.tencent.translator.service.speechtranslator;

import static org.junit.Assert.assertEquals;

import com.tencent.translator.entity.RequestData;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import speechtest.Microphone;
import stubserver.WsGateway;

/** The SDK's speech translator: a spoken phrase is recorded, streamed, recognised and translated. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTranslatorServiceTest {

    @Test
    public void spokenPhraseComesBackTranslated() throws Exception {
        RequestData.setWebsocketUrl("wss://" + WsGateway.shared().domain() + "/");
        BlockingQueue<String> targets = new LinkedBlockingQueue<>();
        // A one-element array lets the anonymous listener store text. Each onSourceResult
        // overwrites it, so the last source text is the one checked.
        final String[] heard = {""};
        SpeechTranslatorService service = SpeechTranslatorService.getInstance();
        service.setListener(new ISpeechTranslatorCallback() {
            @Override public void onSourceResult(String text) { heard[0] = text; }
            @Override public void onTargetResult(String result) { targets.add(result); }
            @Override public void onAudioUpdated(HashMap params) { }
            @Override public void onError(HashMap params) { }
        });
        Microphone mic = Microphone.saying("good morning", "en");
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_language", "en");
        params.put("target_language", "zh");
        params.put("context", RuntimeEnvironment.getApplication());
        service.start(params);
        mic.waitUntilHeard();
        service.stop();

        // Waits up to 20 s for the first target; poll returns null on timeout, which fails this
        // equality.
        assertEquals("好早上", targets.poll(20, TimeUnit.SECONDS));
        assertEquals("good morning", heard[0]);
    }
}
