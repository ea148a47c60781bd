/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.os;


public class OperatingSystem {
    public static boolean isWindows() {
        return false;
    }

    public static Object getOperatingSystem() {
        return null;
    }
}
