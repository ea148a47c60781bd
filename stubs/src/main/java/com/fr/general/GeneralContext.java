/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class GeneralContext {
    public static boolean isChineseEnv() {
        return false;
    }

    public static Object getLocale() {
        return null;
    }

    public static void listenPluginRunningChanged(com.fr.plugin.observer.PluginEventListener arg0, Object arg1) {
    }

    public static void stopListenPlugin(com.fr.plugin.observer.PluginEventListener arg0) {
    }
}
