/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.drillmap.designer.data.comp;


/**
 * The tree of map files to choose a map from; each node holds a map path, a leaf a JSON file.
 */
public class MapDataTree extends javax.swing.JTree {
    public MapDataTree() {
        this(new javax.swing.tree.DefaultMutableTreeNode());
    }

    public MapDataTree(javax.swing.tree.TreeNode arg0) {
        super(arg0);
        setRootVisible(false);
    }

    /** Selects the first node whose shown name contains the text. */
    public void search(String arg0) {
        if (arg0 == null || arg0.isEmpty()) {
            return;
        }
        java.util.Enumeration<?> nodes = ((javax.swing.tree.DefaultMutableTreeNode) getModel().getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) nodes.nextElement();
            String path = String.valueOf(node.getUserObject());
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.contains(arg0)) {
                javax.swing.tree.TreePath treePath = new javax.swing.tree.TreePath(node.getPath());
                setSelectionPath(treePath);
                scrollPathToVisible(treePath);
                return;
            }
        }
    }

    public void changeRootNode(javax.swing.tree.TreeNode arg0) {
        setModel(new javax.swing.tree.DefaultTreeModel(arg0));
    }

    /** Selects the node holding this map path (none when there is no such node). */
    public void setSelectNodePath(String arg0) {
        Object root = getModel().getRoot();
        if (!(root instanceof javax.swing.tree.DefaultMutableTreeNode)) {
            return;
        }
        java.util.Enumeration<?> nodes = ((javax.swing.tree.DefaultMutableTreeNode) root).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) nodes.nextElement();
            if (arg0 != null && arg0.equals(String.valueOf(node.getUserObject()))) {
                setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
                return;
            }
        }
        clearSelection();
    }

    /** The map path of the selected node, or null. */
    public String getSelectNodeJSONPath() {
        javax.swing.tree.TreePath path = getSelectionPath();
        if (path == null) {
            return null;
        }
        Object node = path.getLastPathComponent();
        return node instanceof javax.swing.tree.DefaultMutableTreeNode
                ? String.valueOf(((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject()) : String.valueOf(node);
    }
}
