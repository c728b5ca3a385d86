/*
 * Runs queued runnables on a delegate while keeping at most parallelism workers active there.
 * runningWorkers, changed via runningWorkersUpdater and checked under lock, counts them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends v3 implements r4 {
    public static final AtomicIntegerFieldUpdater runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");
    private volatile int runningWorkers;
    public final v3 delegate;
    public final Object lock;
    public final int parallelism;
    public final cc queue;

    public LimitedDispatcher(v3 dispatcher, int parallelism) {
        this.delegate = dispatcher;
        this.parallelism = parallelism;
        this.queue = new cc();
        this.lock = new Object();
    }

    @Override
    public final void b(r3 context, Runnable runnable) {
        this.queue.a(runnable);
        // Checked without the lock, then again inside it so two callers cannot both take the last
        // slot; with parallelism 2 and two workers active, the runnable just waits in the queue.
        if (runningWorkersUpdater.get(this) < this.parallelism) {
            synchronized (this.lock) {
                if (runningWorkersUpdater.get(this) >= this.parallelism) {
                    return;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
            // A null here means takeNextTask already released the slot, so nothing needs undoing.
            Runnable task = takeNextTask();
            if (task != null) {
                this.delegate.b(this, new ub(this, task));
            }
        }
    }

    public final Runnable takeNextTask() {
        while (true) {
            Runnable runnable = (Runnable) this.queue.d();
            if (runnable != null) {
                return runnable;
            }
            // Lowering the count and re-checking the queue under the lock ensures a runnable
            // queued while b saw the cap full still gets a worker; if one exists the slot is
            // retaken and polling resumes.
            synchronized (this.lock) {
                runningWorkersUpdater.decrementAndGet(this);
                if (this.queue.c() == 0) {
                    return null;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }
}
