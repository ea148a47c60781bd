/*
 * Lists page node content types with integer indices, from composition (0) to document (4).
 */
package com.talmeria.plugin.app.encapsulation.common;

public enum NodeType {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * 组合
     */
    COMPOSITION(0),

    /**
     * 模板
     */
    TEMPLATE(1),

    /**
     * 可视化板
     */
    DASHBOARD(2),
    /** 
     * 超级链接 
     * */
    HYPERLINK(3),

    /**
     * 文档
     */
    DOCUMENT(4);

    private final int index;

    NodeType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Does a linear scan over the values; any unmatched index, such as 5, yields UNKNOWN instead
     * of null.
     */
    public static NodeType getNodeType(int index) {
        for (NodeType nodeType : NodeType.values()) {
            if (nodeType.getIndex() == index) {
                return nodeType;
            }
        }
        return UNKNOWN;
    }

}
