/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

import com.fr.plugin.AbstractExtraClassManager;

/** The form engine's extension points. */
public class ExtraFormClassManager extends AbstractExtraClassManager {

    private static final ExtraFormClassManager INSTANCE = new ExtraFormClassManager();

    public static ExtraFormClassManager getInstance() {
        return INSTANCE;
    }
}
