/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class BaseUtils {
    public static boolean colorEquals(java.awt.Color arg0, java.awt.Color arg1) {
        return false;
    }

    public static java.awt.Color colorClone(java.awt.Color arg0) {
        return null;
    }

    public static javax.swing.Icon readIcon(String arg0) {
        return null;
    }
}
