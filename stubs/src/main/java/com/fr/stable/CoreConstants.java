/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;


public class CoreConstants {
    /** Line style codes: 0 none, 1 thin, 2 medium, 5 thick; 21, 22, 23 are thin, medium, thick with an arrow. */
    public static final int[] LINE_STYLE_ARRAY_4_AXIS = {0, 1, 2, 5, 21, 22, 23};

    public static final int[] STRIKE_LINE_STYLE_ARRAY_4_CHART = {0, 1, 2, 5};
}
