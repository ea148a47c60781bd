/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

import com.fr.design.dialog.BasicPane;

/** Edits the build settings of a tree widget (its layers' data). */
public class TreeSettingPane extends BasicPane {

    private Object treeNodeAttrs;

    public void populate(Object treeNodeAttrs) {
        this.treeNodeAttrs = treeNodeAttrs;
    }

    public Object updateTreeNodeAttrs() {
        return treeNodeAttrs;
    }

    @Override
    protected String title4PopupWindow() {
        return "Tree";
    }
}
