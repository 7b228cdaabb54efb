/*
 * Runs BaasClient against a local REST server that is started before each test and stopped after
 * it. The test-environment switch is set in the shared prefs so that calls reach that server. The
 * call helper sets the app id, invokes a named function, and spins the main looper until the
 * callback stores its code and result pair. The tests check a successful echo, a function's own
 * error payload, an unknown function and an empty app id.
 */
package app.baas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BaasClientTest {
    /**
     * Local REST server, created fresh in start and shut down in stop, so no test sees another's
     * server.
     */
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
        // the app's test environment: BaaS calls go to its test host, which the stand-in serves
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
    }

    @After
    public void stop() {
        api.stop();
    }

    /** Calls a function and waits on the main looper for its answer: {code, result}. */
    private static Object[] call(String appId, String function, HashMap<String, Object> params) throws Exception {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        BaasClient.getInstance().setAppId(appId).call(function, params,
                (code, result) -> answer.set(new Object[]{code, result}));
        // Polls up to 500 times at 20 ms, about ten seconds, and idles the main looper each turn
        // in case the callback is delivered through it.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    @Test
    public void signedCallReturnsTheFunctionsData() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("test", "abc");
        Object[] answer = call("drabevia", "checksumTest", params);
        assertEquals(0, answer[0]);
        assertEquals("abc", new JSONObject((String) answer[1]).getString("test"));
    }

    @Test
    public void failuresCarryTheirCodeAndMessage() throws Exception {
        Object[] failed = call("drabevia", "checksumTest", new HashMap<>());
        assertEquals(1, failed[0]);
        assertEquals("test is missing", new JSONObject((String) failed[1]).getString("a"));
        // Null params are accepted, and an unknown function name comes back with code 404.
        assertEquals(404, call("drabevia", "noSuchFunction", null)[0]);
        // An empty app id gives code -101101 with its message as a raw JSON string, so the
        // assertion below compares text rather than parsing it.
        Object[] noApp = call("", "checksumTest", null);
        assertEquals(-101101, noApp[0]);
        assertEquals("{\"a\":\"app id is empty\"}", noApp[1]);
    }
}
