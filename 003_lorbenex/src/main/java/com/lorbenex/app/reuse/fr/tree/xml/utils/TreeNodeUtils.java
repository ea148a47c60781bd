/*
 * Flattens a TreeNode tree and indexes it by value type, so callers can fetch every node of one
 * type and unwrap their values. getAllNodes and toMap both rely on the pre-order walk in
 * recursive, and unWrapMap reads the map that toMap builds, using a leaf hook's key.
 */
package com.lorbenex.app.reuse.fr.tree.xml.utils;

import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.leaf.CommonLeafHooks;
import com.fr.stable.xml.XMLReadable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * TreeNode树操作工具类
 *
 */
public class TreeNodeUtils {

    public static List<TreeNode> getAllNodes(TreeNode treeNode){
        List<TreeNode> allNodes = new ArrayList<>();
        // Pre-order, so each parent is listed before its children.
        recursive(treeNode, allNodes::add);
        return allNodes;
    }

    public static Map<String, List<TreeNode>> toMap(TreeNode treeNode){
        if(treeNode == null){
            return new HashMap<>();
        }
        List<TreeNode> allNodes = getAllNodes(treeNode);
        Map<String, List<TreeNode>> nodeMap = new HashMap<>();
        for (TreeNode node : allNodes) {
            String key = node.getValueType();
            // Nodes of one value type end up in one list, in pre-order.
            List<TreeNode> nodeList = nodeMap.getOrDefault(key, new ArrayList<>());
            nodeList.add(node);
            nodeMap.put(key, nodeList);
        }
        return nodeMap;
    }

    public static <T extends XMLReadable> Stream<T> unWrapMap(Map<String, List<TreeNode>> nodeMap, CommonLeafHooks.ClassLeafHook<T> hook){
        // A missing key yields an empty stream, and nodes whose unwrap returns null are dropped.
        // The cast to T is unchecked.
        return nodeMap.getOrDefault(hook.getKey(), new ArrayList<>()).stream()
                .map(e -> (T) e.unwrap(hook.getClazz()))
                .filter(Objects::nonNull);
    }

    /**
     * Visits the node before its children and recurses once per level; getChildren must not return
     * null.
     */
    public static void recursive(TreeNode treeNode, Consumer<TreeNode> consumer){
        consumer.accept(treeNode);
        for (TreeNode child : treeNode.getChildren()) {
            recursive(child, consumer);
        }
    }

}
