/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.data;


public class DataLayoutHelper {
    public static double LABEL_WIDTH;

    public static Object WIDTH;
}
