/* Stand-in for kotlinx.coroutines' LimitedDispatcher.Worker: runs its task, then each next one until none is left. */
package unnamed;

public final class ub implements Runnable {
    private final LimitedDispatcher dispatcher;
    private Runnable task;

    public ub(LimitedDispatcher dispatcher, Runnable task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        while (task != null) {
            task.run();
            task = dispatcher.takeNextTask();
        }
    }
}
