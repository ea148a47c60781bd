/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.observer;

import com.fr.event.Event;
import com.fr.plugin.context.PluginContext;

public enum PluginEventType implements Event<PluginContext> {
    AfterRun, BeforeStop
}
