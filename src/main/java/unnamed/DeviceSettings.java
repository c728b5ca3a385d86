/* The device's brand and its settings screens. */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no state: brand() gives the key for autostartComponents, and tryStart reports whether a
 * screen opened. A caller can therefore walk a brand's list in order and fall back to
 * openAppSettings; the autostart tests expect bgOpen to work this way.
 */
public final class DeviceSettings {
    /** Vendor autostart screens by brand, to try in order. */
    public static final Map<String, List<ComponentName>> autostartComponents = Map.of(
            "xiaomi", List.of(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            "oppo", List.of(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                    new ComponentName("com.coloros.safecenter",
                            "com.coloros.safecenter.startupapp.StartupAppListActivity")),
            "vivo", List.of(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            "huawei", List.of(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")));

    /** The brand as autostartComponents is keyed, in lower case. */
    public static String brand() {
        // Locale.ROOT makes the lowering ignore the device language, so "Xiaomi" always becomes
        // the "xiaomi" key, even under a locale with its own casing rules such as Turkish.
        return Build.BRAND.toLowerCase(Locale.ROOT);
    }

    /** Starts the screen; false when none can. */
    public static boolean tryStart(Activity activity, Intent intent) {
        // Any exception counts as failure, including ActivityNotFoundException when nothing
        // resolves the intent and SecurityException for a component that is not exported. The
        // caller then gets false instead of a crash.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** This app's details screen. */
    public static void openAppSettings(Activity activity) {
        // The answer from tryStart is not passed on. The package: URI is what selects this app's
        // own entry rather than a list of apps.
        tryStart(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
