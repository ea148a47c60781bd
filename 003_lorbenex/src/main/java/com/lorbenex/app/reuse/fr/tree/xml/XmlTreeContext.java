/*
 * Keeps a stack of child lists. The constructor opens the top level, down opens a new level, and
 * addChildren adds a node to the current level. The up method closes a level by making its nodes
 * the children of the given node and adding that node one level higher.
 */
package com.lorbenex.app.reuse.fr.tree.xml;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

/**
 * @description 用于配合 {@link com.lorbenex.app.reuse.fr.tree.xml.XmlHook } 保存xml读取过程中的树形结构
 */
public class XmlTreeContext {

    private boolean complete = false;

    private final TreeNode root;
    private final Deque<List<TreeNode>> queue = new ArrayDeque<>();


    public XmlTreeContext() {
        root = new TreeNode();
        root.setParent(null);
        root.setKey("root");
        root.setValueType("root");
        root.setNodeType(TreeNode.NodeType.ROOT);

        queue.push(new ArrayList<>());
    }

    public TreeNode complete() {
        // The flag stops a second call from popping again. The first call gives root the top-level
        // nodes; the stack is then empty, so root is added nowhere.
        if (!complete) {
            up(root);
            complete = true;
        }
        return root;
    }

    /**
     * 下层树节点
     */
    public void down() {
        queue.push(new ArrayList<>());
    }

    /**
     * 添加子树
     */
    public void addChildren(TreeNode treeNode) {
        List<TreeNode> children = queue.peek();
        Optional.ofNullable(children).ifPresent(e -> e.add(treeNode));
    }

    public List<TreeNode> getChildren() {
        return queue.peek();
    }

    /**
     * 回到上一层
     */
    public void up(TreeNode treeNode) {
        List<TreeNode> children = queue.poll();
        Optional.ofNullable(children).orElse(new ArrayList<>())
                .forEach(e -> e.setParent(treeNode));
        treeNode.setChildren(children);

        addChildren(treeNode);

    }

}
