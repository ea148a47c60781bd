/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.context;

import com.fr.plugin.manage.PluginManager;

/** The plug-in whose code is running: the one that loaded the caller's classes. */
public class PluginContexts {

    private static volatile PluginContext fallback;

    public static PluginContext currentContext() {
        PluginContext context = PluginManager.getContext(Thread.currentThread().getContextClassLoader());
        if (context == null) {
            context = PluginManager.getContext(PluginContexts.class.getClassLoader());
        }
        if (context != null) {
            return context;
        }
        synchronized (PluginContexts.class) {
            if (fallback == null) {
                fallback = new PluginContext(new PluginMarker("unregistered", ""), PluginContexts.class.getClassLoader());
            }
            return fallback;
        }
    }
}
