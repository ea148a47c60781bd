/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;


/** A computed sheet shown page by page, with the settings (background, ...) of its report. */
public class PageRWorkSheet extends com.fr.report.report.PageReport {

    private com.fr.page.ReportSettingsProvider reportSettings;

    public com.fr.page.ReportSettingsProvider getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(com.fr.page.ReportSettingsProvider reportSettings) {
        this.reportSettings = reportSettings;
    }
}
