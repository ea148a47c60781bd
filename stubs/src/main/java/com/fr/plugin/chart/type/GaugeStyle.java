/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/**
 * The kinds of gauge charts.
 */
public enum GaugeStyle {
    POINTER, POINTER_SEMI, RING, SLOT, THERMOMETER
}
