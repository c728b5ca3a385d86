/* Stand-in for androidx.lifecycle's ProcessLifecycleOwner.Api29Impl: registers callbacks on one activity. */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ud {
    public static void a(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
