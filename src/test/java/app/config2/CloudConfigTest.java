/*
 * Runs CloudConfigLoader and K12ConfigLoader against a local REST server whose function handlers
 * serve blocks from static maps that each test fills. After a fetch, each test polls the shared
 * prefs until a value changes, because the results are written there after the fetch call returns.
 * It then checks each stored entry. The test switch in the prefs routes the calls to the local
 * server.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.RestApi;
import stubserver.baas.CloudConfigFunction;
import stubserver.baas.K12ConfigFunction;

/** The cloud config (BaaS cloudConfig, k12Config) the foreground watcher fetches, kept in the prefs. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    private RestApi api;
    /**
     * The instance the assertions read the loaders' stored values from.
     */
    private final SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();

    @Before
    public void start() throws Exception {
        api = RestApi.start();
        prefs.putInt("KEY_SWITCH_TEST", 1);
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, idling the main looper each turn. It
     * returns quietly on timeout, so the assertions after it report what is missing.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void cloudConfigIsStored() throws Exception {
        // growingIO.allowReport is expected to end up as KEY_CLOUD_DATA_REPORT.
        CloudConfigFunction.BLOCKS.put("growingIO", new JSONObject().put("allowReport", true));
        CloudConfigFunction.BLOCKS.put("activityEntrance", new JSONObject().put("title", "Event")
                .put("url", "https://act.example/e").put("icon", "https://act.example/e.png"));
        CloudConfigFunction.BLOCKS.put("inviteEntrance", new JSONObject().put("display", true).put("minAppVersion", "999"));
        CloudConfigFunction.BLOCKS.put("cooperateEntrance", new JSONObject().put("title", "Partner"));
        // Seeded with the opposite of what the fetch should leave, so each assertion proves a
        // value was overwritten.
        prefs.putBoolean("KEY_INVITE_ENTRANCE", true);
        prefs.putString("KEY_COOPERATION_ENTRANCE", "old");

        new CloudConfigLoader().fetchCloudConfig();
        // The cooperation entrance starts as old, so seeing it emptied shows the fetch has written
        // its results.
        waitUntil(() -> prefs.getString("KEY_COOPERATION_ENTRANCE").isEmpty());
        assertTrue(prefs.getBoolean("KEY_CLOUD_DATA_REPORT"));
        assertTrue(prefs.getBoolean("KEY_ACTIVITY_ENTRANCE"));
        assertEquals("https://act.example/e", prefs.getString("KEY_ACTIVITY_ENTRANCE_URL"));
        // a block for newer versions is not sent, and a missing block turns its entrance off
        assertFalse(prefs.getBoolean("KEY_INVITE_ENTRANCE"));
        // a title without its url clears both
        assertEquals("", prefs.getString("KEY_COOPERATION_ENTRANCE"));
    }

    @Test
    public void k12PageIsStoredAndClearedWhenTheBlockGoes() throws Exception {
        K12ConfigFunction.BLOCKS.put("k12", new JSONObject().put("h5_url", "https://k12.example/tab"));
        new K12ConfigLoader().fetchK12Config();
        waitUntil(() -> !prefs.getString("KEY_K12_TAB_URL").isEmpty());
        assertEquals("https://k12.example/tab", prefs.getString("KEY_K12_TAB_URL"));

        // With the block gone, the second fetch must clear the URL the first one stored.
        K12ConfigFunction.BLOCKS.remove("k12");
        new K12ConfigLoader().fetchK12Config();
        waitUntil(() -> prefs.getString("KEY_K12_TAB_URL").isEmpty());
        assertEquals("", prefs.getString("KEY_K12_TAB_URL"));
    }
}
