/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.designer.type;


public class GEOJSONTreeHelper {
    public static boolean isSelectableTreeNode(javax.swing.tree.DefaultMutableTreeNode arg0) {
        return false;
    }

    public static void getInstance() {
    }

    public static javax.swing.tree.TreeNode getGeographicRootNode() {
        return null;
    }

    public static void reset() {
    }
}
