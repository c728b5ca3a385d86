/*
 * Routes string-named calls from a message channel to app operations and answers each through
 * result. The operations report notification, exact-alarm and battery status, open system settings
 * screens with fallbacks, play looped or one-shot sounds, schedule a test reminder, gather device
 * details, and start, update or stop the timer. The wrapped target determines which entry point
 * applies. s uses it as the MainActivity. o unwraps another handler and passes it a "handled" flag
 * from a JSON reply.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.hamsterpower.app.R;
import com.hamsterpower.hamster_power.DoneReceiver;
import com.hamsterpower.hamster_power.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class FocusMethodHandler implements i1, pc {
    /**
     * Its type depends on the entry point: o casts it to a FocusMethodHandler whose own target is
     * a cb, while s casts it to MainActivity, so an instance suits only one of the two methods.
     */
    public final Object target;

    public FocusMethodHandler(Object target) {
        this.target = target;
    }

    /**
     * A null reply, or a reply lacking a boolean "handled" key, leaves the flag false; the JSON
     * failure is logged, not thrown.
     */
    @Override
    public void o(Object reply) {
        FocusMethodHandler handler = (FocusMethodHandler) this.target;
        boolean handled = false;
        if (reply != null) {
            try {
                handled = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((cb) handler.target).a(handled);
    }

    /**
     * The method name comes from call.d and arguments from call.x. Each handled case passes one
     * value to result.d and returns, unknown names go to result.b, and both timer names break out
     * of the switch into the shared code at the end. A missing package in deviceInfo propagates as
     * NameNotFoundException.
     */
    @Override
    public void s(u0 call, oc result) throws PackageManager.NameNotFoundException {
        MainActivity activity = (MainActivity) this.target;
        String method = (String) call.d;
        switch (method) {
            case "lastScreenOff":
                result.d(MainActivity.lastScreenOff);
                return;
            case "bgStatus": {
                NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
                PowerManager powerManager = activity.getSystemService(PowerManager.class);
                NotificationChannel runningChannel = notificationManager.getNotificationChannel("running");
                // importance 0 means the user switched the channel off
                boolean channelBlocked = runningChannel != null && runningChannel.getImportance() == NotificationManager.IMPORTANCE_NONE;
                yc notifications = new yc("notifications",
                        notificationManager.areNotificationsEnabled() && !channelBlocked);
                // Below API 31 exact alarms are reported as allowed, and the short-circuit keeps
                // canScheduleExactAlarms from being called there.
                boolean exactAlarm = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || activity.getSystemService(AlarmManager.class).canScheduleExactAlarms();
                // The model entry joins manufacturer and model with a space, such as "Acme X1".
                result.d(kc.r(new yc[]{
                        notifications,
                        new yc("exactAlarm", exactAlarm),
                        new yc("battery", powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())),
                        new yc("brand", DeviceSettings.brand()),
                        new yc("model", Build.MANUFACTURER + " " + Build.MODEL),
                        new yc("sdk", Build.VERSION.SDK_INT)}));
                return;
            }
            // Both names build the same TimerState after the switch; only the final call differs.
            case "startTimer":
            case "updateTimer":
                break;
            case "bgOpen": {
                String what = (String) call.x("what");
                if (what != null) {
                    switch (what) {
                        case "battery":
                            // Three-step fallback: the per-app exemption request with a package
                            // URI, then the general optimization list, and only if neither starts,
                            // the app settings screen.
                            if (!DeviceSettings.tryStart(activity,
                                    new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                            Uri.parse("package:" + activity.getPackageName())))
                                    && !DeviceSettings.tryStart(activity,
                                            new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))) {
                                DeviceSettings.openAppSettings(activity);
                            }
                            break;
                        case "notifications": {
                            // The package extra selects this app's notification page; if that
                            // screen cannot start, the app settings open instead.
                            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                    .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                            if (!DeviceSettings.tryStart(activity, intent)) {
                                DeviceSettings.openAppSettings(activity);
                            }
                            break;
                        }
                        case "autostart": {
                            // try the vendor's autostart screens for this brand, else fall back to the app settings
                            List components = DeviceSettings.autostartComponents.get(DeviceSettings.brand());
                            // With no entry for the brand, g5.c is iterated instead. Candidates
                            // are tried in list order, and the first that starts ends the loop.
                            Iterator iterator = (components == null ? g5.c : components).iterator();
                            boolean opened = false;
                            while (iterator.hasNext()) {
                                ComponentName name = (ComponentName) iterator.next();
                                Intent intent = new Intent().setComponent(name)
                                        .putExtra("packageName", activity.getPackageName())
                                        .putExtra("package_name", activity.getPackageName());
                                if (DeviceSettings.tryStart(activity, intent)) {
                                    opened = true;
                                    break;
                                }
                            }
                            if (!opened) {
                                DeviceSettings.openAppSettings(activity);
                            }
                            // Unlike the other targets, autostart replies with whether a vendor
                            // screen opened, so false means the app settings fallback ran.
                            result.d(opened);
                            return;
                        }
                        case "exactAlarm":
                            // Below API 31 the request intent is never tried and app settings open
                            // directly; from 31 on they open only when the request screen fails to
                            // start.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !DeviceSettings.tryStart(activity,
                                    new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                                            Uri.parse("package:" + activity.getPackageName())))) {
                                DeviceSettings.openAppSettings(activity);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Every other target, including a missing or unknown "what", replies true whether
                // or not a screen opened.
                result.d(Boolean.TRUE);
                return;
            }
            case "openUrl": {
                boolean opened = false;
                try {
                    // Any exception from parsing or starting, such as no app handling the URL,
                    // leaves opened false.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((String) call.x("url"))));
                    opened = true;
                } catch (Exception e) {
                    // reported to the caller as false
                }
                result.d(opened);
                return;
            }
            case "loop": {
                SoundPlayer player = activity.soundPlayer;
                if (player != null) {
                    String name = (String) call.x("name");
                    Number volume = (Number) call.x("volume");
                    // Volume defaults to 0.5; with no player nothing plays but the call is still
                    // answered.
                    player.loop(name, (volume == null ? Double.valueOf(0.5) : volume).floatValue());
                }
                result.d(null);
                return;
            }
            case "play": {
                SoundPlayer player = activity.soundPlayer;
                if (player != null) {
                    String name = (String) call.x("name");
                    if (name == null) {
                        name = "";
                    }
                    Number volumeArg = (Number) call.x("volume");
                    // Volume defaults to 1.0 here, unlike loop.
                    float volume = (volumeArg == null ? Double.valueOf(1.0) : volumeArg).floatValue();
                    // A name missing from soundIds, or an id not yet in loadedIds, plays nothing
                    // but still replies null.
                    Integer soundId = player.soundIds.get(name);
                    if (soundId != null) {
                        if (player.loadedIds.contains(soundId)) {
                            // squeaks and munches get a slightly random pitch
                            float rate = !name.equals("squeak") && !name.equals("munch") ? 1.0F
                                    : (float) Math.random() * 0.25F + 0.9F;
                            // Priority 1 and loop count 0, so the sound plays once.
                            player.soundPool.play(soundId, volume, volume, 1, 0, rate);
                        }
                    }
                }
                result.d(null);
                return;
            }
            case "testReminder": {
                String title = (String) call.x("title");
                String text = (String) call.x("text");
                FocusTimers.createChannels(activity);
                // One minute ahead on the wall clock, matching alarm type 0 (RTC_WAKEUP) used
                // below.
                long triggerAt = System.currentTimeMillis() + 60000L;
                if (title == null) {
                    title = activity.getString(R.string.test_title);
                }
                if (text == null) {
                    text = activity.getString(R.string.test_text);
                }
                // Request code 2 keeps this PendingIntent apart from the request-code-1 broadcast
                // that stopTimer cancels.
                PendingIntent intent = FocusTimers.donePendingIntent(activity, 2, title, text);
                AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
                try {
                    // On API 31+ without exact-alarm permission an inexact while-idle alarm is
                    // set; a SecurityException from the exact call also falls back to the inexact
                    // one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && !activity.getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent);
                    } else {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent);
                    }
                } catch (SecurityException e) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent);
                }
                result.d(null);
                return;
            }
            case "isInteractive": {
                PowerManager powerManager = (PowerManager) activity.getSystemService("power");
                result.d(powerManager.isInteractive());
                return;
            }
            case "requestNotifications":
                // The runtime permission exists only from API 33; any result other than 0
                // (PERMISSION_GRANTED) requests it with code 7, and the reply is sent without
                // waiting for the user's choice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7);
                }
                result.d(null);
                return;
            case "deviceInfo": {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                // getLongVersionCode needs API 28; older devices widen the int versionCode.
                long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                // Only the first locale in the user's list is reported.
                Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
                // A null ANDROID_ID is sent as an empty string.
                String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                String versionName = packageInfo.versionName;
                result.d(kc.r(new yc[]{
                        new yc("device_id", androidId == null ? "" : androidId),
                        new yc("os_version", Build.VERSION.RELEASE),
                        new yc("os_build", Build.DISPLAY),
                        new yc("model", Build.MODEL),
                        new yc("manufacturer", Build.MANUFACTURER),
                        new yc("brand", Build.BRAND),
                        new yc("app_version", versionName != null ? versionName : ""),
                        new yc("version_code", versionCode),
                        new yc("app_package", activity.getPackageName()),
                        new yc("locale", locale.toLanguageTag()),
                        new yc("timezone", TimeZone.getDefault().getID()),
                        new yc("screen_width", displayMetrics.widthPixels),
                        new yc("screen_height", displayMetrics.heightPixels),
                        new yc("screen_scale", (double) displayMetrics.density)}));
                return;
            }
            case "stopTimer": {
                FocusServiceControl.stop(activity);
                AlarmManager alarmManager = activity.getSystemService(AlarmManager.class);
                // PendingIntent matching ignores extras, so this matches any request-code-1
                // broadcast to DoneReceiver. FLAG_UPDATE_CURRENT swaps in these empty extras
                // before it is cancelled.
                Intent intent = new Intent(activity, DoneReceiver.class).putExtra("title", "").putExtra("text", "")
                        .putExtra("test", false);
                PendingIntent broadcast = PendingIntent.getBroadcast(activity, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(broadcast);
                result.d(null);
                return;
            }
            default:
                // Unrecognised names reach result.b with no value.
                result.b();
                return;
        }
        // shared by "startTimer" and "updateTimer"
        String phaseArg = (String) call.x("phase");
        String phase = phaseArg == null ? "focus" : phaseArg;
        Number startArg = (Number) call.x("startMs");
        long startMs = (startArg == null ? 0 : startArg).longValue();
        Number endArg = (Number) call.x("endMs");
        long endMs = (endArg == null ? 0 : endArg).longValue();
        String petArg = (String) call.x("pet");
        String pet = petArg == null ? "" : petArg;
        String breedArg = (String) call.x("breed");
        String breed = breedArg == null ? "pudding" : breedArg;
        Boolean awayArg = (Boolean) call.x("away");
        boolean away = awayArg != null ? awayArg.booleanValue() : false;
        Number energyArg = (Number) call.x("energy");
        int energy = (energyArg == null ? 0 : energyArg).intValue();
        String doneTitle = (String) call.x("doneTitle");
        if (doneTitle == null) {
            doneTitle = activity.getString(R.string.ch_done);
        }
        String doneTextArg = (String) call.x("doneText");
        String doneText = doneTextArg == null ? "" : doneTextArg;
        ArrayList texts = new ArrayList<>();
        // Only keys listed in TimerState.textKeys are read, and absent ones are left out rather
        // than stored as null.
        for (String key : TimerState.textKeys) {
            String value = (String) call.x(key);
            if (value != null) {
                texts.add(new yc(key, value));
            }
        }
        Map textMap = kc.s(texts);
        TimerState state = new TimerState(phase, startMs, endMs, pet, breed, away, energy, doneTitle, doneText, textMap);
        // startTimer goes through FocusTimers.start; updateTimer hands the state to
        // FocusServiceControl.update.
        if (method.equals("startTimer")) {
            FocusTimers.start(activity, state);
        } else {
            FocusServiceControl.update(activity, state);
        }
        result.d(null);
    }
}
