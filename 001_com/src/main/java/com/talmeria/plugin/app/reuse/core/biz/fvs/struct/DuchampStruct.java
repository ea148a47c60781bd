/*
 * Collects the computation data of one template: compute widget JSON grouped by path, chart and EC
 * widget structs keyed by id, and a merged tree of all their dependency nodes. It travels in a
 * replace context under KEY, is filled through the put methods and is read by the link replacer.
 * The merged tree is built on the first call to computeTree that finds it empty and then cached,
 * so charts or ECs added after that do not appear in it.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.struct;

import com.lorbenex.app.reuse.fr.biz.BizCommContext;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class DuchampStruct {
    // computes字段的键
    public static final BizCommContext.BizXmlKey<DuchampStruct> KEY = new BizCommContext.BizXmlKey<>("computes");
    // 存放计算组件json对象，key是组件路径
    private final Map<String, List<JSONObject>> path2ComputeWidgetMap = new HashMap<>();
    private final Map<String, DuchampChartStruct> chartMap = new HashMap<>();
    private final Map<String, DuchampECStruct> ecMap = new HashMap<>();
    private final Map<String, List<TreeNode>> allTree = new HashMap<>();

    private String content;

    public DuchampStruct() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Appends compute to the list for path, creating the list on first use; adding the same object
     * twice stores it twice.
     */
    public void putComputeJSON(String path, JSONObject compute) {
        path2ComputeWidgetMap.compute(path, new BiFunction<String, List<JSONObject>, List<JSONObject>>() {
            @Override
            public List<JSONObject> apply(String s, List<JSONObject> jsonObjects) {
                if (jsonObjects == null) {
                    jsonObjects = new ArrayList<>();
                }
                jsonObjects.add(compute);
                return jsonObjects;
            }
        });
    }

    /**
     * Returns the live entry set of the backing map, so removals through it change this struct.
     */
    public Set<Map.Entry<String, List<JSONObject>>> getAllComputeJSONMap() {
        return path2ComputeWidgetMap.entrySet();
    }

    /**
     * A second put with the same id replaces the earlier struct.
     */
    public void putEC(String id, DuchampECStruct duchampECComputes) {
        ecMap.put(id, duchampECComputes);
    }

    public void putChart(String id, DuchampChartStruct duchampChartComputes) {
        chartMap.put(id, duchampChartComputes);
    }

    public DuchampChartStruct getChart(String id) {
        return chartMap.get(id);
    }

    /**
     * Never returns null: for an unknown id it returns a new empty map that is not stored, so
     * changes made to it are lost.
     */
    @NotNull
    public Map<String, List<TreeNode>> getChartNodeMap(String id) {
        Map<String, List<TreeNode>> nodeMap;
        DuchampChartStruct ecComputes = chartMap.get(id);
        if (ecComputes != null) {
            nodeMap = ecComputes.getNodeMap();
        } else {
            nodeMap = new HashMap<>();
        }
        return nodeMap;
    }

    public DuchampECStruct getEC(String id) {
        return ecMap.get(id);
    }

    /**
     * Same rule as the chart lookup: an unknown id gives a fresh, unstored empty map.
     */
    @NotNull
    public Map<String, List<TreeNode>> getECNodeMap(String id) {
        Map<String, List<TreeNode>> nodeMap;
        DuchampECStruct ecComputes = ecMap.get(id);
        if (ecComputes != null) {
            nodeMap = ecComputes.getNodeMap();
        } else {
            nodeMap = new HashMap<>();
        }
        return nodeMap;
    }

    /**
     * Returns the backing map itself, not a copy; the EC getter below does the same.
     */
    public Map<String, DuchampChartStruct> getAllChart() {
        return chartMap;
    }

    public Map<String, DuchampECStruct> getAllEC() {
        return ecMap;
    }

    @NotNull
    public Map<String, List<TreeNode>> computeTree() {
        // If every struct has an empty node map the cache stays empty and the merge runs again on
        // each call. ECs are merged before charts, so for EC tree {A:[n1]} and chart tree {A:[n2],
        // B:[n3]} the result is {A:[n1, n2], B:[n3]}.
        if (allTree.isEmpty()) {
            Map<String, DuchampECStruct> allEC = getAllEC();
            List<Map<String, List<TreeNode>>> allECTree = allEC.values().stream().map(DuchampWidgetStruct::getNodeMap).collect(Collectors.toList());
            addNodes(allECTree, allTree);
            Map<String, DuchampChartStruct> allChart = getAllChart();
            List<Map<String, List<TreeNode>>> allChartTree = allChart.values().stream().map(DuchampWidgetStruct::getNodeMap).collect(Collectors.toList());
            addNodes(allChartTree, allTree);
        }
        return allTree;
    }

    /**
     * The first argument is the list of source maps and the second is the target being filled;
     * node lists for the same key are concatenated and duplicate nodes are kept.
     */
    private static void addNodes(List<Map<String, List<TreeNode>>> allTree, Map<String, List<TreeNode>> nodeMap) {
        for (Map<String, List<TreeNode>> tree : allTree) {
            for (Map.Entry<String, List<TreeNode>> entry : tree.entrySet()) {
                String key = entry.getKey();
                nodeMap.compute(key, new BiFunction<String, List<TreeNode>, List<TreeNode>>() {
                    @Override
                    public List<TreeNode> apply(String s, List<TreeNode> treeNodes) {
                        if (treeNodes == null) {
                            treeNodes = new ArrayList<>();
                        }
                        treeNodes.addAll(entry.getValue());
                        return treeNodes;
                    }
                });
            }
        }
    }
}
