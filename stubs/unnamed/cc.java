/* Stand-in for kotlinx.coroutines' LockFreeTaskQueue. */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class cc {
    private final ConcurrentLinkedQueue<Object> items = new ConcurrentLinkedQueue<>();

    public void a(Object item) {
        items.add(item);
    }

    /** The next item, or null when empty. */
    public Object d() {
        return items.poll();
    }

    public int c() {
        return items.size();
    }
}
