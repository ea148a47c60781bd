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

    private static final java.util.Map<com.fr.plugin.observer.PluginEventListener, java.util.List<com.fr.event.Listener<com.fr.plugin.context.PluginContext>>> PLUGIN_LISTENERS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Tells the listener of each plug-in event of the type whose plug-in the filter accepts.
     */
    public static void listenPlugin(final com.fr.plugin.observer.PluginEventType type, final com.fr.plugin.observer.PluginEventListener listener, com.fr.stable.Filter<com.fr.plugin.context.PluginContext> filter) {
        com.fr.event.Listener<com.fr.plugin.context.PluginContext> wrapper = new com.fr.event.Listener<com.fr.plugin.context.PluginContext>() {
            @Override
            public void on(com.fr.event.Event event, com.fr.plugin.context.PluginContext context) {
                listener.on(new com.fr.plugin.observer.PluginEvent(type, context));
            }
        };
        PLUGIN_LISTENERS.computeIfAbsent(listener, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(wrapper);
        com.fr.event.EventDispatcher.listen(type, wrapper, filter);
    }

    public static void stopListenPlugin(com.fr.plugin.observer.PluginEventListener arg0) {
        java.util.List<com.fr.event.Listener<com.fr.plugin.context.PluginContext>> wrappers = PLUGIN_LISTENERS.remove(arg0);
        if (wrappers != null) {
            for (com.fr.event.Listener<com.fr.plugin.context.PluginContext> wrapper : wrappers) {
                com.fr.event.EventDispatcher.stopListen(wrapper);
            }
        }
    }
}
