/*
 * Raises the start count on the shared wd and calls owner.b on each resume. With
 * ProcessActivityCallbacks lowering the count, owner.f gets ON_START only on the 0-to-1 step after
 * d was set.
 */
package unnamed;

import android.app.Activity;

public final class ProcessResumeCallbacks extends d5 {
    final wd owner;

    public ProcessResumeCallbacks(wd processLifecycleOwner) {
        this.owner = processLifecycleOwner;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        this.owner.b();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        wd processLifecycleOwner = this.owner;
        int i = processLifecycleOwner.a + 1;
        processLifecycleOwner.a = i;
        if (i == 1 && processLifecycleOwner.d) {
            processLifecycleOwner.f.a(mb.ON_START);
            processLifecycleOwner.d = false;
        }
    }
}
