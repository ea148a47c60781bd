/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.drillmap.designer.data.comp;


public class MapDataTree {
    public MapDataTree() {
    }

    public MapDataTree(javax.swing.tree.TreeNode arg0) {
    }

    public void setEditable(boolean arg0) {
    }

    public void search(String arg0) {
    }

    public javax.swing.tree.TreePath getSelectionPath() {
        return null;
    }

    public Object getCellRenderer() {
        return null;
    }

    public void changeRootNode(javax.swing.tree.TreeNode arg0) {
    }

    public void updateUI() {
    }

    public void setSelectionPath(javax.swing.tree.TreePath arg0) {
    }

    public void scrollPathToVisible(javax.swing.tree.TreePath arg0) {
    }

    public void setSelectNodePath(String arg0) {
    }

    public String getSelectNodeJSONPath() {
        return null;
    }
}
