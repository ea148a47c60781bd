/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class Utils {
    public static String objectToString(Object arg0) {
        return null;
    }

    public static Number string2Number(String arg0) {
        return null;
    }

    public static Object convertNumberStringToString(Number arg0) {
        return null;
    }

    public static Object objectToString(String arg0) {
        return null;
    }

    public static Number objectToNumber(Object arg0, boolean arg1) {
        return null;
    }
}
