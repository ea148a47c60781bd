/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.manager.search;

/**
 * Whether the tree shows search results instead of the folders.
 */
public class TemplateDirTreeSearchManager {

    private static final TemplateDirTreeSearchManager INSTANCE = new TemplateDirTreeSearchManager();

    private volatile boolean inSearchMode;

    public static TemplateDirTreeSearchManager getInstance() {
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
