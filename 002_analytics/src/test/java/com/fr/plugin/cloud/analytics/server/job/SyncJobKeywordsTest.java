/*
 * Starts a CloudCenterTestServer and points settings at it. It then checks SyncJobKeywords on the
 * host Quartz scheduler: starting twice leaves one job with one trigger, firing it writes the
 * keyword file, and stopping removes the job. The class teardown stops the job again, so a failed
 * assertion does not leave it scheduled.
 */
package com.fr.plugin.cloud.analytics.server.job;

import com.fr.host.cloud.CloudCenterTestServer;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.AnalyticsTestWork;
import com.fr.plugin.cloud.analytics.server.base.ServerConstants;
import com.fr.scheduler.ScheduleJobManager;
import com.fr.third.v2.org.quartz.CronTrigger;
import com.fr.third.v2.org.quartz.JobKey;
import com.fr.third.v2.org.quartz.Scheduler;
import com.fr.third.v2.org.quartz.Trigger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The daily keyword sync on the host scheduler, asking the cloud centre stand-in.
 */
public class SyncJobKeywordsTest {

    private static CloudCenterTestServer server;

    @BeforeClass
    public static void start() throws Exception {
        AnalyticsTestWork.use();
        server = CloudCenterTestServer.withDefaultData().start(0);
        server.pointSettingsHere();
    }

    @AfterClass
    public static void stop() {
        SyncJobKeywords.stopJob();
        server.stop();
    }

    @Test
    public void scheduledJobWritesKeywordsAndStopRemovesIt() throws Exception {
        Scheduler scheduler = ScheduleJobManager.getInstance().getScheduler();
        JobKey key = JobKey.jobKey("SyncJobKeywords", "UserCenterPlugin");
        ResourceIOUtils.delete(ServerConstants.JOB_KEYWORDS_PATH);

        SyncJobKeywords.startJob();
        // A second start must not add a second trigger; the size check below catches that.
        SyncJobKeywords.startJob();
        assertTrue(scheduler.checkExists(key));
        List<? extends Trigger> triggers = scheduler.getTriggersOfJob(key);
        assertEquals(1, triggers.size());
        String cron = ((CronTrigger) triggers.get(0)).getCronExpression();
        // The expected cron is second 0, hour 4, any day, with a one- or two-digit minute, for
        // example "0 17 4 ? * *".
        assertTrue(cron, cron.matches("0 \\d{1,2} 4 \\? \\* \\*"));

        // Fires the job at once; it runs on a scheduler thread, so the loop polls every 50 ms for
        // up to 10 seconds.
        scheduler.triggerJob(key);
        long end = System.currentTimeMillis() + 10000;
        while (!ResourceIOUtils.exist(ServerConstants.JOB_KEYWORDS_PATH) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The file may exist before the job has finished writing it, so the test waits a little
        // longer before reading.
        Thread.sleep(100);
        JSONArray written = new JSONArray(new String(ResourceIOUtils.readBytes(ServerConstants.JOB_KEYWORDS_PATH), StandardCharsets.UTF_8));
        // The expected four entries, led by 财务, come from the server's default data.
        assertEquals(4, written.length());
        assertEquals("财务", ((JSONObject) written.get(0)).optString("job"));

        SyncJobKeywords.stopJob();
        assertFalse(scheduler.checkExists(key));
    }
}
