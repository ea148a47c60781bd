/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.custom.type;


public class CustomPlotType {
    public static Object LINE;

    public static Object COLUMN;

    public static Object AREA;

    public static Object PIE;

    public static Object SAME_PIE;

    public static Object DIFFERENT_PIE;

    public static Object POINTER_360;

    public static Object POINTER_180;

    public static Object RING;

    public static Object SLOT;

    public static Object CUVETTE;

    public static Object RADAR;

    public static Object STACK_RADAR;

    public static Object SCATTER;

    public static Object BUBBLE;
}
