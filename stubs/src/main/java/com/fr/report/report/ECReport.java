/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.report;

import com.fr.stable.unit.FU;

import java.util.List;

/**
 * A sheet of cells of a report: its page settings and its row heights and column widths.
 */
public interface ECReport {

    /**
     * The page settings of the sheet, or null for the template's.
     */
    Object getReportSettings();

    List<FU> getRowHeightList_DEC();

    List<FU> getColumnWidthList_DEC();
}
