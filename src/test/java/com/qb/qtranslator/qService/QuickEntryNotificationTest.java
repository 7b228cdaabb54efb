/*
 * Drives the quick-entry notification from its scheduled alarm to the activity each button starts.
 * The first test creates LaunchService and takes the broadcast intent saved in the next scheduled
 * alarm's PendingIntent. It hands that intent straight to LaunchNotificationUI, then looks up each
 * button's PendingIntent by request code and replays it. The second test posts the notification
 * directly and sends the exit request. Receivers are called by hand through onReceive, so each
 * step runs synchronously and in the order written.
 */
package com.qb.qtranslator.qService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quick-entry notification: LaunchService's alarm posts it (LaunchNotificationUI); each of its
 * four buttons opens the app with its request code (LaunchNotification); the exit request removes
 * it and stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickEntryNotificationTest {

    @Test
    public void eachButtonOpensTheAppWithItsRequestCode() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the service is what schedules the alarm read on the following lines; without it
        // there is no scheduled alarm to read.
        Robolectric.buildService(LaunchService.class).create();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent post = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LaunchNotificationUI.class.getName(), post.getComponent().getClassName());
        // The alarm's intent is passed to the receiver directly instead of letting the alarm fire,
        // so posting happens at once.
        new LaunchNotificationUI().onReceive(app, post);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(134).contentView);

        int[] codes = {LaunchNotification.ACTION_CODE_1, LaunchNotification.ACTION_CODE_2,
                LaunchNotification.ACTION_CODE_3, LaunchNotification.ACTION_CODE_4};
        for (int code : codes) {
            // FLAG_NO_CREATE returns only a PendingIntent that already exists, so this finds the
            // button the notification registered under this request code; the match uses
            // Intent.filterEquals, which ignores extras, so a bare intent for LaunchNotification
            // is enough.
            PendingIntent button = PendingIntent.getBroadcast(app, code, new Intent(app, LaunchNotification.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            new LaunchNotification().onReceive(app, shadowOf(button).getSavedIntent());
            // getNextStartedActivity removes the intent it returns, so each round reads the
            // activity started by its own button.
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(code, open.getIntExtra(LaunchNotification.REQUEST_NAME_EXTRA_KEY, 0));
        }
    }

    @Test
    public void exitRequestRemovesTheNotificationAndStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service instance is kept because it, not the application, is the Context handed to
        // the exit request below.
        LaunchService service = Robolectric.buildService(LaunchService.class).create().get();
        // A bare intent to the receiver posts the notification without waiting for the alarm.
        new LaunchNotificationUI().onReceive(app, new Intent(app, LaunchNotificationUI.class));

        // what the settings switch sends when it is turned off, to the receiver the service holds
        new LaunchNotification().onReceive(service, new Intent("qtranslator_process_msg")
                .putExtra("requestCode", LaunchNotification.ACTION_CODE_EXIT));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null here means notification 134 was removed.
        assertNull(shadowOf(nm).getNotification(134));
        assertEquals(LaunchService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Unlike the four buttons, the exit request must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
