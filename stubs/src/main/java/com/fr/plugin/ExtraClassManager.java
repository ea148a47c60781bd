/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin;

/**
 * The server core's extension points.
 */
public class ExtraClassManager extends AbstractExtraClassManager {

    private static final ExtraClassManager INSTANCE = new ExtraClassManager();

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }
}
