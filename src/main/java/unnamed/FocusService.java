/* The foreground service that shows the running timer's notification, counting down to its end. */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Its state sits in static fields so FocusTimers and FocusServiceControl can set what to show
 * before or while the service runs. running is non-null only between onStartCommand and onDestroy.
 */
public final class FocusService extends Service {
    /**
     * FocusServiceControl.update posts again under this id, which replaces the foreground
     * notification in place.
     */
    static final int NOTIFICATION_ID = 1;
    /** The timer to show; the running instance, or null. */
    static TimerState state;
    static FocusService running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set first so an update arriving from now on redraws the notification.
        running = this;
        // Reads state as it is at this moment, which is why FocusTimers.start sets it before
        // asking for the service.
        startForeground(NOTIFICATION_ID, notification(this, state));
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static Notification notification(Context context, TimerState state) {
        // The key is built from the phase, so phase "focus" looks up focusTitle. When the Dart
        // side sent none, the bare phase name becomes the title.
        Object title = state.texts.get(state.phase + "Title");
        // setWhen with a counting-down chronometer lets the system show the time left to endMs
        // without the service redrawing every second.
        return new Notification.Builder(context, FocusTimers.RUNNING_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(title == null ? state.phase : (String) title)
                .setContentText(state.away ? (String) state.texts.get("awayText") : state.pet)
                .setWhen(state.endMs)
                .setUsesChronometer(true)
                .setChronometerCountDown(true)
                .setOngoing(true)
                .build();
    }
}
