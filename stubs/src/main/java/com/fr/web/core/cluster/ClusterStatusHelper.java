/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core.cluster;

import com.fr.workspace.WorkContext;

public class ClusterStatusHelper {

    public static boolean isClusterEnv() {
        return WorkContext.getCurrent() != null && WorkContext.getCurrent().isCluster();
    }
}
