/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.plugin;


public class ExtraChartTypeClassManagerProvider {
    public static Object XML_TAG;
}
