/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.context;

import java.util.Objects;

/** Identifies an installed plug-in: its id and version. */
public class PluginMarker {

    private final String pluginID;
    private final String version;

    public PluginMarker(String pluginID, String version) {
        this.pluginID = pluginID;
        this.version = version;
    }

    public static PluginMarker create(String pluginID, String version) {
        return new PluginMarker(pluginID, version);
    }

    public String getPluginID() {
        return pluginID;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PluginMarker && Objects.equals(pluginID, ((PluginMarker) o).pluginID)
                && Objects.equals(version, ((PluginMarker) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pluginID, version);
    }

    @Override
    public String toString() {
        return pluginID + "@" + version;
    }
}
