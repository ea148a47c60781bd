/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.scheduler.job;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.core.ClusterNode;
import com.fr.third.v2.org.quartz.Job;
import com.fr.third.v2.org.quartz.JobExecutionContext;
import com.fr.third.v2.org.quartz.JobExecutionException;

/**
 * A job of the host scheduler: quartz runs it, and it runs on the current cluster node.
 */
public abstract class FineScheduleJob implements Job {

    public abstract void run(JobExecutionContext context, ClusterNode node) throws Exception;

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            run(context, ClusterBridge.getView().getCurrent());
        } catch (JobExecutionException e) {
            throw e;
        } catch (Exception e) {
            throw new JobExecutionException(e);
        }
    }
}
