/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.data.Dictionary;

/**
 * A tree built from layers, one dictionary a layer.
 */
public class TreeNodeWrapper implements Dictionary {

    private TreeNodeAttr[] treeNodeAttrs = new TreeNodeAttr[0];

    public TreeNodeWrapper() {
    }

    public TreeNodeWrapper(TreeNodeAttr[] treeNodeAttrs) {
        this.treeNodeAttrs = treeNodeAttrs;
    }

    public TreeNodeAttr[] getTreeNodeAttrs() {
        return treeNodeAttrs;
    }

    public void setTreeNodeAttrs(TreeNodeAttr[] treeNodeAttrs) {
        this.treeNodeAttrs = treeNodeAttrs;
    }
}
