/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fun.impl;

import com.fr.report.fun.ReportSupportedFileProvider;

/** Base of the providers of further template file kinds. */
public abstract class AbstractReportSupportedFileProvider implements ReportSupportedFileProvider {

    public int currentAPILevel() {
        return 1;
    }

    public String mark4Provider() {
        return getClass().getName();
    }
}
