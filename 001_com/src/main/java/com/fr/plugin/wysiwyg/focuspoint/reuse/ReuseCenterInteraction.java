/*
 * Design record for the resource-center interaction table. Its JSON input's "id" and "param"
 * fields become the id and body columns, and appId is read from MarketConfig.
 */
package com.fr.plugin.wysiwyg.focuspoint.reuse;

import com.fr.config.MarketConfig;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.designer.record.anno.DesignTable;
import com.fr.plugin.cloud.analytics.designer.record.impl.BasicDesignRecord;

import org.jetbrains.annotations.NotNull;

@DesignTable(name = "resourceCenterInteraction")
public class ReuseCenterInteraction extends BasicDesignRecord {

    private String id;
    private String body;
    private String appId;

    public ReuseCenterInteraction(String focus) {
        // Any failure while parsing or reading is only logged, so fields set before the failure
        // keep their values and the rest stay null.
        try {
            JSONObject jsonObject = new JSONObject(focus);
            this.id = jsonObject.getString("id");
            this.body = jsonObject.getString("param");
            this.appId = MarketConfig.getInstance().getCloudOperationMaintenanceId();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }

    }

    @NotNull
    @Override
    public String[] customHeaders() {
        // Header order must line up with customValues: id, appId, body.
        return new String[]{"id", "appId", "body"};
    }

    @NotNull
    @Override
    public String[] customValues() {
        return new String[]{id, appId, body};
    }
}
