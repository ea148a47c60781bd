/*
 * Lineage node for a data set; it only reports the DataSet type.
 */
package com.lorbenex.app.reuse.core.lineage;

public class DataSetLineageNode extends AbstractLineageNode {

    public DataSetLineageNode(String name) {
        super(name);
    }

    @Override
    public LineageNodeType getType() {
        return LineageNodeType.DataSet;
    }
}
