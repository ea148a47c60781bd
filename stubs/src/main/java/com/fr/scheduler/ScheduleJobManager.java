/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.scheduler;

import com.fr.log.FineLoggerFactory;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.third.v2.org.quartz.JobBuilder;
import com.fr.third.v2.org.quartz.JobDetail;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.Scheduler;
import com.fr.third.v2.org.quartz.SchedulerException;
import com.fr.third.v2.org.quartz.impl.StdSchedulerFactory;
import com.fr.third.v2.org.quartz.simpl.RAMJobStore;
import com.fr.third.v2.org.quartz.simpl.SimpleThreadPool;

import java.util.Properties;

/**
 * The host scheduler: one in-memory quartz scheduler, started on first use.
 */
public final class ScheduleJobManager {

    private static final ScheduleJobManager INSTANCE = new ScheduleJobManager();

    private Scheduler scheduler;

    private ScheduleJobManager() {
    }

    public static ScheduleJobManager getInstance() {
        return INSTANCE;
    }

    /**
     * The quartz scheduler behind the manager.
     */
    public synchronized Scheduler getScheduler() throws SchedulerException {
        if (scheduler == null) {
            // the shaded quartz reads its settings under its relocated names
            Properties p = new Properties();
            p.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "FineScheduler");
            p.setProperty(StdSchedulerFactory.PROP_SCHED_MAKE_SCHEDULER_THREAD_DAEMON, "true");
            p.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_CLASS, SimpleThreadPool.class.getName());
            p.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_PREFIX + ".threadCount", "2");
            p.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_PREFIX + ".makeThreadsDaemons", "true");
            p.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, RAMJobStore.class.getName());
            scheduler = new StdSchedulerFactory(p).getScheduler();
            scheduler.start();
        }
        return scheduler;
    }

    /**
     * Adds the job with its trigger; with cleanExist a job of the same name and group is replaced.
     * A failure is logged, not thrown.
     */
    public void addJobWithoutException(FineScheduleJobShell shell) {
        try {
            JobKey key = JobKey.jobKey(shell.getName(), shell.getGroup());
            Scheduler s = getScheduler();
            if (shell.isCleanExist() && s.checkExists(key)) {
                s.deleteJob(key);
            }
            JobDetail detail = JobBuilder.newJob(shell.getClazz())
                    .withIdentity(key)
                    .withDescription(shell.getJobDescription())
                    .usingJobData(shell.getJobDataMap())
                    .build();
            s.scheduleJob(detail, shell.getTrigger());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Removes the job of the shell's name and group with its triggers. A failure is logged.
     */
    public void removeJobWithoutException(FineScheduleJobShell shell) {
        try {
            getScheduler().deleteJob(JobKey.jobKey(shell.getName(), shell.getGroup()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
