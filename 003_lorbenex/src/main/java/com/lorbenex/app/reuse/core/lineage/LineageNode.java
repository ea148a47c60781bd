/*
 * Contract for a lineage graph node: a named holder of points with parent and child lines to other
 * nodes, typed as data set, table or locator.
 */
package com.lorbenex.app.reuse.core.lineage;

import java.util.List;

public interface LineageNode {

    String getName();

    LineagePoint getPoint(String pointId);

    void addLineagePoint(LineagePoint point);

    List<LineagePoint> getPoints();

    LineageNodeType getType();

    void addParentLine(LineageNodeLine line);

    List<LineageNodeLine> getParentLines();

    void addChildLine(LineageNodeLine line);

    List<LineageNodeLine> getChildLines();
    enum LineageNodeType {
        DataSet,
        Table,
        Locator
    }
}
