/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/**
 * The kinds of map charts.
 */
public enum MapType {
    AREA, POINT, LINE, CUSTOM
}
