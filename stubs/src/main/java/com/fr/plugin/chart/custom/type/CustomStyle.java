/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.custom.type;

public enum CustomStyle {
    COMMON_COLUMN_LINE, COMMON_COLUMN_AREA, STACK_COLUMN_LINE, CUSTOM
}
