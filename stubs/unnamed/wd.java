/* Stand-in for androidx.lifecycle's ProcessLifecycleOwner: the lifecycle of the app as a whole. */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class wd {
    /** Stand-in for androidx.lifecycle's LifecycleRegistry: each event moves the state. */
    public static final class Registry {
        public enum State { INITIALIZED, CREATED, STARTED, RESUMED }

        public State state = State.INITIALIZED;

        /**
         * Only sets the state; unlike LifecycleRegistry, it keeps no observers and notifies none.
         */
        public void a(mb event) {
            switch (event) {
                case ON_START:
                case ON_PAUSE:
                    state = State.STARTED;
                    break;
                case ON_RESUME:
                    state = State.RESUMED;
                    break;
                default:
                    state = State.CREATED;
            }
        }
    }

    /** Started and resumed activities. */
    public int a;
    public int b;
    /** Whether ON_PAUSE and ON_STOP were sent. */
    public boolean c = true;
    public boolean d = true;
    public Handler e;
    public final Registry f = new Registry();
    public final Runnable g = () -> {
        if (b == 0) {
            c = true;
            f.a(mb.ON_PAUSE);
        }
        if (a == 0 && c) {
            f.a(mb.ON_STOP);
            d = true;
        }
    };
    public final d5 h = new ProcessResumeCallbacks(this);

    public void b() {
        b++;
        if (b == 1) {
            if (c) {
                f.a(mb.ON_RESUME);
                c = false;
            } else {
                e.removeCallbacks(g);
            }
        }
    }

    public void attach(Application application) {
        e = new Handler(Looper.getMainLooper());
        f.a(mb.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new ProcessActivityCallbacks(this));
    }
}
