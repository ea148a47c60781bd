/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.data.datapane;

import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.general.NameObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

/** The tree of the template's data sets: the root's children hold a {@link NameObject} each. */
public class TableDataTree extends JTree {

    /** The selection before the last change, as the tree pane last saw it. */
    protected TreePath[] oldPaths;

    public TableDataTree() {
        super(new DefaultTreeModel(new ExpandMutableTreeNode()));
        setRootVisible(false);
    }

    public ExpandMutableTreeNode getRoot() {
        return (ExpandMutableTreeNode) getModel().getRoot();
    }

    /** Puts the named objects under the root, replacing what was there. */
    public void populate(List<NameObject> nameObjects) {
        ExpandMutableTreeNode root = getRoot();
        root.removeAllChildren();
        for (NameObject nameObject : nameObjects) {
            root.add(new ExpandMutableTreeNode(nameObject, false));
        }
        ((DefaultTreeModel) getModel()).reload();
    }

    public NameObject[] getSelectedTableDataNameObjects() {
        TreePath[] paths = getSelectionPaths();
        List<NameObject> list = new ArrayList<>();
        if (paths != null) {
            for (TreePath path : paths) {
                Object node = path.getLastPathComponent();
                if (node instanceof ExpandMutableTreeNode && ((ExpandMutableTreeNode) node).getUserObject() instanceof NameObject) {
                    list.add((NameObject) ((ExpandMutableTreeNode) node).getUserObject());
                }
            }
        }
        return list.toArray(new NameObject[0]);
    }

    public NameObject getSelectedNameObject() {
        NameObject[] selected = getSelectedTableDataNameObjects();
        return selected.length == 0 ? null : selected[0];
    }

    /** The path of the node holding the named object, or null. */
    public TreePath getTreePathByNameObject(NameObject nameObject) {
        ExpandMutableTreeNode root = getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            ExpandMutableTreeNode child = (ExpandMutableTreeNode) root.getChildAt(i);
            if (child.getUserObject() == nameObject) {
                return new TreePath(child.getPath());
            }
        }
        return null;
    }
}
