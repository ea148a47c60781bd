/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;

import com.fr.form.FormElementCaseProvider;
import com.fr.report.cell.TemplateCellElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The cells of a report widget of a form, kept in the order added, and the data sets they read.
 */
public class FormElementCase implements FormElementCaseProvider {

    private final List<TemplateCellElement> cells = new ArrayList<>();
    private final Set<String> cellTableDataSet = new LinkedHashSet<>();

    private final java.util.Map<Integer, com.fr.stable.unit.FU> columnWidths = new java.util.HashMap<>();
    private final java.util.Map<Integer, com.fr.stable.unit.FU> rowHeights = new java.util.HashMap<>();

    /**
     * Adds a cell; a cell bound to a data set column adds the data set to the cell data sets.
     */
    public void addCellElement(TemplateCellElement cellElement) {
        cells.add(cellElement);
        if (cellElement.getValue() instanceof com.fr.report.cell.cellattr.core.group.DSColumn) {
            String dsName = ((com.fr.report.cell.cellattr.core.group.DSColumn) cellElement.getValue()).getDSName();
            if (dsName != null) {
                cellTableDataSet.add(dsName);
            }
        }
    }

    private Object reportSettings;

    public Object getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(Object reportSettings) {
        this.reportSettings = reportSettings;
    }

    /**
     * Takes over the cells of another cell case.
     */
    public void setCellCase(FormElementCase other) {
        cells.clear();
        cellTableDataSet.clear();
        for (java.util.Iterator it = other.cellIterator(); it.hasNext(); ) {
            addCellElement((TemplateCellElement) it.next());
        }
    }

    public void setRowHeightList_DEC(java.util.List<com.fr.stable.unit.FU> heights) {
        rowHeights.clear();
        for (int i = 0; i < heights.size(); i++) {
            rowHeights.put(i, heights.get(i));
        }
    }

    public void setColumnWidthList_DEC(java.util.List<com.fr.stable.unit.FU> widths) {
        columnWidths.clear();
        for (int i = 0; i < widths.size(); i++) {
            columnWidths.put(i, widths.get(i));
        }
    }

    public void setColumnWidth(int column, com.fr.stable.unit.FU width) {
        columnWidths.put(column, width);
    }

    public com.fr.stable.unit.FU getColumnWidth(int column) {
        return columnWidths.get(column);
    }

    public void setRowHeight(int row, com.fr.stable.unit.FU height) {
        rowHeights.put(row, height);
    }

    public com.fr.stable.unit.FU getRowHeight(int row) {
        return rowHeights.get(row);
    }

    @Override
    public Iterator cellIterator() {
        return cells.iterator();
    }

    @Override
    public Set<String> getCellTableDataSet() {
        return cellTableDataSet;
    }

    private String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    private com.fr.data.TableDataSource tabledataSource;

    /** The template whose data sets the cells read. */
    @Override
    public void setTabledataSource(com.fr.data.TableDataSource tabledataSource) {
        this.tabledataSource = tabledataSource;
    }

    public com.fr.data.TableDataSource getTabledataSource() {
        return tabledataSource;
    }

    /**
     * Renames a data set the cells read; false when the new name is empty.
     */
    @Override
    public boolean renameTableData(String oldName, String newName) {
        if (newName == null || newName.isEmpty()) {
            return false;
        }
        if (cellTableDataSet.remove(oldName)) {
            cellTableDataSet.add(newName);
        }
        return true;
    }

    /** A copy with its own cell list, sizes and data set names; the cells themselves are shared. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        FormElementCase cloned = new FormElementCase();
        cloned.setCellCase(this);
        cloned.cellTableDataSet.clear();
        cloned.cellTableDataSet.addAll(cellTableDataSet);
        cloned.columnWidths.putAll(columnWidths);
        cloned.rowHeights.putAll(rowHeights);
        cloned.reportSettings = reportSettings;
        cloned.name = name;
        cloned.tabledataSource = tabledataSource;
        return cloned;
    }
}
