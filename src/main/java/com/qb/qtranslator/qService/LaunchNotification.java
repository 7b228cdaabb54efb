/*
 * Receives taps from the notification buttons and turns each into an app launch carrying the
 * tapped action code. For the exit code it instead removes the notification and stops
 * LaunchService. The code arrives as the int extra "requestCode" and is forwarded to the launched
 * activity under REQUEST_NAME_EXTRA_KEY.
 */
package com.qb.qtranslator.qService;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.qutil.DeviceUtil2;

import logging.Logger;

public class LaunchNotification extends BroadcastReceiver {

    /**
     * Values 1201 to 1204 and 1234 (0x4B1 to 0x4B4, 0x4D2); the first four also serve as
     * PendingIntent request codes in LaunchNotificationUI.
     */
    public static int ACTION_CODE_1 = 0x4B1;
    public static int ACTION_CODE_2 = 0x4B2;
    public static int ACTION_CODE_3 = 0x4B3;
    public static int ACTION_CODE_4 = 0x4B4;
    public static int ACTION_CODE_EXIT = 0x4D2;
    public static String REQUEST_NAME_EXTRA_KEY = "LN_REQUEST_NAME_CODE";

    private void startMainActivity(Context context, int actionCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(REQUEST_NAME_EXTRA_KEY, actionCode);         // put request code
        // A receiver context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);     // with NEW TASK flag
        context.startActivity(intent);
    }

    /**
     * Used when the app is not running: the package's launch intent starts it, with the action
     * code attached.
     */
    private void startLaunchIntentApp(Context context, int actionCode) {

        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.qb.qtranslator");
        intent.putExtra(REQUEST_NAME_EXTRA_KEY, actionCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // request code
        DeviceUtil2.init(context);
        int requestCode = intent.getExtras().getInt("requestCode");
        Logger.log("LaunchNotification receive request code " + requestCode, "LaunchNotification.java", "onReceive", 37);
        if (ACTION_CODE_EXIT == requestCode) {
            // cancel notification
            NotificationManager nc = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 134 is the id LaunchNotificationUI posts under, so this removes that notification.
            nc.cancel(134);
            Logger.log("cancel notification and exit process", "LaunchNotification.java", "onReceive", 42);
            Logger.log("stop Service", "LaunchNotification.java", "onReceive", 44);
            context.stopService(new Intent(context, LaunchService.class));
            return;
        }

        // Whether the app is running picks the entry point; both paths forward the same code.
        if (DeviceUtil2.isAppRunning(context, "com.qb.qtranslator")) {
            startMainActivity(context, requestCode);
        } else {
            startLaunchIntentApp(context, requestCode);
        }
    }

}
