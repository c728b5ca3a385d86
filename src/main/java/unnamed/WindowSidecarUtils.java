/*
 * Fetches the window sidecar implementation using the application context and parses the
 * provider's API version with zh.j. It returns null when the version is empty or the sidecar
 * classes or call are unavailable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class WindowSidecarUtils {
    public static SidecarInterface getSidecarImpl(Context context) {
        context.getClass();
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    public static ei getSidecarVersion() {
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            if (TextUtils.isEmpty(apiVersion)) {
                return null;
            }
            return zh.j(apiVersion);
        } catch (NoClassDefFoundError | UnsupportedOperationException unused) {
            return null;
        }
    }
}
