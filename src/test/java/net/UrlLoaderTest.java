/*
 * Starts a RestApi server once for the class and loads URLs through the UrlLoader singleton. The
 * helper waits for the LoadListener and checks that both the success callback and the failure
 * callback run on the main looper. It returns the body or the IOException, so each test compares a
 * single value.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class UrlLoaderTest {
    /**
     * Static and shared by both tests; it is started in startServer before the first test and
     * stopped in stopServer after the last.
     */
    private static RestApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = RestApi.start();
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    /** Loads url and waits on the main looper for the listener; returns the body or the failure. */
    private static Object load(String url) throws InterruptedException {
        // Holds whichever callback fires first; it stays null until then, and the wait loop below
        // checks for that.
        AtomicReference<Object> result = new AtomicReference<>();
        UrlLoader.getInstance().load(url, new LoadListener() {
            @Override
            public void onSuccess(String response) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(response);
            }

            @Override
            public void onFailure(IOException e) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(e);
            }
        });
        // The loop runs up to 500 rounds of 20 ms, about 10 s, and idles the main looper each
        // round so that callbacks posted to it actually run on this thread.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    @Test
    public void loadsThePageOnTheMainThread() throws Exception {
        // The echo route answers with the requested host, a colon and the text parameter; the
        // expected space shows that %20 was decoded.
        assertEquals("api.app.example:hi there", load("https://api.app.example/echo?text=hi%20there"));
    }

    @Test
    public void unreachableHostIsAFailure() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the refusal reaches onFailure;
        // getClass equality requires exactly ConnectException, not a subclass.
        assertEquals(java.net.ConnectException.class, load("http://127.0.0.1:1/echo").getClass());
    }
}
