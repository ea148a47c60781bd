/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.analysis.version;

/** The host's full version (system property fvs.host.version, default "11.0"). */
public class CloudAnalyticsVersionHelper {

    public static String getFRFullVersion() {
        return System.getProperty("fvs.host.version", "11.0");
    }
}
