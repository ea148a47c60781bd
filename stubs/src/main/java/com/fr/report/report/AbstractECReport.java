/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.report;

import com.fr.report.worksheet.FormElementCase;
import com.fr.stable.unit.FU;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of cells kept in a cell case.
 */
public abstract class AbstractECReport implements ECReport {

    private final FormElementCase cellCase = new FormElementCase();
    private Object reportSettings;
    private final List<FU> rowHeights = new ArrayList<>();
    private final List<FU> columnWidths = new ArrayList<>();

    public FormElementCase getCellCase() {
        return cellCase;
    }

    @Override
    public Object getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(Object reportSettings) {
        this.reportSettings = reportSettings;
    }

    @Override
    public List<FU> getRowHeightList_DEC() {
        return rowHeights;
    }

    @Override
    public List<FU> getColumnWidthList_DEC() {
        return columnWidths;
    }
}
