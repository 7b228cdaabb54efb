/*
 * Builds and posts an ongoing notification with a custom layout whose four text views each send a
 * broadcast back to LaunchNotification. Each tap carries its action code as the "requestCode"
 * extra, which LaunchNotification uses to choose what to launch. Posting under id 134 replaces any
 * earlier copy of the notification.
 */
package com.qb.qtranslator.qService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

public class LaunchNotificationUI extends BroadcastReceiver {
    /**
     * Rebuilt on every broadcast; the field only keeps the last one built.
     */
    private Notification notification = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LaunchNotification", "LaunchNotification onReceive");
        // "quick" is the channel id; on API 26 and above the notification shows only if a channel
        // with that id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "quick");
        builder.setSmallIcon(R.drawable.icon_logo_quick);
        builder.setAutoCancel(false);
        notification = builder.build();
        // Plain assignment replaces all flags the builder set, leaving only FLAG_NO_CLEAR, so a
        // clear-all action does not remove the notification.
        notification.flags = Notification.FLAG_NO_CLEAR;
        RemoteViews contentView = new RemoteViews(MyApplication.getInstance().getPackageName(),
                R.layout.notification_ui);

        Intent intent1 = new Intent(context, LaunchNotification.class);
        intent1.putExtra("requestCode", LaunchNotification.ACTION_CODE_1);
        // Each button also uses its action code as the PendingIntent request code. Extras are
        // ignored when PendingIntents are matched, so with equal codes FLAG_UPDATE_CURRENT would
        // make all four share one intent carrying the last extra written. FLAG_IMMUTABLE gives the
        // explicit mutability that Android 12 and later require.
        PendingIntent pIntent1 = PendingIntent.getBroadcast(context, LaunchNotification.ACTION_CODE_1, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.textView1, pIntent1);

        Intent intent2 = new Intent(context, LaunchNotification.class);
        intent2.putExtra("requestCode", LaunchNotification.ACTION_CODE_2);
        PendingIntent pIntent2 = PendingIntent.getBroadcast(context, LaunchNotification.ACTION_CODE_2, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.textView2, pIntent2);

        Intent intent3 = new Intent(context, LaunchNotification.class);
        intent3.putExtra("requestCode", LaunchNotification.ACTION_CODE_3);
        PendingIntent pIntent3 = PendingIntent.getBroadcast(context, LaunchNotification.ACTION_CODE_3, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.textView3, pIntent3);

        Intent intent4 = new Intent(context, LaunchNotification.class);
        intent4.putExtra("requestCode", LaunchNotification.ACTION_CODE_4);
        PendingIntent pIntent4 = PendingIntent.getBroadcast(context, LaunchNotification.ACTION_CODE_4, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(R.id.textView4, pIntent4);

        notification.contentView = contentView;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same id that LaunchNotification cancels on its exit code.
        notificationManager.notify(134, notification);
    }
}
