/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.util;

import com.fr.workspace.base.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The templates locked by remote designers, by path: who (connection id) holds each. */
public class RemoteDesignHelper {

    private static final Map<String, String> LOCKS = new ConcurrentHashMap<String, String>();
    private static final Map<String, UserInfo> HOLDERS = new ConcurrentHashMap<String, UserInfo>();

    /** Whether another connection than the user's holds the template. */
    public static boolean checkLocked(String path, String userID) {
        String holder = LOCKS.get(path);
        return holder != null && !holder.equals(userID);
    }

    public static void lock(String path, String userID, UserInfo userInfo) {
        LOCKS.put(path, userID);
        if (userInfo != null) {
            HOLDERS.put(path, userInfo);
        }
    }

    public static void unlock(String path, String userID) {
        if (userID != null && userID.equals(LOCKS.get(path))) {
            LOCKS.remove(path);
            HOLDERS.remove(path);
        }
    }

    public static UserInfo getLockHolder(String path) {
        return HOLDERS.get(path);
    }
}
