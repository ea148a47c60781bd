/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile;

/**
 * How a widget folds on a phone.
 */
public class MobileCollapsedStyle {

    private boolean collapsedWork;

    public boolean isCollapsedWork() {
        return collapsedWork;
    }

    public void setCollapsedWork(boolean collapsedWork) {
        this.collapsedWork = collapsedWork;
    }
}
