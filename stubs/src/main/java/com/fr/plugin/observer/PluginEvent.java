/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.observer;

import com.fr.plugin.context.PluginContext;

public class PluginEvent {

    private final PluginEventType type;
    private final PluginContext context;

    public PluginEvent(PluginEventType type, PluginContext context) {
        this.type = type;
        this.context = context;
    }

    public PluginEventType getType() {
        return type;
    }

    public PluginContext getContext() {
        return context;
    }
}
