/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.config;

import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.WorkResource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Market settings of this installation. The cloud operation id identifies the installation: the
 * system property "fvs.cloud.app.id" if set, else an id made once and kept in the work folder
 * (config/cloud_operation_id).
 */
public class MarketConfig {

    private static final String ID_PATH = "config/cloud_operation_id";
    private static final MarketConfig INSTANCE = new MarketConfig();

    private volatile String cloudOperationMaintenanceId;

    public static MarketConfig getInstance() {
        return INSTANCE;
    }

    public synchronized String getCloudOperationMaintenanceId() {
        String property = System.getProperty("fvs.cloud.app.id");
        if (property != null && !property.isEmpty()) {
            return property;
        }
        if (cloudOperationMaintenanceId == null) {
            WorkResource resource = WorkContext.getWorkResource();
            byte[] kept = resource.readFully(ID_PATH);
            String id = kept == null ? "" : new String(kept, StandardCharsets.UTF_8).trim();
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                resource.write(ID_PATH, id.getBytes(StandardCharsets.UTF_8));
            }
            cloudOperationMaintenanceId = id;
        }
        return cloudOperationMaintenanceId;
    }
}
