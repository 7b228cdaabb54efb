/*
 * Posts with JsonPoster and collects the StringCallback result in a queue, the body on success or
 * Boolean.FALSE on failure. While the local REST server runs, the activity host's echo path
 * answers with the host and the text parameter. After the server stops, a loopback port with
 * nothing listening gives the failure answer.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.qb.qtranslator.MyApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class JsonPosterTest {

    private static Object post(String url) throws InterruptedException {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        new JsonPoster(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                answers.add(body);
            }

            @Override
            public void onFailure() {
                answers.add(Boolean.FALSE);
            }
        }).postJson(url);
        // Waits at most ten seconds; null means neither callback ran.
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        return answer;
    }

    @Test
    public void answerOfTheActivityHostComesBack() throws Exception {
        RestApi api = RestApi.start();
        try {
            // Although the URL names another host, the local REST server answers it, with host and
            // text joined by a colon.
            assertEquals("activity.app.example:7", post("http://activity.app.example/echo?text=7"));
        } finally {
            api.stop();
        }
        // Port 1 on the loopback address normally refuses connections, so this reaches onFailure.
        assertEquals(Boolean.FALSE, post("http://127.0.0.1:1/echo"));
    }
}
