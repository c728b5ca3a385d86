/* Starts the timer: its notification channels, the running service and the done alarm. */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hamsterpower.app.R;
import com.hamsterpower.hamster_power.DoneReceiver;

/**
 * start must run before DoneReceiver can fire. It creates the channels both notifications post to,
 * sets FocusService.state before the service reads it, and then schedules the done alarm at endMs.
 */
public final class FocusTimers {
    public static final String RUNNING_CHANNEL = "running";
    public static final String DONE_CHANNEL = "done";

    public static void createChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists only updates its name, so calling this on every
        // start keeps any importance the user chose.
        manager.createNotificationChannel(new NotificationChannel(RUNNING_CHANNEL,
                context.getString(R.string.ch_running), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(DONE_CHANNEL,
                context.getString(R.string.ch_done), NotificationManager.IMPORTANCE_HIGH));
    }

    /** The broadcast to DoneReceiver: request code 1 is the timer's, 2 the test reminder's. */
    public static PendingIntent donePendingIntent(Context context, int requestCode, String title, String text) {
        // Request code 2 marks the test reminder, so DoneReceiver leaves the service running for
        // it.
        Intent intent = new Intent(context, DoneReceiver.class).putExtra("title", title).putExtra("text", text)
                .putExtra("test", requestCode == 2);
        // A fixed request code with FLAG_UPDATE_CURRENT means a new start refreshes the extras of
        // the earlier pending intent rather than adding a second one. Setting an alarm with the
        // same PendingIntent replaces the earlier alarm, and codes 1 and 2 stay apart.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void start(Activity activity, TimerState state) {
        createChannels(activity);
        FocusService.state = state;
        // startForegroundService requires the service to call startForeground soon after, which
        // onStartCommand does.
        activity.startForegroundService(new Intent(activity, FocusService.class));
        PendingIntent done = donePendingIntent(activity, 1, state.doneTitle, state.doneText);
        AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
        // Without exact-alarm permission on Android 12 and later, the alarm is inexact and may
        // fire some time after endMs. TimerTest sees a heuristic window in that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, state.endMs, done);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, state.endMs, done);
        }
    }
}
