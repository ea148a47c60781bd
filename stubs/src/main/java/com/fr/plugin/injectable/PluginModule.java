/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.injectable;

import com.fr.design.ExtraDesignClassManager;
import com.fr.plugin.ExtraClassManager;
import com.fr.stable.plugin.ExtraClassManagerProvider;

/**
 * The host modules a plug-in can inject into; each has an agent that mounts the injections.
 */
public enum PluginModule {

    /** server core extension points */
    ExtraCore,

    /** designer extension points */
    ExtraDesign;

    public ExtraClassManagerProvider getAgent() {
        return this == ExtraDesign ? ExtraDesignClassManager.getInstance() : ExtraClassManager.getInstance();
    }

    public static ExtraClassManagerProvider getAgent(PluginModule module) {
        return module == null ? null : module.getAgent();
    }
}
