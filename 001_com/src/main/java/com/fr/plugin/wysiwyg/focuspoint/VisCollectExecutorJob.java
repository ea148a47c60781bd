/*
 * Scheduled job that lists the VIS files under reportlets, reads each template and reports every
 * focus-point entry it stores to FineVisFocusPointHelper. Each report carries the template's
 * version, ID, creation time and fork ID. Each key is turned into a FocusPointType by parse, so
 * unknown keys arrive as UNDEFINED or as one of the two pattern types.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.base.FRContext;
import com.fr.base.extension.FileExtension;
import com.fr.cluster.core.ClusterNode;
import com.fr.file.filetree.FileNode;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.module.extension.ModuleRelevant;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.scheduler.job.FineScheduleJob;
import com.fr.stable.web.ServerActivator;
import com.fr.third.v2.org.quartz.JobExecutionContext;

import java.util.Iterator;

@ModuleRelevant(activator = ServerActivator.class)
public class VisCollectExecutorJob extends FineScheduleJob {
    public static final String TASK_NAME = "VIS_COLLECT";
    public static final String TASK_GROUP = "VIS_COLLECT_GROUP";

    /**
     * Quartz cron fields are second 0, minute 30, hour 3, every day, so this fires at 03:30 daily;
     * CRON holds the same expression.
     */
    public static final String TEMPLATE_CRON = "0 30 3 ? * *";

    public static final String CRON = "0 30 3 ? * *";

    @Override
    public void run(JobExecutionContext context, ClusterNode node) throws Exception {
        FileNode[] fileNodes = FRContext.getFileNodes().list("reportlets", new FileExtension[]{FileExtension.VIS}, true);
        for (FileNode fileNode : fileNodes) {
            // Errors are caught per file, so one unreadable template is logged and the loop moves
            // on to the next.
            try {
                String path = fileNode.getEnvPath();
                DuchampTemplate template = DuchampIO.NORMAL_ZIP.readTpl4VisCollect(path);
                String visVersion = template.getVisVersion();
                String templateId = template.getTemplateID();
                long createTime = template.getCreateTime();
                String forkID = template.fvsCompatibleGetForkId();

                JSONObject focusPoint = template.getFocusPoint();
                // If getFocusPoint returns null, this call throws and is handled by the catch
                // below like any other read failure.
                Iterator<String> iterator =  focusPoint.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each key becomes its own call with the raw stored value and the same
                    // template details.
                    FineVisFocusPointHelper.recordServerFocusPoint(FocusPointType.parse(key), path, focusPoint.get(key),
                            visVersion, templateId, createTime, forkID);
                }
            } catch (Throwable throwable) {
                FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            }
        }
    }
}
