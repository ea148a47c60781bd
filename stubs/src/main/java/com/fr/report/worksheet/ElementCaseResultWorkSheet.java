/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;

import com.fr.form.FormElementCaseResultProvider;

/** The computed result of a report block, held until destroyed. */
public abstract class ElementCaseResultWorkSheet implements FormElementCaseResultProvider {

    private volatile boolean destroyed;
    private final java.util.Map<Integer, com.fr.stable.unit.FU> rowHeights = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Integer, com.fr.stable.unit.FU> columnWidths = new java.util.concurrent.ConcurrentHashMap<>();

    public void setRowHeight(int row, com.fr.stable.unit.FU height) {
        rowHeights.put(row, height);
    }

    /** The height set for the row, or null when none was set. */
    public com.fr.stable.unit.FU getRowHeight(int row) {
        return rowHeights.get(row);
    }

    public void setColumnWidth(int column, com.fr.stable.unit.FU width) {
        columnWidths.put(column, width);
    }

    /** The width set for the column, or null when none was set. */
    public com.fr.stable.unit.FU getColumnWidth(int column) {
        return columnWidths.get(column);
    }

    /** Frees what the result holds; it is not used afterwards. */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
