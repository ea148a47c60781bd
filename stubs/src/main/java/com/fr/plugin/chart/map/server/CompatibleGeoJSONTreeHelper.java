/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;


public class CompatibleGeoJSONTreeHelper {
    /** The deepest map levels below a map that are looked at. */
    private static final int MAX_LEVEL = 16;

    /** The tree of a map's areas, each with the areas of its own child map below it; null for no path. */
    public static javax.swing.tree.DefaultMutableTreeNode getNodeByJSONPath(String arg0) {
        if (arg0 == null) {
            return null;
        }
        return ChartGEOJSONHelper.getTreeNodeAndItems(arg0, MAX_LEVEL, com.fr.plugin.chart.type.MapType.AREA).getFirst();
    }
}
