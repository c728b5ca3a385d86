/*
 * Timer calls end to end on a launched activity. startTimer runs FocusService and sets an alarm
 * for DoneReceiver at endMs, and advancing the clock fires it. updateTimer redraws notification 1,
 * stopTimer ends both the service and the alarm, and testReminder schedules a reminder one minute
 * out whose window depends on exact-alarm permission.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Start.call;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.hamsterpower.hamster_power.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    /**
     * endMs is an absolute wall-clock time, so advance(60000) after a fresh launch passes it. The
     * other fields take the handler's defaults.
     */
    private static final String START = "{\"endMs\": 60000, \"pet\": \"Pudding\", \"doneText\": \"Well done\", "
            + "\"focusTitle\": \"Focus time\"}";
    private final MainActivity activity = Start.launch();

    private String shown(int id) {
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(id);
        // Renders a notification as "channel: title, text" so one string comparison checks all
        // three.
        return n.getChannelId() + ": " + n.extras.get(Notification.EXTRA_TITLE) + ", " + n.extras.get(Notification.EXTRA_TEXT);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void startTimerRunsServiceAndSetsDoneAlarm() throws Exception {
        call(activity, "startTimer", START);
        // Id 1 is FocusService.NOTIFICATION_ID. The title comes from focusTitle, which shows the
        // phase defaults to focus.
        assertEquals("running: Focus time, Pudding", shown(1));
        // running is set in onStartCommand, so this shows that call's advance(0) started the
        // service.
        assertEquals(activity.getApplication(), FocusService.running.getApplication());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(60000, alarm.getTriggerAtMs());
        assertEquals("com.hamsterpower.hamster_power.DoneReceiver",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Request code 1 marks the timer's alarm, so DoneReceiver will also stop the service.
        assertEquals(1, shadowOf(alarm.operation).getRequestCode());
    }

    @Test
    public void doneAlarmPostsDoneNotificationAndEndsService() throws Exception {
        call(activity, "startTimer", START);
        Start.advance(60000);
        // Id 2 is the done notification. "Timer done" is a default title, since START gives none.
        assertEquals("done: Timer done, Well done", shown(2));
        // DoneReceiver's stop request is carried out by advance's stopped-service loop, which runs
        // onDestroy and clears running.
        assertNull(FocusService.running);
    }

    @Test
    public void updateTimerChangesRunningNotification() throws Exception {
        call(activity, "startTimer", START);
        // away true picks awayText over the pet name as text, and phase break picks breakTitle as
        // title.
        call(activity, "updateTimer", "{\"phase\": \"break\", \"away\": true, \"breakTitle\": \"Break\", \"awayText\": \"Back?\"}");
        assertEquals("running: Break, Back?", shown(1));
    }

    @Test
    public void stopTimerStopsServiceAndCancelsAlarm() throws Exception {
        call(activity, "startTimer", START);
        // Both must go: the empty alarm list fails if only the service was stopped.
        call(activity, "stopTimer", null);
        assertNull(FocusService.running);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void testReminderIsExactOnlyWhenAllowedAndShows() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        call(activity, "testReminder", null);
        // The second reminder uses request code 2 again and replaces the first alarm, so alarms()
        // still holds a single entry at index 0.
        assertEquals(AlarmManager.WINDOW_EXACT, alarms().get(0).getWindowLengthMs());
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        long now = ShadowSystem.currentTimeMillis();
        call(activity, "testReminder", null);
        // Without permission the alarm is inexact, recorded with a heuristic window, at now plus
        // one minute.
        assertEquals(List.of(now + 60000, AlarmManager.WINDOW_HEURISTIC),
                List.of(alarms().get(0).getTriggerAtMs(), alarms().get(0).getWindowLengthMs()));
        Start.advance(60000);
        // The test reminder posts under id 2 like the timer's done notification, but it stops no
        // service.
        assertEquals("done: Test reminder, Reminders reach you.", shown(2));
    }
}
