/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.observer.inner;

import com.fr.plugin.context.PluginContext;

/** What the host calls when a plug-in starts and before it stops. */
public abstract class AbstractPluginLifecycleMonitor {

    public abstract void afterRun(PluginContext context);

    public abstract void beforeStop(PluginContext context);
}
