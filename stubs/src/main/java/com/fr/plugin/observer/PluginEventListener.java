/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.observer;

public abstract class PluginEventListener {

    public abstract void on(PluginEvent event);
}
