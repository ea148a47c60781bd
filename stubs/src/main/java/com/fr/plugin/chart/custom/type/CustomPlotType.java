/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.custom.type;


/** The kinds of plot a combined (custom) chart is built of. */
public enum CustomPlotType {
    LINE,
    COLUMN,
    AREA,
    PIE,
    SAME_PIE,
    DIFFERENT_PIE,
    POINTER_360,
    POINTER_180,
    RING,
    SLOT,
    CUVETTE,
    RADAR,
    STACK_RADAR,
    SCATTER,
    BUBBLE
}
