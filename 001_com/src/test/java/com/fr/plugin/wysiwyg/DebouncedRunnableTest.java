/*
 * Checks that DebouncedRunnable collapses a burst of run calls into one execution after its delay,
 * and that flush runs a pending task at once, runs it only once, and leaves nothing pending.
 */
package com.fr.plugin.wysiwyg;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DebouncedRunnableTest {

    @Test
    public void callsInQuickSuccessionRunTheTaskOnce() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        DebouncedRunnable debounced = new DebouncedRunnable(() -> {
            runs.incrementAndGet();
            done.countDown();
        }, "test", 200L);

        for (int i = 0; i < 5; i++) {
            debounced.run();
        }

        // Waits up to five seconds for the single run, then sleeps past the 200 ms delay so that a
        // second, late run would still be counted before the assertion.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals(1, runs.get());
        assertFalse(debounced.isPending());
    }

    @Test
    public void flushRunsThePendingTaskAtOnceAndOnlyOnce() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // The 10_000 ms delay keeps the task from running on its own during the test, so only
        // flush can run it.
        DebouncedRunnable debounced = new DebouncedRunnable(runs::incrementAndGet, "test", 10_000L);

        debounced.run();
        debounced.flush();
        // The second flush finds nothing pending, so the count stays at 1.
        debounced.flush();

        assertEquals(1, runs.get());
        assertFalse(debounced.isPending());
    }
}
