/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.module;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** The host's module system: whether the designer started it, and the host's executors. */
public class ModuleContext {

    /** Set by the host's designer start (system property {@code fvs.designer=true}). */
    public static boolean isDesignerStartup() {
        return Boolean.getBoolean("fvs.designer");
    }

    private static final Executor EXECUTOR = new Executor();

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static class Executor {

        public Thread newThread(Runnable runnable, String name) {
            return new Thread(runnable, name);
        }

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable);
        }

        public ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory factory) {
            return Executors.newSingleThreadScheduledExecutor(factory);
        }

        public ForkJoinPool newForkJoinPool() {
            return new ForkJoinPool();
        }
    }
}
