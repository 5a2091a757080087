/*
 * Posts the reminder notification through a new NotificationHelper for each broadcast it receives,
 * whatever that broadcast's intent holds.
 */
package com.bellalin.gamee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.createNotification();
    }
}
