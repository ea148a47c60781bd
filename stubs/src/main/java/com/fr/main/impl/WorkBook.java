/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.main.impl;

import com.fr.base.io.BaseBook;
import com.fr.main.TemplateWorkBook;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.attr.ReportWebAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * A report template (cpt): named sheets, parameters and web settings besides what every template
 * keeps.
 */
public class WorkBook extends BaseBook implements TemplateWorkBook {

    private final List<String> reportNames = new ArrayList<>();
    private final List<WorkSheet> reports = new ArrayList<>();
    private ReportParameterAttr reportParameterAttr;
    private ReportWebAttr reportWebAttr;

    public void addReport(String name, WorkSheet report) {
        reportNames.add(name);
        reports.add(report);
    }

    @Override
    public int getReportCount() {
        return reports.size();
    }

    @Override
    public String getReportName(int index) {
        return reportNames.get(index);
    }

    @Override
    public boolean isElementCaseBook(int index) {
        return reports.get(index) != null;
    }

    public com.fr.report.report.ECReport getElementCaseReport(int index) {
        return reports.get(index);
    }

    @Override
    public WorkSheet getTemplateElementCaseReport(int index) {
        return reports.get(index);
    }

    @Override
    public ReportParameterAttr getReportParameterAttr() {
        return reportParameterAttr;
    }

    public void setReportParameterAttr(ReportParameterAttr reportParameterAttr) {
        this.reportParameterAttr = reportParameterAttr;
    }

    @Override
    public ReportWebAttr getReportWebAttr() {
        return reportWebAttr;
    }

    public void setReportWebAttr(ReportWebAttr reportWebAttr) {
        this.reportWebAttr = reportWebAttr;
    }
}
