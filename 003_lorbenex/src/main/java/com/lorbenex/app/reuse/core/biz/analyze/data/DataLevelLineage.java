/*
 * Holds the table lineage nodes of a data analysis. The no-argument constructor starts with an
 * empty list, and the other constructor stores the given list as it is passed.
 */
package com.lorbenex.app.reuse.core.biz.analyze.data;

import com.lorbenex.app.reuse.core.lineage.TableLineageNode;

import java.util.ArrayList;
import java.util.List;

public class DataLevelLineage {

    private final List<TableLineageNode> tableLineageNodes;

    public DataLevelLineage() {
        tableLineageNodes = new ArrayList<>();
    }

    public DataLevelLineage(List<TableLineageNode> tableLineageNodes) {
        this.tableLineageNodes = tableLineageNodes;
    }

    public List<TableLineageNode> getTableLineageNodes() {
        return tableLineageNodes;
    }
}
