/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.data;


public class DataLayoutHelper {
    public static final double LABEL_WIDTH = 60;

    public static final double WIDTH = 160;
}
