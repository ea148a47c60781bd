/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.manager.search;

/**
 * Whether the tree shows search results instead of the folders.
 */
public class TemplateTreeSearchManager {

    private static final TemplateTreeSearchManager INSTANCE = new TemplateTreeSearchManager();

    private volatile boolean inSearchMode;

    public static TemplateTreeSearchManager getInstance() {
        return INSTANCE;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void switchToSearch() {
        inSearchMode = true;
    }

    public void outOfSearchMode() {
        inSearchMode = false;
    }
}
