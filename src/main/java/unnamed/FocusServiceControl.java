/* Hands a new state to the running focus service, or stops it. */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * update always stores the state, so a later service start shows it. It redraws the notification
 * only while a service instance is live.
 */
public final class FocusServiceControl {
    public static void update(Activity activity, TimerState state) {
        FocusService.state = state;
        if (FocusService.running != null) {
            activity.getSystemService(NotificationManager.class)
                    .notify(FocusService.NOTIFICATION_ID, FocusService.notification(activity, state));
        }
    }

    /**
     * Stopping a service that is not running does nothing, so DoneReceiver can call this after the
     * timer was already stopped.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, FocusService.class));
    }
}
