/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itree.refreshabletree;

import javax.swing.tree.DefaultMutableTreeNode;

/** A tree node that remembers whether it is expanded. */
public class ExpandMutableTreeNode extends DefaultMutableTreeNode {

    private boolean expanded;

    public ExpandMutableTreeNode() {
        super();
    }

    public ExpandMutableTreeNode(Object userObject) {
        super(userObject);
    }

    public ExpandMutableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    private boolean fullAuthority = true;

    /** whether the designer user may change everything under this node */
    public boolean hasFullAuthority() {
        return fullAuthority;
    }

    public void setFullAuthority(boolean fullAuthority) {
        this.fullAuthority = fullAuthority;
    }
}
