/*
 * Describes one point on a lineage node, with a fixed id and a changeable display name; equality
 * and hashing use the id only.
 */
package com.lorbenex.app.reuse.core.lineage;

import java.util.Objects;

/**
 * 血缘节点上的点（如数据集的列、表的字段），在所属节点内以 id 区分
 */
public class LineagePoint {
    /**
     * 点的id
     */
    private final String id;
    /**
     * 名称
     */
    private String name;

    public LineagePoint(String id) {
        // With only an id, the name starts as that id, so new LineagePoint("c1") has the name
        // "c1".
        this(id, id);
    }

    public LineagePoint(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The name takes no part here, so renaming a point while it sits in a set leaves its
        // equality and hash unchanged.
        return Objects.equals(id, ((LineagePoint) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
