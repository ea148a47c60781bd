package com.fr.plugin.wysiwyg;

import com.fr.log.FineLoggerFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task once calls stop coming: each {@link #run()} puts the task off until {@code delay}
 * milliseconds have passed without another call. {@link #flush()} runs a pending task at once.
 * The task runs on one daemon thread named after this runnable.
 */
public class DebouncedRunnable implements Runnable {

    private final Runnable task;
    private final long delay;
    private final ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pending;

    public DebouncedRunnable(Runnable task, String name, long delay) {
        this.task = task;
        this.delay = delay;
        // One thread per instance, a daemon so it does not keep the JVM running.
        this.scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "DebouncedRunnable-" + name);
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public synchronized void run() {
        if (pending != null) {
            // cancel(false) does not interrupt a task already running; it finishes, and the new
            // schedule runs it again later.
            pending.cancel(false);
        }
        pending = scheduler.schedule(this::runTask, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the pending task now, on the calling thread; does nothing when none is pending.
     */
    public void flush() {
        boolean hadPending;
        synchronized (this) {
            // cancel is false when the task has already started or run, so flush never runs it a
            // second time.
            hadPending = pending != null && pending.cancel(false);
            pending = null;
        }
        if (hadPending) {
            runTask();
        }
    }

    public synchronized boolean isPending() {
        return pending != null && !pending.isDone();
    }

    private void runTask() {
        // Cleared first so that a run() during the task schedules a fresh one.
        synchronized (this) {
            pending = null;
        }
        try {
            task.run();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
