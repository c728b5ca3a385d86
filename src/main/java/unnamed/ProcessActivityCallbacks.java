/*
 * Lowers counters kept on the shared wd as activities pause and stop, and raises ON_STOP through
 * owner.f when the stop count reaches zero while c is set. It works with ProcessResumeCallbacks,
 * which it attaches before each activity is created and which raises the same counts. Each
 * activity.getClass() call throws for a null activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ProcessActivityCallbacks extends d5 {
    final wd owner;

    public ProcessActivityCallbacks(wd processLifecycleOwner) {
        this.owner = processLifecycleOwner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // onActivityPreCreated exists only from API 29, so older versions instead set owner.h on
        // the fragment found by tag; getClass throws if that fragment is absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Fragment reportFragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            reportFragment.getClass();
            ((ue) reportFragment).a = this.owner.h;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        wd processLifecycleOwner = this.owner;
        int i = processLifecycleOwner.b - 1;
        processLifecycleOwner.b = i;
        if (i == 0) {
            Handler handler = processLifecycleOwner.e;
            handler.getClass();
            // At zero, owner.g runs 700 ms later instead of at once.
            handler.postDelayed(processLifecycleOwner.g, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        ud.a(activity, new ProcessResumeCallbacks(this.owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        wd processLifecycleOwner = this.owner;
        int i = processLifecycleOwner.a - 1;
        processLifecycleOwner.a = i;
        // Setting d lets the next 0-to-1 start raise ON_START.
        if (i == 0 && processLifecycleOwner.c) {
            processLifecycleOwner.f.a(mb.ON_STOP);
            processLifecycleOwner.d = true;
        }
    }
}
