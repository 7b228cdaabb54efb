/*
 * Drives the app's launch notification: on creation it schedules a one-shot broadcast half a
 * second later and registers a receiver for an in-app process message, and destroying the service
 * ends the whole process.
 */
package com.qb.qtranslator.qService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import logging.Logger;

public class LaunchService extends Service {

    @Override
    public void onCreate() {
        Logger.log("QTranslatorAndroid.LaunchNotification", "LaunchService onCreate");
        super.onCreate();

        /**
         * 设置定时器，触发通知栏的广播
         */
        AlarmManager alarmManager = (AlarmManager) this
                .getSystemService(Service.ALARM_SERVICE);
        // Reusing request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent, so a
        // repeated onCreate replaces the earlier alarm instead of adding a second one;
        // ELAPSED_REALTIME does not wake a sleeping device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 500L, PendingIntent
                        .getBroadcast(this, 0, new Intent(this,
                                LaunchNotificationUI.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        /**
         * 注册广播接收器
         */
        IntentFilter intentFilter = new IntentFilter("qtranslator_process_msg");
        // RECEIVER_NOT_EXPORTED restricts this receiver to broadcasts sent from within the app.
        registerReceiver(new LaunchNotification(), intentFilter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        Logger.log("QTranslatorAndroid.LaunchNotification", "LaunchService onDestroy");
        // Ends the entire process, not just this service.
        System.exit(0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
