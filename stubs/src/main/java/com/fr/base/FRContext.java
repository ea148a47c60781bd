/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class FRContext {
    public static Object getLogger() {
        return null;
    }

    public static Object getDefaultValues() {
        return null;
    }
}
