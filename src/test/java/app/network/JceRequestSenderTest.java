/*
 * Sends AppTextTranslateReq through JceRequestSender under the function name textTranslate and
 * checks the AppTextTranslateRsp that comes back. Before each test, the domain config maps the
 * legacy environment's wup and ws hosts to the shared local gateways. The translate helper blocks
 * the test thread on a queue for up to ten seconds, waiting for whichever callback fires.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qb.qtranslator.MyApplication;
import com.qq.taf.jce.JceStruct;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.DictResult;
import domain.DomainUtil;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;
import stubserver.WsGateway;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class JceRequestSenderTest {

    /** The app's environment switch: outside production the legacy domains, here the local gateway. */
    static void useLocalGateway() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
    }

    @Before
    public void setUp() throws Exception {
        useLocalGateway();
    }

    private static AppTextTranslateRsp translate(String text) throws InterruptedException {
        AppTextTranslateReq req = new AppTextTranslateReq();
        req.sourceText = text;
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // The empty AppTextTranslateRsp passed in is the type the answer is expected in, as the
        // cast at the end of the helper assumes.
        JceRequestSender.sendRequest(req, "textTranslate", new AppTextTranslateRsp(), new JceCallback() {
            @Override
            public void onSuccess(JceStruct rsp) {
                answers.add(rsp);
            }

            @Override
            public void onFailure() {
                answers.add("failure");
            }
        });
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        // A failure puts the string failure in the queue, so this cast throws ClassCastException
        // instead of returning.
        return (AppTextTranslateRsp) answer;
    }

    @Test
    public void textIsTranslatedKeepingUnknownWords() throws Exception {
        // Known words are translated, while the name Mary comes through unchanged.
        AppTextTranslateRsp rsp = translate("Hello world, Mary");
        assertEquals("你好世界, Mary", rsp.targetText);
        assertEquals("en", rsp.source);
        assertEquals("zh", rsp.target);
    }

    @Test
    public void oneWordBringsItsDictionaryEntry() throws Exception {
        AppTextTranslateRsp rsp = translate("苹果");
        assertEquals("apple", rsp.targetText);
        DictResult dict = new DictResult();
        // DictResult reads the dictionary part of the same response; each entry holds the source
        // text and its grammar blocks.
        dict.applyTranslateRsp(rsp);
        assertEquals("苹果", dict.getEntries().get(0).sourceText);
        assertEquals("n.", dict.getEntries().get(0).grambs.get(0).characteristic);
        // Whitespace-only text comes back as a response with errCode -1 rather than through
        // onFailure.
        assertEquals(-1, translate("  ").errCode);
    }
}
