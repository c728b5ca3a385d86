/*
 * Robolectric tests of MainActivity's wiring, each launching the activity through Start.launch and
 * calling it through Start.call. They check that the channel answers unknown methods as not
 * implemented and that the screen-off time is kept. They check that the notification permission is
 * asked only when missing and that device info has a fixed set of keys. They also check that back
 * key events reach the activity only when the key channel declines them, and that the process
 * lifecycle leaves RESUMED only a fixed delay after the last activity stops.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.hamsterpower.hamster_power.FocusApp;
import com.hamsterpower.hamster_power.MainActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void channelReachesHandlerAndUnknownIsNotImplemented() throws Exception {
        MainActivity activity = Start.launch();
        // Start.call turns the not-implemented answer into NOT_IMPLEMENTED, so this compares two
        // strings.
        assertEquals(Start.NOT_IMPLEMENTED, Start.call(activity, "noSuchMethod", null));
        assertEquals(true, Start.call(activity, "isInteractive", null));
        // Robolectric reports the screen as interactive until it is told otherwise.
        shadowOf(activity.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertEquals(false, Start.call(activity, "isInteractive", null));
    }

    @Test
    public void screenOffIsKept() throws Exception {
        MainActivity activity = Start.launch();
        // Moving the clock first makes the kept time differ from the launch time, so a value left
        // at zero or taken at launch would fail.
        Start.advance(5000);
        long off = ShadowSystem.currentTimeMillis();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, which must be idled before lastScreenOff
        // is asked for.
        Start.advance(0);
        assertEquals(off, Start.call(activity, "lastScreenOff", null));
    }

    @Test
    public void notificationsAskedOnlyWhenNotGranted() throws Exception {
        MainActivity activity = Start.launch();
        Start.call(activity, "requestNotifications", null);
        // Only the last request is recorded, and 7 is the request code the handler is expected to
        // use.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A fresh activity, so the earlier request does not linger in getLastRequestedPermission.
        MainActivity granted = Start.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Start.call(granted, "requestNotifications", null);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void deviceInfoHasFourteenEntries() throws Exception {
        Map<?, ?> info = (Map<?, ?>) Start.call(Start.launch(), "deviceInfo", null);
        // Pinning the count catches an added or removed key. version_code is compared as a long.
        assertEquals(14, info.size());
        assertEquals(List.of("com.hamsterpower.app", "1.0.0", 1L),
                List.of(info.get("app_package"), info.get("app_version"), info.get("version_code")));
    }

    @Test
    public void unhandledKeyGoesToActivity() {
        MainActivity activity = Start.launch();
        // The fake key channel answers at once, and handled true keeps the back press from
        // reaching the activity.
        activity.keyChannel = (event, reply) -> reply.o(new JSONObject(Map.of("handled", true)));
        pressBack(activity);
        assertFalse(activity.isFinishing());

        activity.keyChannel = (event, reply) -> reply.o(new JSONObject(Map.of("handled", false)));
        pressBack(activity);
        // Only an unhandled back press falls through to the activity's default handling, which
        // finishes it.
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void processStopsAfterLastActivityAndPauseDelay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        wd.Registry registry = ((FocusApp) app).processLifecycle.f;
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create().start();
        // create().start() alone already moves the process to STARTED.
        assertEquals(wd.Registry.State.STARTED, registry.state);
        first.resume();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping the first activity while the second is resumed leaves the process RESUMED.
        first.pause().stop();
        Start.advance(1000);
        assertEquals(wd.Registry.State.RESUMED, registry.state);

        second.pause().stop();
        // The delay is 700 ms: one millisecond short, the process is still RESUMED, and the next
        // millisecond moves it to CREATED.
        Start.advance(699);
        assertEquals(wd.Registry.State.RESUMED, registry.state);
        Start.advance(1);
        assertEquals(wd.Registry.State.CREATED, registry.state);
    }
}
