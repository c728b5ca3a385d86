/* Stand-in for the device maker's androidx.window.sidecar.SidecarProvider: what the device reports can be set. */
package androidx.window.sidecar;

import android.content.Context;

public final class SidecarProvider {
    public static SidecarInterface impl;
    public static String apiVersion = "";

    public static SidecarInterface getSidecarImpl(Context context) {
        return impl;
    }

    public static String getApiVersion() {
        return apiVersion;
    }
}
