/*
 * Builds one user-experience analytics row for the fvsUserExperience table from a JSON focus
 * string. It adds template and fork ids, the OS name, the workspace kind and the app-reuse plugin
 * version.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.designer.record.anno.DesignTable;
import com.fr.plugin.cloud.analytics.designer.record.impl.BasicDesignRecord;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.workspace.WorkContext;

import org.jetbrains.annotations.NotNull;

@DesignTable(name = "fvsUserExperience")
public class DesignerFvsUx extends BasicDesignRecord {

    private static final String PARAM = "param";
    private static final String TARGET = "target";
    private static final String WORKSPACE_TYPE = "workspaceType";

    private final String templateId;
    private String id;
    /**
     * The OS name is captured when the record is built; it is empty when the property is unset.
     */
    private final String system = System.getProperty("os.name", "");
    private String param;
    private String target;
    private String workspaceType;

    private final String forkId;

    private String appReuseVersion;

    public DesignerFvsUx(String templateId, String forkId, String focus) {
        this.templateId = templateId;
        this.forkId = forkId;
        // Any failure is logged as a warning. Workspace type and plugin version are set after
        // parsing, so a bad focus string leaves them and the parsed fields null.
        try {
            JSONObject jsonObject = new JSONObject(focus);
            this.id = jsonObject.getString("id");
            this.param = jsonObject.getString(PARAM);
            this.target = jsonObject.getString(TARGET);
            // The time key is optional; when present its value is passed to setTime.
            if (jsonObject.containsKey("time")) {
                setTime(jsonObject.getLong("time"));
            }
            initWorkspaceType();
            initAppShareVersion();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    private void initAppShareVersion() {
        PluginContext context = PluginManager.getContext("com.plugin.app.reuse.share");
        // Empty string when the app-reuse plugin is not installed.
        this.appReuseVersion = context == null ? "" : context.getVersion();
    }


    private void initWorkspaceType(){
        workspaceType = WorkContext.getCurrent().isLocal() ? "local" : "remote";
    }

    /**
     * Headers and customValues are matched by position, so both arrays must keep the same
     * eight-entry order.
     */
    public @NotNull String[] customHeaders() {
        return new String[]{
                "id",
                "templateId",
                "system",
                PARAM,
                TARGET,
                WORKSPACE_TYPE,
                "forkId",
                "appReuseVersion",
        };
    }

    public @NotNull String[] customValues() {
        return new String[]{
                id,
                templateId,
                system,
                param,
                target,
                workspaceType,
                forkId,
                appReuseVersion,
        };
    }
}
