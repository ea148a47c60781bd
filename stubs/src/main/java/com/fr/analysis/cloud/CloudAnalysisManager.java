/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.analysis.cloud;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Which host products registered for cloud analysis. The stand-in host is a report server, so it
 * registers FR at start; a product module registers itself when it loads.
 */
public final class CloudAnalysisManager {

    private static final Set<CloudAnalysisModule> MODULES = Collections.synchronizedSet(EnumSet.of(CloudAnalysisModule.FR));

    private CloudAnalysisManager() {
    }

    public static void register(CloudAnalysisModule module) {
        MODULES.add(module);
    }

    public static Set<CloudAnalysisModule> getRegisteredCloudAnalysisModule() {
        synchronized (MODULES) {
            return Collections.unmodifiableSet(EnumSet.copyOf(MODULES));
        }
    }
}
