/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.manage;

import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the loaded plug-ins by id; the launcher registers the one it loads. */
public class PluginManager {

    private static final Map<String, PluginContext> CONTEXTS = new ConcurrentHashMap<>();
    private static final PluginController CONTROLLER = new PluginController();

    public static void register(PluginContext context) {
        CONTEXTS.put(context.getID(), context);
    }

    public static PluginContext getContext(String id) {
        return id == null ? null : CONTEXTS.get(id);
    }

    /** The plug-in whose classes the loader loads (the loader itself or one of its parents). */
    public static PluginContext getContext(ClassLoader loader) {
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            for (PluginContext c : CONTEXTS.values()) {
                if (c.getClassLoader() == l) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Whether the class was loaded by a registered plug-in's class loader. */
    public static boolean isLoadByPlugin(Class<?> type) {
        return type != null && getContext(type.getClassLoader()) != null;
    }

    public static List<PluginContext> getContexts() {
        return new ArrayList<>(CONTEXTS.values());
    }

    public static PluginController getController() {
        return CONTROLLER;
    }

    /** Installs and uninstalls plug-ins. */
    public static class PluginController {

        public void uninstall(PluginMarker marker, boolean force, PluginTaskCallback callback) {
            PluginContext context = CONTEXTS.get(marker.getPluginID());
            boolean done = context != null && CONTEXTS.remove(marker.getPluginID(), context);
            if (context != null) {
                context.setRunning(false);
            }
            callback.done(done);
        }
    }

    public interface PluginTaskCallback {
        void done(boolean success);
    }
}
