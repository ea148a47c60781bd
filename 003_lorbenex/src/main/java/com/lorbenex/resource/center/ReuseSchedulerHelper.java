/*
 * Runs every registered task once a day on a single shared scheduler thread, first at the next
 * 03:00 local time. The task list is read at each run, so tasks registered after startCheckSth
 * still join later runs.
 */
package com.lorbenex.resource.center;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.module.ModuleContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮询的代码放到这个
 * 
 * 对外通过 registerRunnable 注册轮询任务
 * 启动即启动整个调度服务
 */
public class ReuseSchedulerHelper {

    private static final ScheduledExecutorService scheduler =
            ModuleContext.getExecutor().newSingleThreadScheduledExecutor(new NamedThreadFactory("Duchamp.SchedulerHelper.timerCheckSth"));

    private static final List<Runnable> runnableList = new ArrayList<>();


    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;


    /**
     * 注册轮询任务
     * @param runnable
     */
    public static void registerRunnable(Runnable runnable) {
        runnableList.add(runnable);
    }

    /**
     * 启动轮询
     */
    public static void startCheckSth(){


        scheduler.scheduleAtFixedRate(() -> {
            try {
                // One throwing task ends that day's run, so the tasks after it are skipped until
                // the next day.
                for (Runnable runnable : runnableList) {
                    runnable.run();
                }
            } catch (Throwable e) {
                AppReuseLogger.getLogger().error(e.getMessage(), e);
            }
        }, initDelayTime(), ONE_DAY, TimeUnit.MILLISECONDS);

    }



    /**
     * 结束轮询
     */
    public static void endCheckSth() {
        // The executor is a static field, so once it is shut down, calling startCheckSth again
        // cannot schedule new runs.
        scheduler.shutdown();
    }




    /**
     * 距离下一个凌晨 3 点的毫秒数
     * @return
     */
    public static long initDelayTime() {


        Calendar calendar = Calendar.getInstance();

        /*
         * HOUR_OF_DAY 指示一天中的小时
         */
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long initDelayTime = calendar.getTimeInMillis() - System.currentTimeMillis();

        // For example, at 05:00 today's 03:00 lies 2 h back, so the delay is 22 h; at 01:00 the
        // delay is 2 h.
        return initDelayTime > 0 ? initDelayTime : initDelayTime + ONE_DAY;
    }
}
