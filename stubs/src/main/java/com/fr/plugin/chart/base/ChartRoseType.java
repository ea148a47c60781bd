/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;

public enum ChartRoseType {
    PIE, PIE_SAME_ARC, PIE_DIFFERENT_ARC
}
