/*
 * Posts one reminder notification that opens AndroidLauncher when tapped, but only while the
 * notification setting in PreferencesHelper is on. On Android O and newer it first registers the
 * channel the builder names, because notifications there must belong to a channel.
 */
package com.bellalin.gamee;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

class NotificationHelper {
    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    private Context mContext;

    NotificationHelper(Context context) {
        this.mContext = context;
    }

    void createNotification() {
        // A disabled setting posts nothing at all.
        if (!PreferencesHelper.hasNotification(this.mContext)) {
            return;
        }
        Intent i = new Intent(this.mContext, AndroidLauncher.class);
        // NEW_TASK lets the activity start from a context that is not an activity, such as the
        // broadcast receiver's.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses and updates one
        // PendingIntent rather than creating new ones.
        PendingIntent pi = PendingIntent.getActivity(this.mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.mContext, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // setAutoCancel(false) keeps the notification in the shade after it is tapped.
        notificationBuilder.setContentTitle("Fruit Farm").setContentText("Time to play!!!").setAutoCancel(false).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setContentIntent(pi);
        NotificationManager notificationManager = (NotificationManager) this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing ID does not fail; Android keeps the existing
            // channel and any changes the user made to it.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The array alternates off and on durations in milliseconds, starting with a wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The ID is fixed at 0, so a newer reminder replaces the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
