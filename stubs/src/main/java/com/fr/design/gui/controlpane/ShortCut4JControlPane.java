/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.controlpane;


/** A tool of a list control pane: its name and the action it runs on the list. */
public class ShortCut4JControlPane {

    private final javax.swing.Action action;

    public ShortCut4JControlPane(javax.swing.Action action) {
        this.action = action;
    }

    public javax.swing.Action getAction() {
        return action;
    }
}
