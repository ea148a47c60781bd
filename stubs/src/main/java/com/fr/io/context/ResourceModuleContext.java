/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.context;

import com.fr.workspace.WorkContext;

/**
 * Where the resource module keeps files: the work folder of the current workspace.
 */
public final class ResourceModuleContext {

    private ResourceModuleContext() {
    }

    public static Config getConfig() {
        return new Config(WorkContext.getCurrent().getPath());
    }

    public static class Config {

        private final String workRoot;

        public Config(String workRoot) {
            this.workRoot = workRoot;
        }

        public String getWorkRoot() {
            return workRoot;
        }
    }
}
