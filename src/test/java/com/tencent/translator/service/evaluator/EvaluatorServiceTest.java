/*
 * Drives the evaluator singleton through a whole session, with the websocket URL pointed at the
 * shared WsGateway and Microphone playing the reference text. The service starts with that text
 * and is stopped once the phrase was heard. The first callback is then checked for the session id
 * and a score above 60.
 */
package com.tencent.translator.service.evaluator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The SDK's evaluator: a sentence read after the text is recorded, streamed and scored. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatorServiceTest {

    @Test
    public void sentenceReadAfterTheTextIsScored() throws Exception {
        RequestData.setWebsocketUrl("wss://" + WsGateway.shared().domain() + "/");
        // Errors go into the same queue as results, so a failure ends the wait at once rather than
        // after the timeout.
        BlockingQueue<HashMap> results = new LinkedBlockingQueue<>();
        EvaluatorService service = EvaluatorService.getInstance();
        service.setListener(new IEvaluatorCallback() {
            @Override public void onResult(HashMap params) { results.add(params); }
            @Override public void onAudioUpdated(HashMap params) { }
            @Override public void onError(HashMap params) { results.add(params); }
        });
        Microphone mic = Microphone.saying("thank you friend", "en");
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", "thank you friend");
        params.put("language", "en");
        params.put("context", RuntimeEnvironment.getApplication());
        service.start(params);
        mic.waitUntilHeard();
        service.stop();

        // poll gives null after 20 s without a callback, which makes the next line throw.
        HashMap result = results.poll(20, TimeUnit.SECONDS);
        assertEquals(service.getmSessionId(), result.get("session"));
        assertTrue((Float) result.get("score") > 60);
    }
}
