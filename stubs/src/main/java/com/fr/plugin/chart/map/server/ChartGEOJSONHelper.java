/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.server;

import com.fr.chartx.TwoTuple;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONUtils;
import com.fr.plugin.chart.type.MapType;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;


/**
 * Map paths and names for the chart side: the default map, a map's shown name, area name matching
 * and the area tree of a map.
 */
public class ChartGEOJSONHelper {
    /** The map a new map chart starts with. */
    public static String getDefaultJSONURL() {
        return GEOJSONUtils.getMapDataPath() + "geographic/world.json";
    }

    /** The shown name of a map path: its file name without ".json" ("a/b/Name.json" gives "Name"). */
    public static String getPresentNameWithPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String name = p.substring(p.lastIndexOf('/') + 1);
        return name.endsWith(GEOJSONUtils.JSON_SUFFIX) ? name.substring(0, name.length() - GEOJSONUtils.JSON_SUFFIX.length()) : name;
    }

    /**
     * Each data area name with the map area it stands for: a custom match first, else the same name,
     * else the one map name that begins with the data name (e.g. "North" and "North Province"),
     * else "" (no match).
     */
    public static Map<String, String> matchAreaList(Object[] areaNames, Set<String> geoAreaNames, Map<String, String> customResult) {
        Map<String, String> result = new LinkedHashMap<>();
        if (areaNames == null) {
            return result;
        }
        Set<String> geoNames = geoAreaNames == null ? new LinkedHashSet<String>() : geoAreaNames;
        for (Object areaName : areaNames) {
            if (areaName == null) {
                continue;
            }
            String name = areaName.toString();
            if (customResult != null && customResult.containsKey(name)) {
                result.put(name, customResult.get(name));
            } else if (geoNames.contains(name)) {
                result.put(name, name);
            } else {
                String found = "";
                for (String geoName : geoNames) {
                    if (!name.isEmpty() && geoName.startsWith(name)) {
                        if (!found.isEmpty()) {
                            found = "";
                            break;
                        }
                        found = geoName;
                    }
                }
                result.put(name, found);
            }
        }
        return result;
    }

    /**
     * The tree of a map's areas down to the given level (0: the map's own areas) and the names at
     * that level; the child maps of an area lie in the map's folder.
     */
    public static TwoTuple<DefaultMutableTreeNode, Set<String>> getTreeNodeAndItems(String geoUrl, int level, MapType mapType) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(getPresentNameWithPath(geoUrl));
        Set<String> items = new LinkedHashSet<>();
        addChildren(root, geoUrl, 0, Math.max(level, 0), mapType, items);
        return new TwoTuple<>(root, items);
    }

    private static void addChildren(DefaultMutableTreeNode parent, String geoUrl, int depth, int level,
                                    MapType mapType, Set<String> items) {
        GEOJSONHelper helper = GEOJSONHelper.getInstance();
        JSONMapper mapper = mapType == MapType.POINT ? helper.getPointGeoJSON(geoUrl) : helper.getAreaGeoJSON(geoUrl);
        if (mapper == null) {
            return;
        }
        Set<String> names = mapType == MapType.POINT ? mapper.calculatePointAreaNameLngLat().keySet() : mapper.calculateAreaNames();
        for (String name : names) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
            parent.add(node);
            if (depth == level) {
                items.add(name);
            } else {
                String childUrl = GEOJSONUtils.getJSONURLExcludeAreaPoint(GEOJSONUtils.getDirURLWithJSONURL(geoUrl) + "/" + name);
                addChildren(node, childUrl, depth + 1, level, mapType, items);
            }
        }
    }
}
