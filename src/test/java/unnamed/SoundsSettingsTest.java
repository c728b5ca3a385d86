/*
 * Channel calls for sounds and settings, each test on its own launched activity. play and loop
 * sound only names whose sound is loaded, and bgOpen starts the asked screen or falls back to this
 * app's details screen. autostart goes by brand, openUrl answers whether anything opened, and
 * bgStatus reports the channel, alarm, battery and device facts. onlyAppSettings turns on
 * Robolectric's activity check, so only intents with a registered resolver can start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Start.call;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.hamsterpower.app.R;
import com.hamsterpower.hamster_power.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundsSettingsTest {
    /**
     * Field initializers run for every test instance, so each test gets a newly launched activity
     * and its own sound pool shadow.
     */
    private final MainActivity activity = Start.launch();
    private final ShadowSoundPool sounds = shadowOf(activity.soundPlayer.soundPool);

    private Intent started() {
        // Takes and removes the next started intent, so successive calls check the starts in
        // order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets no screen start but this app's settings. */
    private void onlyAppSettings() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "settings";
        info.activityInfo.name = "AppDetails";
        // The URI must equal the one openAppSettings builds from the package name, or this screen
        // would not resolve either.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.hamsterpower.app")), info);
        // With checkActivities on, starting an unresolved intent throws, which tryStart turns into
        // false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void playPlaysLoadedSoundOnce() throws Exception {
        // Only squeak is marked loaded: munch is a known name but not loaded, and bark is no known
        // name, so neither is expected to play.
        sounds.notifyResourceLoaded(R.raw.squeak, true);
        call(activity, "play", "{\"name\": \"squeak\"}");
        call(activity, "play", "{\"name\": \"munch\"}");
        call(activity, "play", "{\"name\": \"bark\"}");
        ShadowSoundPool.Playback played = sounds.getResourcePlaybacks(R.raw.squeak).get(0);
        // Volume 1.0 and loop 0 are expected: a single play at full volume when no volume is
        // given.
        assertEquals(List.of(1.0F, 0), List.of(played.leftVolume, played.loop));
        assertTrue(sounds.getResourcePlaybacks(R.raw.munch).isEmpty());
    }

    @Test
    public void loopPlaysOverAndOverAtDefaultVolume() throws Exception {
        sounds.notifyResourceLoaded(R.raw.wheel, true);
        call(activity, "loop", "{\"name\": \"wheel\"}");
        ShadowSoundPool.Playback looped = sounds.getResourcePlaybacks(R.raw.wheel).get(0);
        // Loop -1 repeats without end, and 0.5 is the volume expected when none is given.
        assertEquals(List.of(0.5F, -1), List.of(looped.leftVolume, looped.loop));
    }

    @Test
    public void bgOpenStartsScreenElseAppSettings() throws Exception {
        Map<String, String> screens = Map.of("battery", "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                "notifications", "android.settings.APP_NOTIFICATION_SETTINGS",
                "exactAlarm", "android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        // Map.of has no fixed order, so each screen is checked right after its own call.
        for (String what : screens.keySet()) {
            assertEquals(true, call(activity, "bgOpen", "{\"what\": \"" + what + "\"}"));
            assertEquals(screens.get(what), started().getAction());
        }
        // From here every specific screen fails to start, and the handler is expected to open the
        // app details screen each time.
        onlyAppSettings();
        for (String what : screens.keySet()) {
            call(activity, "bgOpen", "{\"what\": \"" + what + "\"}");
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
        }
    }

    @Test
    public void autostartTriesBrandScreensElseAppSettings() throws Exception {
        // Robolectric's brand matches no autostartComponents key, so the answer is false, yet the
        // app details screen still opens.
        assertEquals(false, call(activity, "bgOpen", "{\"what\": \"autostart\"}"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
        // Mixed case checks that brand() lowers it to the "xiaomi" key.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        assertEquals(true, call(activity, "bgOpen", "{\"what\": \"autostart\"}"));
        assertEquals(DeviceSettings.autostartComponents.get("xiaomi").get(0), started().getComponent());
    }

    @Test
    public void openUrlAnswersWhetherItOpened() throws Exception {
        // Without checkActivities any intent counts as started.
        assertEquals(true, call(activity, "openUrl", "{\"url\": \"https://example.com\"}"));
        assertEquals(Uri.parse("https://example.com"), started().getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(false, call(activity, "openUrl", "{\"url\": \"https://example.com\"}"));
    }

    @Test
    public void bgStatusReportsChannelAlarmsBatteryAndDevice() throws Exception {
        FocusTimers.createChannels(activity);
        // Importance 0 is IMPORTANCE_NONE, which blocks the running channel before bgStatus is
        // asked.
        activity.getSystemService(NotificationManager.class).getNotificationChannel("running").setImportance(0);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(activity.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations("com.hamsterpower.app", true);
        Map<?, ?> status = (Map<?, ?>) call(activity, "bgStatus", null);
        // Comparing toString also fixes the order of the keys. "robolectric" and sdk 35 are the
        // emulated device's values.
        assertEquals("{notifications=false, exactAlarm=true, battery=true, brand=robolectric, "
                + "model=robolectric robolectric, sdk=35}", status.toString());
    }
}
