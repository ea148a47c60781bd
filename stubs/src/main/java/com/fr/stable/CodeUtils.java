/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;


public class CodeUtils {
    public static String cjkDecode(String arg0) {
        return null;
    }
}
