/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.concurrent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The host's thread pools and threads; named threads can be stopped by name. */
public final class FineExecutors {

    private static final Map<String, List<Thread>> NAMED_THREADS = new ConcurrentHashMap<>();

    private FineExecutors() {
    }

    public static ExecutorService newSingleThreadExecutor(ThreadFactory factory) {
        return Executors.newSingleThreadExecutor(factory);
    }

    public static ExecutorService newFixedThreadPool(int threads, ThreadFactory factory) {
        return Executors.newFixedThreadPool(threads, factory);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory factory) {
        return Executors.newSingleThreadScheduledExecutor(factory);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int threads, ThreadFactory factory) {
        return Executors.newScheduledThreadPool(threads, factory);
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(int core, int max, long keepAlive, TimeUnit unit,
                                                           BlockingQueue<Runnable> queue, ThreadFactory factory) {
        return new ThreadPoolExecutor(core, max, keepAlive, unit, queue, factory);
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(int core, int max, long keepAlive, TimeUnit unit,
                                                           BlockingQueue<Runnable> queue, ThreadFactory factory,
                                                           java.util.concurrent.RejectedExecutionHandler handler) {
        return new ThreadPoolExecutor(core, max, keepAlive, unit, queue, factory, handler);
    }

    public static Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }

    /** A thread with the name; {@link #shutdown(String)} interrupts the threads of a name. */
    public static Thread newThread(Runnable runnable, String name) {
        // The one-element array lets the thread's own body remove that same thread from its name's
        // list once the runnable ends, so shutdown interrupts only threads still registered.
        final Thread[] self = new Thread[1];
        Thread thread = new Thread(() -> {
            try {
                runnable.run();
            } finally {
                List<Thread> list = NAMED_THREADS.get(name);
                if (list != null) {
                    list.remove(self[0]);
                }
            }
        }, name);
        self[0] = thread;
        NAMED_THREADS.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(thread);
        return thread;
    }

    /** Interrupts the live threads made with the name. */
    public static void shutdown(String name) {
        List<Thread> list = NAMED_THREADS.remove(name);
        if (list != null) {
            for (Thread thread : list) {
                thread.interrupt();
            }
        }
    }
}
