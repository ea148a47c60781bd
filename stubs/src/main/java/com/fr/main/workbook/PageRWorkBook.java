/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.main.workbook;

import java.util.ArrayList;
import java.util.List;

/** A computed workbook shown page by page: its reports, in sheet order. */
public class PageRWorkBook extends ResultWorkBook {

    private final List<com.fr.report.report.PageReport> reports = new ArrayList<>();

    public void addReport(com.fr.report.report.PageReport report) {
        reports.add(report);
    }

    /** The report of the sheet at the index, or null when there is none. */
    public com.fr.report.report.PageReport getPageReport(int arg0) {
        return arg0 >= 0 && arg0 < reports.size() ? reports.get(arg0) : null;
    }
}
