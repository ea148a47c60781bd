/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class Inter {
    public static String getLocText(String arg0) {
        return null;
    }
}
