/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design;

public class ExtraDesignClassManager extends com.fr.plugin.AbstractExtraClassManager {

    private static final ExtraDesignClassManager INSTANCE = new ExtraDesignClassManager();

    public static ExtraDesignClassManager getInstance() {
        return INSTANCE;
    }
}
