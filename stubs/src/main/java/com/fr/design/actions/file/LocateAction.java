/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.file;

import com.fr.design.file.TemplateTreePane;
import com.fr.log.FineLoggerFactory;

/** Shows the template's node in the file tree. */
public class LocateAction {

    private static volatile String lastLocated;

    private LocateAction() {
    }

    public static void gotoEditingTemplateLeaf(String path) {
        lastLocated = path;
        TemplateTreePane.getInstance().refreshDockingView();
        FineLoggerFactory.getLogger().info("locate template " + path);
    }

    public static String getLastLocated() {
        return lastLocated;
    }
}
