/*
 * Drives the translate tab through a loss and a return of connectivity under Robolectric. The test
 * points the app's wup and ws domains at the shared local gateways, starts MainActivity and waits
 * for the socket to connect. network swaps the shadowed active network and broadcasts the change.
 * waitUntil polls a condition while background threads and the main looper both run. The tip is
 * asserted straight after each broadcast, but socket state only after polling, because the socket
 * changes on its own threads.
 */
package com.qb.qtranslator.business.tab.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import domain.DomainUtil;
import stubserver.WsGateway;
import stubserver.WupGateway;

/**
 * The translate tab's network watch: losing the network shows the network tip; when it comes
 * back the tip goes and the WebSocket, closed meanwhile, is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLossTest {

    /**
     * Sets the active network (null means none) before broadcasting CONNECTIVITY_ACTION, so
     * receivers read the new state. Idling the main looper afterwards runs them, which lets
     * callers assert on the UI at once.
     */
    private static void network(Application app, NetworkInfo active) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 250 rounds, about 5 s of real sleep and 25 s of looper time. It returns
     * silently on timeout, which is why callers assert afterwards. The sleep lets socket threads
     * progress, and idleFor advances the main looper's clock so delayed tasks run.
     */
    private static void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void lostNetworkShowsTheTipAndItsReturnReopensTheSocket() throws Exception {
        WsGateway gateway = WsGateway.shared();
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + gateway.domain() + "\"}}}}");
        SharedPrefsUtil.getInstance().putBoolean("KEY_PRIVACY_AGREE_V2", true);
        Application app = RuntimeEnvironment.getApplication();
        AsyncSocketUtil socket = AsyncSocketUtil.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(socket::isConnected);
        View tip = main.findViewById(R.id.speech_tip);

        network(app, null);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Closing every gateway-side connection takes the socket down. Two more simulated seconds
        // then check it stays down while there is still no network.
        gateway.dropAll();
        waitUntil(() -> !socket.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(socket.isConnected());

        // A connected Wi-Fi network: the tip must hide straight away, and the socket must
        // reconnect within waitUntil's bound.
        network(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.GONE, tip.getVisibility());
        waitUntil(socket::isConnected);
        assertTrue(socket.isConnected());
    }
}
