/*
 * Opens the simultaneous-interpretation page with no active network and checks that a SiNoNetDlg
 * appears. It then checks that the dialog's si_retry_button closes both the dialog and the page.
 * Network state and microphone permission are set on the application's shadows before any activity
 * is built. Time moves with the paused main looper instead of real sleeps.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qdlg.SiNoNetDlg;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Simultaneous interpretation opened without a network: it says so, and leaving closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SiNoNetworkTest {

    @Test
    public void withoutNetworkThePageOffersOnlyToLeave() throws Exception {
        // A null active network info makes the connectivity shadow report no network at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MainActivity.class).setup();
        SimulateneousInterpretationActivity activity =
                Robolectric.buildActivity(SimulateneousInterpretationActivity.class).setup().get();
        // Advances the paused main looper by 600 ms, so work the page posted or delayed on it runs
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SiNoNetDlg && dialog.isShowing());

        // Tapping si_retry_button and then allowing 300 ms of looper time must leave the dialog
        // dismissed and the activity finishing.
        dialog.findViewById(R.id.si_retry_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }
}
