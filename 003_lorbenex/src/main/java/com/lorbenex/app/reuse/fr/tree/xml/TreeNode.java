/*
 * A node of the tree built while a template's XML is read. Each node has a parent link, a kind
 * (root, inner node or leaf), a string key, a value type label and the read object itself. The
 * factory methods create detached nodes, and parents and children are wired up afterwards by the
 * tree context.
 */
package com.lorbenex.app.reuse.fr.tree.xml;

import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    private TreeNode parent;
    private NodeType nodeType;
    private String key;
    private String valueType;
    private Object value;

    private List<TreeNode> children = new ArrayList<>();

    public static TreeNode ofNode(String key, String valueType, Object value) {
        return of(key, valueType, value, NodeType.NODE);
    }

    public static TreeNode ofLeaf(String valueType, Object value) {
        // Leaves are keyed by the runtime class name of their value, so value must not be null.
        String key = value.getClass().getName();
        return of(key, valueType, value, NodeType.LEAF);
    }

    public static TreeNode of(String key, String valueType, Object value, NodeType nodeType) {
        TreeNode treeNode = new TreeNode();
        treeNode.setKey(key);
        treeNode.setValue(value);
        treeNode.setValueType(valueType);
        treeNode.setNodeType(nodeType);
        return treeNode;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public <T> T unwrap(Class<T> clazz) {
        // Checks the runtime class of the stored value, so a subclass value matches a supertype
        // argument. A mismatch throws IllegalStateException.
        if (clazz.isAssignableFrom(value.getClass())) {
            return (T) value;
        } else {
            throw new IllegalStateException("arg" + clazz + "is not match" + valueType);
        }
    }


    /**
     * Builds the path of the ancestors only, without this node's own key, and puts a dash before
     * each non-empty key. For example, ancestors root, A and B give "-root-A-B".
     */
    public String getPath() {
        TreeNode treeNode = getParent();
        StringBuilder path = new StringBuilder();
        while (treeNode != null) {
            String key = treeNode.getKey();
            if (StringUtils.isNotEmpty(key)) {
                path.insert(0, key);
                path.insert(0, "-");
            }
            treeNode = treeNode.getParent();
        }
        return path.toString();
    }

    public enum NodeType {
        LEAF,
        NODE,
        ROOT
    }

}
