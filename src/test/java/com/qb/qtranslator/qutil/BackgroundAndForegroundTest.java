/*
 * Checks how the home screen reacts to the app going into the background and coming back.
 * `importance` sets the importance of this process as the ActivityManager shadow reports it, and
 * `waitUntil` polls a condition while running the main looper. The test connects with the app in
 * the foreground. It then marks the app cached, pauses the activity, moves the looper past a
 * minute and expects the socket to be closed. Finally it seeds an activityEntrance block in the
 * cloud config stub and returns to the foreground. The socket must reconnect and the entrance URL
 * must be saved.
 */
package com.qb.qtranslator.qutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.qb.qtranslator.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import domain.DomainUtil;
import stubserver.RestApi;
import stubserver.WsGateway;
import stubserver.WupGateway;
import stubserver.baas.CloudConfigFunction;

/**
 * The foreground watcher the home screen registers: a minute in the background closes the
 * WebSocket; coming back opens it again and fetches the cloud config.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAndForegroundTest {

    private static void importance(Application app, int importance) {
        // A single process entry for the app's package and this process's pid replaces the
        // shadow's process list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // At most 250 rounds of a 20 ms sleep plus running due main-looper tasks, about 5 s; it
        // returns quietly on timeout and leaves the failure to the caller's assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void backgroundClosesTheSocketAndForegroundReopensItAndFetchesConfig() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        RestApi api = RestApi.start();
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
        prefs.putInt("KEY_SWITCH_TEST", 1);
        prefs.putBoolean("KEY_PRIVACY_AGREE_V2", true);
        Application app = RuntimeEnvironment.getApplication();
        AsyncSocketUtil socket = AsyncSocketUtil.getInstance();
        // Foreground importance is set before the activity is set up, so the home screen starts as
        // a foreground app.
        importance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(socket::isConnected);
        assertTrue(socket.isConnected());

        importance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        main.pause();
        // Together these two calls move the main looper 60.5 s forward, past the minute in the
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> !socket.isConnected());
        assertFalse(socket.isConnected());

        // Seeded before resuming, so the config fetched on return carries this block.
        CloudConfigFunction.BLOCKS.put("activityEntrance", new JSONObject().put("title", "Event")
                .put("url", "https://act.example/e").put("icon", "https://act.example/e.png"));
        importance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        main.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Waits for both the reconnect and the saved entrance URL, since either one may arrive
        // first.
        waitUntil(() -> socket.isConnected() && !prefs.getString("KEY_ACTIVITY_ENTRANCE_URL").isEmpty());
        assertTrue(socket.isConnected());
        assertEquals("https://act.example/e", prefs.getString("KEY_ACTIVITY_ENTRANCE_URL"));
        api.stop();
    }
}
