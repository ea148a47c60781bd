/*
 * Runs every registered task in turn on one background thread, first after
 * ZipSyncConfigManager.initDelayTime() milliseconds and then every 86400000 ms (24 hours), until
 * endCheckSth shuts the executor down.
 */
package com.fr.plugin.wysiwyg.scheduler;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.module.ModuleContext;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SchedulerHelper {

    private static final ScheduledExecutorService scheduler = ModuleContext.getExecutor().newSingleThreadScheduledExecutor(new NamedThreadFactory("Duchamp.SchedulerHelper.timerCheckSth"));

    /**
     * The list is read on each run, so a task registered after startCheckSth joins the next run.
     */
    private static List<Runnable> runnableList = new ArrayList<>();


    public static void registerRunnable(Runnable runnable) {
        runnableList.add(runnable);
    }

   public static void startCheckSth() {
        // runs all registered tasks once a day
        scheduler.scheduleAtFixedRate(() -> {
            try {
                for (Runnable runnable : runnableList) {
                    runnable.run();
                }
            } catch (Throwable e) {
                ZipIOLogger.error("timerCheckInvalid error", e);
            }
        }, ZipSyncConfigManager.initDelayTime(), 86400000L, TimeUnit.MILLISECONDS);
    }


    public static void endCheckSth() {
        scheduler.shutdown();
    }
}
