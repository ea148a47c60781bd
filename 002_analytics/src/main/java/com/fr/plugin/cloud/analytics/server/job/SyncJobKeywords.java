/*
 * Fetches keyword data from the cloud center API once a day and writes its string form to a local
 * resource path. startJob registers the job with a cron trigger at a random minute of hour 4, and
 * stopJob removes it by the same name and group. The scheduler calls run on each firing, and no
 * state is kept between runs.
 */
package com.fr.plugin.cloud.analytics.server.job;

import com.fr.cluster.core.ClusterNode;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.cloud.analytics.server.api.CloudCenterAPI;
import com.fr.plugin.cloud.analytics.server.base.ServerConstants;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.scheduler.job.FineScheduleJobShell;
import com.fr.stable.web.ServerActivator;
import com.fr.third.v2.org.quartz.CronScheduleBuilder;
import com.fr.third.v2.org.quartz.JobDataMap;
import com.fr.third.v2.org.quartz.JobExecutionContext;
import com.fr.third.v2.org.quartz.Trigger;
import com.fr.third.v2.org.quartz.TriggerBuilder;

import java.util.Random;
import java.util.TimeZone;

/**
 * @Description 每天04点的随机某一分钟从云端同步调度任务中的敏感字, 并写入本地资源
 */
@ModuleRelevant(activator = ServerActivator.class)
public class SyncJobKeywords extends FineScheduleJob {
    private static final String JOB_NAME = "SyncJobKeywords";

    @Override
    public void run(JobExecutionContext jobExecutionContext, ClusterNode node) throws Exception {
        // An exception from the query or the write propagates out of run to the scheduler.
        ResourceIOUtils.write(ServerConstants.JOB_KEYWORDS_PATH, CloudCenterAPI.queryJobKeywords().toString());
    }

    public static void startJob() {
        // Quartz fields are seconds, minutes, hours, day of month, month and day of week; a draw
        // of 17 gives "0 17 4 ? * *", which fires daily at 04:17:00. A new minute is drawn on each
        // startJob call.
        String cron = "0 " + new Random().nextInt(60) + " 4 ? * *";

        ScheduleJobManager.getInstance().addJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group("UserCenterPlugin")
                .jobDescription("")
                .clazz(SyncJobKeywords.class)
                .trigger(createCronTrigger(JOB_NAME, cron))
                .jobDataMap(new JobDataMap())
                .cleanExist(true)
                .build());
    }

    /**
     * Only name and group are set, and they must match those in startJob for the job to be found.
     */
    public static void stopJob() {
        ScheduleJobManager.getInstance().removeJobWithoutException(FineScheduleJobShell.newBuilder()
                .name(JOB_NAME)
                .group("UserCenterPlugin")
                .build());
    }

    private static Trigger createCronTrigger(String name, String cron) {
        TriggerBuilder<Trigger> triggerBuilder = TriggerBuilder.newTrigger();
        // Appending the current milliseconds gives each built trigger a distinct key within its
        // group.
        triggerBuilder.withIdentity(name + System.currentTimeMillis(), "UserCenterCronTrigger");
        // A firing missed while the scheduler was down is not run late; the next scheduled one
        // runs instead. The zone is the JVM default at build time.
        triggerBuilder.withSchedule(
                CronScheduleBuilder.cronSchedule(cron).withMisfireHandlingInstructionDoNothing().inTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID())));
        return triggerBuilder.build();
    }
}
