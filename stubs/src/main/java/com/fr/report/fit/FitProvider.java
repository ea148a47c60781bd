/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fit;

/**
 * Something whose content fits the browser according to a fit attribute.
 */
public interface FitProvider {

    ReportFitAttr getReportFitAttr();
}
