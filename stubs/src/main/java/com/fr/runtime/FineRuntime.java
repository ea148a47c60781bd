/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.runtime;

import java.lang.management.ManagementFactory;

/**
 * Facts about the running host process.
 */
public final class FineRuntime {

    private FineRuntime() {
    }

    /**
     * When the host process started, in milliseconds since the epoch.
     */
    public static long getAppStartTime() {
        return ManagementFactory.getRuntimeMXBean().getStartTime();
    }
}
