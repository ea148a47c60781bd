/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;


public class CoreConstants {
    public static Object LINE_STYLE_ARRAY_4_AXIS;

    public static Object STRIKE_LINE_STYLE_ARRAY_4_CHART;
}
