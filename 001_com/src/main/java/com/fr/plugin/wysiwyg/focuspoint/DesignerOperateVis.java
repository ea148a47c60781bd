/*
 * Analytics row for the designerOperateVis table recording one designer operation: the user,
 * template, fork, operation id, raw body and visual plugin version.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.plugin.cloud.analytics.designer.record.anno.DesignTable;
import com.fr.plugin.cloud.analytics.designer.record.impl.BasicDesignRecord;

import org.jetbrains.annotations.NotNull;

@DesignTable(name = "designerOperateVis")
public class DesignerOperateVis extends BasicDesignRecord {
    private String userId;
    private String templateId;
    private String forkId;
    private String operate;
    private String body;
    private String visVersion;
    public DesignerOperateVis(String userId, String templateId, String operate, String body, String forkId) {
        this.userId = userId;
        this.templateId = templateId;
        this.operate = operate;
        this.body = body;
        this.forkId = forkId;
        // The version is read at construction; getVisVersion gives an empty string when the plugin
        // is absent.
        this.visVersion = FineVisFocusPointHelper.getVisVersion();
    }

    /**
     * Must stay aligned by position with customValues, entry for entry.
     */
    public @NotNull String[] customHeaders() {
        return new String[]{
                "userId",
                "templateId",
                "operate",
                "body",
                "forkId",
                "visVersion"
        };
    }

    public @NotNull String[] customValues() {
        return new String[]{
                userId,
                templateId,
                operate,
                body,
                forkId,
                visVersion
        };
    }
}
