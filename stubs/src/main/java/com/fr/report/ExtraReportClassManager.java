/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report;

import com.fr.plugin.AbstractExtraClassManager;

/** The report engine's extension points. */
public class ExtraReportClassManager extends AbstractExtraClassManager {

    private static final ExtraReportClassManager INSTANCE = new ExtraReportClassManager();

    public static ExtraReportClassManager getInstance() {
        return INSTANCE;
    }
}
