/*
 * Builds a lineage graph. It hands out one node per name for each node type and links nodes with
 * parent-child lines, skipping a link that already exists.
 */
package com.lorbenex.app.reuse.core.lineage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 血缘上下文
 */
public class LineageContext {

    /**
     * Each type has its own cache, so a table and a data set with the same name are two distinct
     * nodes.
     */
    private final Map<String, LocatorLineageNode> locatorCache = new HashMap<>();
    private final Map<String, TableLineageNode> tableCache = new HashMap<>();
    private final Map<String, DataSetLineageNode> dataSetCache = new HashMap<>();


    public static LineageContext create() {
        return new LineageContext();
    }

    /**
     * 根据name创建locator, 同名的将会被复用
     */
    public LocatorLineageNode createLocator(String name) {
        return locatorCache.computeIfAbsent(name, s -> new LocatorLineageNode(s));
    }

    /**
     * 根据name创建table, 同名的将会被复用
     */
    public TableLineageNode createTable(String name) {
        return tableCache.computeIfAbsent(name, s -> new TableLineageNode(s));
    }

    /**
     * 根据name创建dataSet, 同名的将会被复用
     */
    public DataSetLineageNode createDataSet(String name) {
        return dataSetCache.computeIfAbsent(name, s -> new DataSetLineageNode(s));
    }

    /**
     * Links left as parent and right as child, adding the same line object to both nodes. Calling
     * connect(a, b) twice leaves a single line, because the second call finds b among a's child
     * lines; point ids on the new line stay null.
     */
    public void connect(LineageNode left, LineageNode right) {
        List<LineageNodeLine> childLines = left.getChildLines();
        for (LineageNodeLine childLine : childLines) {
            if (childLine.getChild().equals(right)) {
                return;
            }
        }
        LineageNodeLine lineageNodeLine = new LineageNodeLine();
        lineageNodeLine.setParent(left);
        lineageNodeLine.setChild(right);
        left.addChildLine(lineageNodeLine);
        right.addParentLine(lineageNodeLine);
    }
}
