/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.injectable;

import java.util.Map;

/**
 * One object that a plug-in injects into a host extension point (its name).
 */
public interface PluginSingleInjection {

    String getName();

    Object getObject();

    Class<?> getObjectClass();

    String getPluginID();

    String getAttribute(String key);

    String getAttribute(String key, String defaultValue);

    Map<String, String> getAttributes();
}
