/*
 * The start: runs MainActivity under Robolectric as a device would and plays the Dart side. It
 * reads calls from the file named by -Dcalls, one a line as `method {json}` or `advance N`, and
 * prints each reply and what the device then shows. The tests share its host helpers.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.hamsterpower.hamster_power.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Runs under RobolectricTestRunner so run gets the emulated Android environment. services persists
 * across calls within one launch, so each call and advance sees the same service instances.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * call answers with this when the handler reports a method as not implemented.
     */
    static final String NOT_IMPLEMENTED = "not implemented";
    /** The services the host runs, by class name. */
    private static final Map<String, ServiceController<?>> services = new HashMap<>();

    static MainActivity launch() {
        // services is static, so controllers from an earlier launch in the same JVM are dropped
        // here.
        services.clear();
        // Auto-scheduling makes due alarms fire as the main looper's clock passes their time,
        // which is how advance delivers DoneReceiver.
        ShadowAlarmManager.setAutoSchedule(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends a call through the activity's channel and answers its reply. */
    static Object call(MainActivity activity, String method, String arguments) throws Exception {
        // An array lets the anonymous callback write the reply. "no reply" stays if neither
        // callback runs before advance(0) returns.
        Object[] reply = {"no reply"};
        // The argument text is parsed into a JSONObject, and null sends a call with no arguments.
        activity.invoke(MainActivity.CHANNEL, new u0(method, arguments == null ? null : new JSONObject(arguments)),
                new oc() {
                    @Override
                    public void d(Object value) {
                        reply[0] = value;
                    }

                    @Override
                    public void b() {
                        reply[0] = NOT_IMPLEMENTED;
                    }
                });
        // Runs work the handler posted to the main looper and any service start it asked for,
        // before the reply is read.
        advance(0);
        return reply[0];
    }

    /** Moves the clock, runs due alarms and posted work, then starts and stops services as asked. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void advance(long ms) throws Exception {
        // Idling for zero milliseconds still runs the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records startService requests. This loop makes one controller per
        // service class the first time and reuses it, so a second start reaches the same instance
        // through onStartCommand, as on a device.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController<?> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                Class type = Class.forName(intent.getComponent().getClassName());
                // create() runs onCreate once, when the controller is first built.
                service = Robolectric.buildService(type, intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        // A stop request destroys the controller and runs onDestroy, where FocusService clears
        // running. A stop for a service never started is ignored.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<?> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = launch();
        Application app = RuntimeEnvironment.getApplication();
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) {
            // Splits at the first space only, so the JSON may contain spaces. A blank line gives
            // an empty first part and is skipped.
            String[] parts = line.trim().split(" ", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            if (parts[0].equals("advance")) {
                // N is in milliseconds, and a value that is not a number throws and ends the run.
                advance(Long.parseLong(parts[1]));
                System.out.println("advance " + parts[1] + " ms");
            } else {
                // A method with nothing after it is sent with null arguments.
                System.out.println(parts[0] + " -> " + call(activity, parts[0], parts.length > 1 ? parts[1] : null));
            }
            // After each line it prints the whole device state, not only what changed.
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                System.out.println("  notification " + n.getChannelId() + ": " + n.extras.get(Notification.EXTRA_TITLE)
                        + ", " + n.extras.get(Notification.EXTRA_TEXT));
            }
            // The service counts as running while a controller is held, that is, between a
            // processed start request and its stop.
            System.out.println("  foreground service: " + (services.isEmpty() ? "not running" : "running"));
            for (ShadowAlarmManager.ScheduledAlarm alarm
                    : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                // setExactAndAllowWhileIdle gives an exact window, and any other window prints as
                // inexact.
                System.out.println("  alarm at " + alarm.getTriggerAtMs()
                        + (alarm.getWindowLengthMs() == AlarmManager.WINDOW_EXACT ? " exact" : " inexact"));
            }
            // Drains the started activities, so each one is printed only once.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("  activity started: " + i.getAction() + " " + i.getData() + " " + i.getComponent());
            }
        }
    }
}
