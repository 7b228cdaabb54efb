/*
 * Tests online text translation against a WupGateway started before and stopped after each test,
 * with the WUP URL pointed at it and the translator client initialised. The translate helper
 * starts a new TextTranslatorService with one text and waits for its first callback. Each target,
 * or "error", is recorded in a shared list.
 */
package com.tencent.translator.service.texttranslator;

import static org.junit.Assert.assertEquals;

import com.tencent.translator.entity.RequestData;
import com.tencent.translator.service.TencentTranslatorClient;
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
public class TextTranslatorServiceTest {
    private WupGateway gateway;
    /**
     * Synchronized because callbacks can come from threads other than the test's.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startGateway() throws Exception {
        gateway = WupGateway.start();
        RequestData.setWupUrl("https://" + gateway.domain());
        TencentTranslatorClient.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private void translate(String text) throws Exception {
        TextTranslatorService service = new TextTranslatorService();
        service.setListener(new ITextTranslatorCallback() {
            @Override public void onTargetResult(String targetText) { results.add(targetText); }
            @Override public void onError(HashMap errorInfo) { results.add("error"); }
            @Override public void onDownloadingProgress(long contentLength, long currentLength) { }
            @Override public void onDownloadFinish() { }
        });
        HashMap<String, Object> param = new HashMap<>();
        param.put("text", text);
        // Languages here are integer codes, unlike the language strings the speech and TTS
        // services take.
        param.put("source_language", 1);
        param.put("target_language", 0);
        param.put("candidate", "");
        param.put("type", TextTranslatorService.TYPE_ONLINE);
        param.put("context", RuntimeEnvironment.getApplication());
        service.start(param);
        // Stops at the first entry or after 200 × 50 ms = 10 s. An empty list then fails the
        // single-entry assertion.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void onlineTranslationReturnsTheGatewaysTarget() throws Exception {
        // Two words: a one-word text comes back as a dictionary result instead.
        translate("hello world");
        assertEquals(Collections.singletonList("你好世界"), results);
    }

    @Test
    public void aRefusedTextIsReportedAsError() throws Exception {
        // The gateway answers an empty text with errCode -1.
        translate(" ");
        // Exactly one entry, and it is the error with no target result.
        assertEquals(Collections.singletonList("error"), results);
    }
}
