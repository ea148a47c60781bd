/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.plugin;

import com.fr.plugin.injectable.PluginSingleInjection;

import java.util.Set;

/**
 * Keeps the objects that plug-ins inject under a name (an extension point) and hands them back.
 */
public interface ExtraClassManagerProvider {

    /**
     * Every object injected under the name, in the order mounted; empty when there is none.
     */
    <T> Set<T> getArray(String name);

    /**
     * The last object injected under the name, or null.
     */
    <T> T getSingle(String name);

    void mount(PluginSingleInjection injection);

    void demount(PluginSingleInjection injection);
}
