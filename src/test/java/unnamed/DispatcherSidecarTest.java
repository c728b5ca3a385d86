/*
 * Checks two helpers. The first is LimitedDispatcher's cap on how many tasks run at once when work
 * is handed to a four-thread pool. The second is WindowSidecarUtils reading the sidecar
 * implementation and its version string from SidecarProvider, where an empty version gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatcherSidecarTest {
    @Test
    public void limitedDispatcherRunsEveryTaskAtMostParallelismAtOnce() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(4);
        // The wrapped object hands each block to the four-thread pool, so without the limit of 2
        // up to four of the twenty tasks could overlap.
        LimitedDispatcher dispatcher = new LimitedDispatcher(new v3() {
            @Override
            public void b(r3 context, Runnable block) {
                threads.execute(block);
            }
        }, 2);
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            dispatcher.b(dispatcher, () -> {
                // Records the largest number running at once. The 10 ms sleep makes overlaps
                // likely, so the cap is really exercised.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                running.decrementAndGet();
                done.countDown();
            });
        }
        // await returns false on timeout, which would mean some task never ran.
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        // Exactly 2: no more than the parallelism, and reaching it shows the tasks did run side by
        // side.
        assertEquals(2, most.get());
        threads.shutdown();
    }

    @Test
    public void sidecarVersionParsesAndEmptyIsNull() {
        SidecarProvider.impl = new SidecarInterface() { };
        assertEquals(SidecarProvider.impl, WindowSidecarUtils.getSidecarImpl(RuntimeEnvironment.getApplication()));
        // From "1.2.3-beta", the minor part is 2 and the text after the dash is the description.
        SidecarProvider.apiVersion = "1.2.3-beta";
        ei version = WindowSidecarUtils.getSidecarVersion();
        assertEquals(2, version.minor);
        assertEquals("beta", version.description);
        SidecarProvider.apiVersion = "";
        assertNull(WindowSidecarUtils.getSidecarVersion());
    }
}
