/*
 * Syncs saved words with a RestApi server that is started fresh for each test. The post helper
 * sends a SyncParams body through ObridexRequest, either with or without login, and waits up to 10
 * s. Every outcome becomes a code and body pair, with -1 standing for an IOException. One test
 * posts an item under a stored session token, then makes an empty sync with the same token and
 * gets that item back. The other test shows that a sync without login is refused.
 */
package obridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ObridexRequestTest {
    /**
     * A new server per test, created in start and stopped in stop, so items posted in one test
     * cannot appear in the next.
     */
    private RestApi api;

    /** The saved-words sync body: the device's params plus its changed items. */
    static class SyncParams extends RequestParams {
        /**
         * Each item is a string map, here with key, content and status; syncTime keeps its default
         * of 0 in both tests.
         */
        List<Map<String, String>> items = new ArrayList<>();
        long syncTime;
    }

    @Before
    public void start() throws Exception {
        api = RestApi.start();
    }

    @After
    public void stop() {
        api.stop();
    }

    private static Object[] post(SyncParams params, boolean login) throws InterruptedException {
        // Both callbacks put an Object[] of code and body into the queue, so the caller reads
        // success and failure in the same shape.
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        ObridexRequest request = new ObridexRequest(new ObridexCallback() {
            @Override
            public void onSuccess(int code, String body) {
                answers.add(new Object[]{code, body});
            }

            @Override
            public void onFailure(IOException e) {
                answers.add(new Object[]{-1, e.toString()});
            }
        });
        if (login) {
            request.postWithLogin("translator/dbsync/UserGlossary", params);
        } else {
            request.post("translator/dbsync/UserGlossary", params);
        }
        // poll returns null after 10 s without an answer, and assertNotNull turns that into a
        // failure with a clear message.
        Object[] answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        return answer;
    }

    @Test
    public void savedWordsSyncToAnotherDeviceOfTheSameUser() throws Exception {
        // The session token is stored before anything is posted; with this token the login posts
        // below are answered with 200, while the unauthenticated post in the other test gets 401.
        SharedPrefsUtil.getInstance().putString("OBRIDEX_TOKEN", "session-1");
        SyncParams first = new SyncParams();
        first.set_method("POST");
        Map<String, String> item = new HashMap<>();
        item.put("key", "k1");
        item.put("content", "apple");
        item.put("status", "new");
        first.items.add(item);
        Object[] sent = post(first, true);
        assertEquals(200, sent[0]);
        // The server answers the posted item under toUpdate, keyed k1.
        assertEquals("k1", new JSONObject((String) sent[1]).getJSONArray("toUpdate").getJSONObject(0).getString("key"));

        // A second, empty sync under the same token plays the user's other device and receives the
        // first device's apple under toAdd.
        JSONObject other = new JSONObject((String) post(new SyncParams(), true)[1]);
        assertEquals("apple", other.getJSONArray("toAdd").getJSONObject(0).getString("content"));
    }

    @Test
    public void syncWithoutSessionIsRefused() throws Exception {
        Object[] answer = post(new SyncParams(), false);
        assertEquals(401, answer[0]);
        // Refusal shows in two places: HTTP status 401 from the callback and code 209 inside the
        // JSON body.
        assertEquals(209, new JSONObject((String) answer[1]).getInt("code"));
    }
}
