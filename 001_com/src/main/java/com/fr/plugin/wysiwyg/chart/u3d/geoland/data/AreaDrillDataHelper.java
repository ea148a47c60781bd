/*
 * Builds a drill-down tree of geographic areas. It loads the GeoJSON at a URL, makes a child node
 * for each area name it lists, and recurses into a URL derived from that name. Recursion stops
 * wherever no GeoJSON is found, and that node is recorded as a leaf. Nodes then gather values per
 * series, and every value added to a node is also added to all its ancestors up to the root.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.data;

import com.fr.chartx.TwoTuple;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONUtils;
import com.fr.general.GeneralUtils;
import com.fr.stable.StableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 区域钻取查找
 */
public class AreaDrillDataHelper {

    public static final String ROOT_GEO_NAME = "ROOT_GEO_NAME";

    /**
     * Returns the synthetic root together with the leaves keyed by area name. Two leaves with the
     * same name on different branches keep only the one visited last.
     */
    public static TwoTuple<Node, Map<String, Node>> calculateDrill(String geoUrl){
        Map<String, Node> leafNodes = new HashMap<>();
        Node root = new Node(ROOT_GEO_NAME);
        calculateDrill(geoUrl, root, leafNodes);
        return new TwoTuple<>(root, leafNodes);
    }

    private static void calculateDrill(String geoUrl, Node parent, Map<String, Node> leafNodes){
        JSONMapper jsonMapper = GEOJSONHelper.getInstance().getAreaGeoJSON(geoUrl);
        // A URL with no GeoJSON turns the current node into a leaf. If the top URL has none, the
        // root itself becomes the only leaf.
        if(jsonMapper == null){
            leafNodes.put(parent.geoName, parent);
            return;
        }
        Set<String> geoAreaNames = jsonMapper.calculateAreaNames();
        Iterator<String> keys = geoAreaNames.iterator();

        while (keys.hasNext()) {
            String geoAreaName = keys.next();
            Node node = new Node(geoAreaName);
            node.parent = parent;
            parent.children.add(node);
            calculateDrill(calculateChildGeoUrl(geoUrl, geoAreaName), node, leafNodes);
        }

    }

    public static String calculateChildGeoUrl(String currentGeoUrl, String childGeoName){
        // The child URL is the directory of the current JSON URL joined with the area name, then
        // passed through getJSONURLExcludeAreaPoint.
        String childGeoUrl = GEOJSONUtils.getDirURLWithJSONURL(currentGeoUrl);
        childGeoUrl = StableUtils.pathJoin(new String[]{childGeoUrl, childGeoName});
        childGeoUrl = GEOJSONUtils.getJSONURLExcludeAreaPoint(childGeoUrl);
        return childGeoUrl;
    }

    public static class Node {
        public String geoName;
        public List<Node> children = new ArrayList<>();
        public Node parent;
        public Map<Object, Object> seriesValueMap = new HashMap<>();
        public String title;
        public Object firstValue;

        public Node(String geoName){
            this.geoName = geoName;
            this.title = geoName;
        }

        /**
         * Root status is decided by name only, so any node named ROOT_GEO_NAME counts as root.
         */
        public boolean isRoot(){
            return ROOT_GEO_NAME.equals(this.geoName);
        }

        /**
         * firstValue keeps the first value ever given, for any series. Per series, the first value
         * is stored as-is, and later numeric values are summed as doubles, e.g. 2 then 3 gives
         * 5.0. A non-numeric new value replaces the stored one. The same raw value then goes up to
         * the parent, so each ancestor totals its whole subtree.
         */
        public void addValue(Object series, Object value){
            if(firstValue == null){
                firstValue = value;
            }
            Object storeValue = seriesValueMap.get(series);
            if(storeValue == null){
                storeValue = value;
            }else{
                Number number1 = GeneralUtils.objectToNumber(value, true);
                if(number1 == null){
                    storeValue = value;
                }else {
                    storeValue = GeneralUtils.objectToNumber(storeValue, false).doubleValue() + number1.doubleValue();
                }
            }
            seriesValueMap.put(series, storeValue);
            if(parent != null){
                parent.addValue(series, value);
            }
        }


    }
}
