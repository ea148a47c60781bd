/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fit;

/**
 * The server-wide fit settings used when a template has none.
 */
public class ReportFitConfig {

    private static final ReportFitConfig INSTANCE = new ReportFitConfig();

    private ReportFitAttr frmFitAttr = new ReportFitAttr(2, false);
    private ReportFitAttr cptFitAttr = new ReportFitAttr(2, false);

    public static ReportFitConfig getInstance() {
        return INSTANCE;
    }

    public ReportFitAttr getFrmFitAttr() {
        return frmFitAttr;
    }

    public void setFrmFitAttr(ReportFitAttr frmFitAttr) {
        this.frmFitAttr = frmFitAttr;
    }

    public ReportFitAttr getCptFitAttr() {
        return cptFitAttr;
    }

    public void setCptFitAttr(ReportFitAttr cptFitAttr) {
        this.cptFitAttr = cptFitAttr;
    }
}
