/* Fires when a timer or test reminder is due: posts the done notification, and for the timer ends the running service. */
package com.hamsterpower.hamster_power;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.FocusServiceControl;
import unnamed.FocusTimers;

public class DoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = new Notification.Builder(context, FocusTimers.DONE_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setAutoCancel(true)
                .build();
        context.getSystemService(NotificationManager.class).notify(2, notification);
        if (!intent.getBooleanExtra("test", false)) {
            FocusServiceControl.stop(context);
        }
    }
}
