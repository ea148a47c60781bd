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
    private com.fr.report.fit.ReportFitAttr reportFitAttr;

    public void addReport(String name, WorkSheet report) {
        reportNames.add(name);
        reports.add(report);
    }

    /** Besides what every template reads, its sheets: a Report (with its name) per sheet. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "Report".equals(reader.getTagName())) {
            String name = reader.getAttrAsString("name", "sheet" + (reports.size() + 1));
            WorkSheet sheet = new WorkSheet();
            reader.readXMLObject(sheet);
            addReport(name, sheet);
        }
    }

    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        super.writeXML(writer);
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i) != null) {
                writer.startTAG("Report").attr("name", reportNames.get(i));
                reports.get(i).writeXML(writer);
                writer.end();
            }
        }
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

    /**
     * Whether the book has sheets and every one of them is an element case sheet.
     */
    public boolean isElementCaseBook() {
        if (reports.isEmpty()) {
            return false;
        }
        for (int i = 0; i < reports.size(); i++) {
            if (!isElementCaseBook(i)) {
                return false;
            }
        }
        return true;
    }

    /** How the book fits the browser, or null when it keeps the server's setting. */
    public com.fr.report.fit.ReportFitAttr getReportFitAttr() {
        return reportFitAttr;
    }

    public void setReportFitAttr(com.fr.report.fit.ReportFitAttr reportFitAttr) {
        this.reportFitAttr = reportFitAttr;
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
