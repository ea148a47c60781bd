/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.web;

import com.fr.form.ui.ToolBar;

/**
 * A tool bar of a report widget with its place.
 */
public class FormToolBarManager {

    private ToolBar toolBar = new ToolBar();
    private Location toolBarLocation;

    public ToolBar getToolBar() {
        return toolBar;
    }

    public void setToolBar(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public Location getToolBarLocation() {
        return toolBarLocation;
    }

    public void setToolBarLocation(Location toolBarLocation) {
        this.toolBarLocation = toolBarLocation;
    }
}
