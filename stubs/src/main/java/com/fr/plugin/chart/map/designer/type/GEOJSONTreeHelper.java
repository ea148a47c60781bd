/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.designer.type;

import com.fr.decision.webservice.v10.map.geojson.MapDataType;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONUtils;
import com.fr.io.utils.ResourceIOUtils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;


/**
 * The tree of the map files under the map data folder, for choosing a map: one branch per kind
 * (geographic maps, image maps, parameter maps); a leaf holds the map's path.
 */
public class GEOJSONTreeHelper {
    private static final String[] KINDS = {"geographic", "image"};
    private static volatile GEOJSONTreeHelper instance;

    private final DefaultMutableTreeNode rootNodeWithPara;
    private String[] paramNames;
    private DefaultMutableTreeNode paramRootNode;

    private GEOJSONTreeHelper() {
        rootNodeWithPara = buildRootNodeWithPara();
    }

    private DefaultMutableTreeNode buildRootNodeWithPara() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(GEOJSONUtils.getMapDataPath());
        for (String kind : KINDS) {
            root.add(folderNode(GEOJSONUtils.getMapDataPath() + kind));
        }
        paramRootNode = new DefaultMutableTreeNode(GEOJSONUtils.getMapDataPath() + MapDataType.PARAM.getStringType());
        fillParamRootNode();
        root.add(paramRootNode);
        return root;
    }

    private void fillParamRootNode() {
        paramRootNode.removeAllChildren();
        if (paramNames == null) {
            return;
        }
        for (String name : paramNames) {
            paramRootNode.add(new DefaultMutableTreeNode(
                    GEOJSONUtils.getMapDataPath() + MapDataType.PARAM.getStringType() + "/" + name + GEOJSONUtils.JSON_SUFFIX));
        }
    }

    public static GEOJSONTreeHelper getInstance() {
        GEOJSONTreeHelper helper = instance;
        if (helper == null) {
            synchronized (GEOJSONTreeHelper.class) {
                if (instance == null) {
                    instance = new GEOJSONTreeHelper();
                }
                helper = instance;
            }
        }
        return helper;
    }

    /** Forgets the tree, so the next getInstance reads the map folder again. */
    public static void reset() {
        instance = null;
    }

    /** A leaf that is a map file can be chosen; folders cannot. */
    public static boolean isSelectableTreeNode(DefaultMutableTreeNode node) {
        return node != null && node.isLeaf() && String.valueOf(node.getUserObject()).endsWith(GEOJSONUtils.JSON_SUFFIX);
    }

    /** The geographic maps' branch. */
    public static TreeNode getGeographicRootNode() {
        return getInstance().rootNodeWithPara.getChildAt(0);
    }

    /**
     * The whole tree: geographic, image and parameter maps, in this order. Each call builds a
     * fresh tree, since callers take branches off what they get.
     */
    public DefaultMutableTreeNode getRootNodeWithPara() {
        return buildRootNodeWithPara();
    }

    /**
     * Puts one parameter map per parameter name under the parameter branch of the tree last
     * given out, and of each later one.
     */
    public void updateTheParamRootNode(String[] paramNames) {
        this.paramNames = paramNames == null ? null : paramNames.clone();
        fillParamRootNode();
    }

    private static DefaultMutableTreeNode folderNode(String dir) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(dir);
        if (!ResourceIOUtils.isDirectoryExist(dir)) {
            return node;
        }
        String[] names = ResourceIOUtils.list(dir);
        if (names == null) {
            return node;
        }
        java.util.Arrays.sort(names);
        for (String name : names) {
            String path = dir + "/" + name;
            if (ResourceIOUtils.isDirectory(path)) {
                node.add(folderNode(path));
            } else if (name.endsWith(GEOJSONUtils.JSON_SUFFIX)) {
                node.add(new DefaultMutableTreeNode(path));
            }
        }
        return node;
    }
}
