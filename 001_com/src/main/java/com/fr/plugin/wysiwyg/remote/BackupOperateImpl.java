/*
 * Builds the project description for remote callers as one JSON object. It holds the plugin
 * version and the full product version, plus flags for a cluster workspace, a local workspace, an
 * open FTP service and an enabled seed file service. Every value is read fresh on each call.
 */
package com.fr.plugin.wysiwyg.remote;

import com.fr.analysis.version.CloudAnalyticsVersionHelper;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper;
import com.fr.workspace.WorkContext;

/**
 * 供云端调用
 */
public class BackupOperateImpl implements BackupOperate{
    /**
     * Shared instance; the class holds no fields, so one object serves every caller.
     */
    public static final BackupOperateImpl KEY = new BackupOperateImpl();

    @Override
    public String projectInfo() {

        JSONObject jo = JSONObject.create()
                .put("pluginVersion", FineVisFocusPointHelper.getVisVersion())
                .put("FRFullVersion", CloudAnalyticsVersionHelper.getFRFullVersion())
                .put("isCluster", WorkContext.getCurrent().isCluster())
                .put("isLocal", WorkContext.getCurrent().isLocal())
                .put("ftpIsOpen", ContextUtils.ftpIsOpen())
                .put("openSeedFileServer",  ContextUtils.openSeedFileServer());
        return jo.toString();
    }

}
