/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.bridge;


public class StableFactory {
    public static <T> T getMarkedInstanceObjectFromClass(String arg0, Class<T> arg1) {
        return null;
    }

    public static <T> T getMarkedObject(Object arg0, Class<T> arg1) {
        return null;
    }
}
