/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;


public class CompatibleGeoJSONTreeHelper {
    public static javax.swing.tree.DefaultMutableTreeNode getNodeByJSONPath(String arg0) {
        return null;
    }
}
