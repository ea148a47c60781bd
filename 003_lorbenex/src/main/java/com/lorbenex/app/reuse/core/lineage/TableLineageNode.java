/*
 * Lineage node for a plain table; it only reports the Table type.
 */
package com.lorbenex.app.reuse.core.lineage;

/**
 * 普通表
 */
public class TableLineageNode extends AbstractLineageNode {

    public TableLineageNode(String name) {
        super(name);
    }

    @Override
    public LineageNodeType getType() {
        return LineageNodeType.Table;
    }
}
