/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr;

import com.fr.report.core.sort.common.CellSortAttr;

/**
 * How a cell expands, and how the expanded values sort.
 */
public class CellExpandAttr {

    private CellSortAttr cellSortAttr;

    public CellSortAttr getCellSortAttr() {
        return cellSortAttr;
    }

    public void setCellSortAttr(CellSortAttr cellSortAttr) {
        this.cellSortAttr = cellSortAttr;
    }
}
