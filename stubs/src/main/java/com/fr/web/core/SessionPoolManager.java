/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


public class SessionPoolManager {
    public static <T> T getSessionIDInfor(String arg0, Class<T> arg1) {
        return null;
    }

}
