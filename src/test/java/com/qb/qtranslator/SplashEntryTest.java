/*
 * Starts the entry activity from a view intent that carries a deep link, with its runtime
 * permissions already granted. It checks that, after a short wait, the activity starts
 * MainActivity with the same link as its data and finishes itself.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other version's entry screen: with its permissions granted it hands its link on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashEntryTest {

    @Test
    public void grantedEntryForwardsItsLinkToMain() {
        // All four permissions are granted up front, so the activity goes straight to forwarding.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        Uri link = Uri.parse("qtranslator://translate?text=hello");
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // 200 ms of looper time lets the forward, which is run from the looper rather than during
        // setup, take place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Uri equality compares the whole link, so the query text has to arrive unchanged.
        assertEquals(link, next.getData());
        assertTrue(activity.isFinishing());
    }
}
