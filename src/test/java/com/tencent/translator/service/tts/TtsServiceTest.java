/*
 * Reads "hello world" aloud through the TtsService singleton, using a WupGateway started for each
 * test. It checks that the status callback reports the start and the end of playing, in that
 * order.
 */
package com.tencent.translator.service.tts;

import static org.junit.Assert.assertEquals;

import com.tencent.translator.entity.RequestData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
public class TtsServiceTest {
    private WupGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = WupGateway.start();
        RequestData.setWupUrl("https://" + gateway.domain());
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void readingAloudPlaysTheGatewaysSpeechToItsEnd() throws Exception {
        // Synchronized because statuses can arrive from other threads while the test polls.
        List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
        TtsService service = TtsService.getInstance();
        service.setListener(new ITtsCallback() {
            @Override public void onStatus(int status) { statuses.add(status); }
            @Override public void onError(HashMap error) { }
            @Override public void onTtsAudio(byte[] audio) { }
        });
        HashMap<String, Object> param = new HashMap<>();
        param.put("text", "hello world");
        param.put("language", "en");
        param.put("context", RuntimeEnvironment.getApplication());
        service.start(param);
        // Waits until two statuses were seen or 300 × 50 ms = 15 s passed; any shortfall then
        // shows in the string comparison.
        for (int i = 0; i < 300 && statuses.size() < 2; i++) {
            Thread.sleep(50);
        }
        // 0 when playing starts, 1 when the whole answer was played.
        assertEquals("[0, 1]", statuses.toString());
    }
}
