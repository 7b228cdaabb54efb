/*
 * Sends a content-judge request holding one text item through ContentJudger to the shared local
 * gateway. Before each test, that gateway is registered as the wup domain of the legacy
 * environment. The judge helper turns the listener's answer into a string, either ok, abnormal
 * plus the reason, or error, and spins the main looper until one arrives.
 */
package app.judge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.qb.qtranslator.MyApplication;

import domain.DomainUtil;
import drabevia.QB.AppContentJudgeItem;
import drabevia.QB.AppContentJudgeReq;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ContentJudgeTest {
    @Before
    public void useLocalGateway() throws Exception {
        // Domain JSON naming only a wup host, pointed at the local gateway.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
    }

    private static String judge(String text) throws InterruptedException {
        AppContentJudgeItem item = new AppContentJudgeItem();
        item.setType("text");
        item.setText(text);
        ArrayList<AppContentJudgeItem> items = new ArrayList<>();
        items.add(item);
        AppContentJudgeReq req = new AppContentJudgeReq();
        req.setItemList(items);
        AtomicReference<String> verdict = new AtomicReference<>();
        new ContentJudger().judge(req, new ContentJudgeListener() {
            @Override
            public void onResult(boolean isAbnormal, String reason) {
                verdict.set(isAbnormal ? "abnormal " + reason : "ok");
            }

            @Override
            public void onError() {
                verdict.set("error");
            }
        });
        // Up to 500 turns of 20 ms, about ten seconds, idling the main looper in case the listener
        // is invoked through it.
        for (int i = 0; i < 500 && verdict.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer", verdict.get());
        return verdict.get();
    }

    /** Text is checked before it is shared: a banned word marks it abnormal, with the reason. */
    @Test
    public void textWithABannedWordIsAbnormal() throws Exception {
        assertEquals("ok", judge("Good morning teacher"));
        // The reason follows abnormal and a space, so text: gambling is exactly the reason passed
        // to onResult.
        assertEquals("abnormal text: gambling", judge("We like gambling"));
    }
}
