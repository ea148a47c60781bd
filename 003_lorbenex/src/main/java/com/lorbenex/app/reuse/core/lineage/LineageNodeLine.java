/*
 * Directed link from a parent lineage node to a child node, optionally naming the point on each
 * end. Equality and hashing cover all four fields, so two lines match only when both nodes and
 * both point ids agree.
 */
package com.lorbenex.app.reuse.core.lineage;

import java.util.Objects;

/**
 * 血缘节点间的线
 */
public class LineageNodeLine {
    /**
     * 父节点
     */
    private LineageNode parent;
    /**
     * 子节点
     */
    private LineageNode child;
    /**
     * 父节点上点的id
     */
    private String parentPointId;
    /**
     * 子节点上点的id
     */
    private String childPointId;

    public LineageNode getParent() {
        return parent;
    }

    public void setParent(LineageNode parent) {
        this.parent = parent;
    }

    public LineageNode getChild() {
        return child;
    }

    public void setChild(LineageNode child) {
        this.child = child;
    }

    public String getParentPointId() {
        return parentPointId;
    }

    public void setParentPointId(String parentPointId) {
        this.parentPointId = parentPointId;
    }

    public String getChildPointId() {
        return childPointId;
    }

    public void setChildPointId(String childPointId) {
        this.childPointId = childPointId;
    }

    /**
     * Nodes are compared with their own equals, which the shown node classes don't override, so
     * that means the same instance. Null point ids on both sides count as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        LineageNodeLine that = (LineageNodeLine) object;
        return Objects.equals(parent, that.parent) && Objects.equals(child, that.child) && Objects.equals(parentPointId, that.parentPointId) && Objects.equals(childPointId, that.childPointId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(parent, child, parentPointId, childPointId);
    }
}
