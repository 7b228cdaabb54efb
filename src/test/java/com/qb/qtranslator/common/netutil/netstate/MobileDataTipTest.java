/*
 * Checks the network-change tip: moving to mobile data while a download is running brings up a
 * dialog that can pause the download. onlyNetwork swaps the shadow connectivity manager's networks
 * for one connected network of the given type. It then broadcasts CONNECTIVITY_ACTION and idles
 * the main looper so the receivers run. The download targets a local socket that the test never
 * serves, and the test drives the dialog's buttons and checks the download state after each.
 */
package com.qb.qtranslator.common.netutil.netstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.offline.EngineDownloadItemViewModel;
import com.qb.qtranslator.business.setting.ClipboardSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.ServerSocket;

import app.download.ProgressDownloader;

/**
 * The network watch MyApplication registers: moving from Wi-Fi to mobile data while the engine
 * download runs asks whether to pause it.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileDataTipTest {

    /** Leaves only a connected network of the given type and sends the system's broadcast. */
    private static void onlyNetwork(Application app, int type) {
        // Every earlier network is removed first, so the app sees only the one added here as the
        // active network.
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.clearAllNetworks();
        // The network id is the type plus one: TYPE_MOBILE (0) gets id 1 and TYPE_WIFI (1) gets id
        // 2.
        cm.addNetwork(ShadowNetwork.newInstance(type + 1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mobileDataOffersToPauseTheRunningDownloadUntilToldNotTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port is chosen by the system. The socket stays open for the whole test and
        // try-with-resources closes it at the end.
        try (ServerSocket silentHost = new ServerSocket(0)) {
            ProgressDownloader download = new ProgressDownloader(app, "http://127.0.0.1:" + silentHost.getLocalPort()
                    + "/engine.bin", new File(app.getFilesDir(), "engine.bin"), null);
            download.download();
            // The downloader is put in the view model's static field, where the tip's buttons act
            // on it.
            EngineDownloadItemViewModel.downloadCallback = download;
            // The activity is set up before any connectivity broadcast is sent.
            Robolectric.buildActivity(ClipboardSettingActivity.class).setup();

            onlyNetwork(app, ConnectivityManager.TYPE_WIFI);
            // A switch to Wi-Fi shows no dialog.
            assertNull(ShadowDialog.getLatestDialog());

            onlyNetwork(app, ConnectivityManager.TYPE_MOBILE);
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.network_switch_hint),
                    ((TextView) tip.findViewById(R.id.wifi_title)).getText().toString());
            // "no_wifi" closes the tip, and the download's state is then 2.
            tip.findViewById(R.id.no_wifi).performClick();
            assertFalse(tip.isShowing());
            assertEquals(2, download.getState());

            // resumed, the next switch asks again; "don't remind me" goes on downloading and asks no more
            download.download();
            onlyNetwork(app, ConnectivityManager.TYPE_WIFI);
            onlyNetwork(app, ConnectivityManager.TYPE_MOBILE);
            Dialog again = ShadowDialog.getLatestDialog();
            // A second switch opens a new dialog instance, not the dismissed one.
            assertNotSame(tip, again);
            // "alertConfirm" leaves the download in state 1.
            again.findViewById(R.id.alertConfirm).performClick();
            assertEquals(1, download.getState());
            onlyNetwork(app, ConnectivityManager.TYPE_WIFI);
            onlyNetwork(app, ConnectivityManager.TYPE_MOBILE);
            // The latest dialog is still the confirmed one, so this further switch showed no new
            // tip.
            assertSame(again, ShadowDialog.getLatestDialog());
        }
    }
}
