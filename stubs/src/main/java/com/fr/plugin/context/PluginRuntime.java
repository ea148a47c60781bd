/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.context;

/** Marker of a plug-in's runtime state holder. */
public interface PluginRuntime {
}
