/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


public class GeneralContext {
    private static volatile java.util.Locale locale = java.util.Locale.forLanguageTag(
            System.getProperty("fvs.locale", java.util.Locale.getDefault().toLanguageTag()).replace('_', '-'));

    /** Whether the server's language is Chinese. */
    /** The web application name the server runs under (system property "fvs.app.name", default "webroot"). */
    public static String getCurrentAppNameOfEnv() {
        return System.getProperty("fvs.app.name", "webroot");
    }

    public static boolean isChineseEnv() {
        return java.util.Locale.CHINESE.getLanguage().equals(getLocale().getLanguage());
    }

    /** The server's locale: system property fvs.locale (e.g. zh_CN), default the JVM's. */
    public static java.util.Locale getLocale() {
        return locale;
    }

    public static void setLocale(java.util.Locale newLocale) {
        if (newLocale != null) {
            locale = newLocale;
        }
    }

    /** Tells the listener whenever a plug-in starts or stops. */
    public static void listenPluginRunningChanged(com.fr.plugin.observer.PluginEventListener listener) {
        listenPluginRunningChanged(listener, null);
    }

    /** Tells the listener whenever a plug-in the filter accepts starts or stops. */
    public static void listenPluginRunningChanged(com.fr.plugin.observer.PluginEventListener listener, com.fr.stable.Filter<com.fr.plugin.context.PluginContext> filter) {
        listenPlugin(com.fr.plugin.observer.PluginEventType.AfterRun, listener, filter);
        listenPlugin(com.fr.plugin.observer.PluginEventType.BeforeStop, listener, filter);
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
