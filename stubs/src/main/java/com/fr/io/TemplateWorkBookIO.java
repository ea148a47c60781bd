/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io;

import com.fr.workspace.WorkContext;

/** Template files of the workspace. */
public class TemplateWorkBookIO {

    /** When the template file (path relative to reportlets, or to the workspace) last changed; 0 when it does not exist. */
    public static long getLastModifiedTime(String path) {
        if (path == null) {
            return 0L;
        }
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        String inReportlets = p.startsWith("reportlets/") ? p : "reportlets/" + p;
        if (WorkContext.getWorkResource().exist(inReportlets)) {
            return WorkContext.getWorkResource().lastModified(inReportlets);
        }
        return WorkContext.getWorkResource().exist(p) ? WorkContext.getWorkResource().lastModified(p) : 0L;
    }
}
