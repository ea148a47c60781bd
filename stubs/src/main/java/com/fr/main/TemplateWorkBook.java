/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.main;

import com.fr.base.TableData;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.web.attr.ReportWebAttr;

import java.util.Iterator;

/**
 * A report template: its sheets, data sets, parameters, web settings and attribute marks.
 */
public interface TemplateWorkBook extends FineBook {

    int getReportCount();

    String getReportName(int index);

    /**
     * Whether the sheet at the index is a plain cell sheet.
     */
    boolean isElementCaseBook(int index);

    WorkSheet getTemplateElementCaseReport(int index);

    ReportParameterAttr getReportParameterAttr();

    ReportWebAttr getReportWebAttr();

    TableData getTableData(String name);

    Iterator<String> getTableDataNameIterator();

    <T extends IOFileAttrMark> T getAttrMark(String tag);
}
