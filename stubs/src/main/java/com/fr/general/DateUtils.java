/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class DateUtils {
    public static Object string2Date(String arg0, boolean arg1) {
        return null;
    }

    public static boolean subtractDate(java.util.Date arg0, Object arg1, String arg2) {
        return false;
    }
}
