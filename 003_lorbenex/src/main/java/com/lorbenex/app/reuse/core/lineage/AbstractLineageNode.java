/*
 * Shared base for lineage graph nodes. It holds a name, the node's points keyed by id, and the
 * lines linking it to parent and child nodes; subclasses only supply the node type.
 */
package com.lorbenex.app.reuse.core.lineage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLineageNode implements LineageNode {
    /**
     * 名称
     */
    private String name;
    /**
     * 点
     */
    private final Map<String, LineagePoint> nodeMap = new HashMap<>();

    private final List<LineageNodeLine> parentLines = new ArrayList<>();
    private final List<LineageNodeLine> childLines = new ArrayList<>();

    public AbstractLineageNode(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public LineagePoint getPoint(String pointId) {
        return nodeMap.get(pointId);
    }

    /**
     * A point whose id is already present replaces the earlier one.
     */
    @Override
    public void addLineagePoint(LineagePoint point) {
        nodeMap.put(point.getId(), point);
    }

    /**
     * Returns a new list, so callers can change it without touching the map; its order follows the
     * HashMap and is not fixed.
     */
    @Override
    public List<LineagePoint> getPoints() {
        return new ArrayList<>(nodeMap.values());
    }

    @Override
    public void addParentLine(LineageNodeLine line) {
        parentLines.add(line);
    }

    @Override
    public List<LineageNodeLine> getParentLines() {
        return parentLines;
    }

    @Override
    public void addChildLine(LineageNodeLine line) {
        childLines.add(line);
    }

    @Override
    public List<LineageNodeLine> getChildLines() {
        return childLines;
    }
}
