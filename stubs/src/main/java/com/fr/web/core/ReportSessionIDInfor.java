/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


/**
 * The session of a viewed report: the workbook it shows.
 */
public class ReportSessionIDInfor extends TemplateSessionIDInfo {
    private com.fr.main.workbook.ResultWorkBook workBook2Show;

    public ReportSessionIDInfor() {
    }

    public ReportSessionIDInfor(String relativePath, java.util.Map<String, Object> paramsMap,
                                com.fr.main.workbook.ResultWorkBook workBook2Show) {
        super(relativePath, paramsMap);
        this.workBook2Show = workBook2Show;
    }

    /** The workbook shown (the same for every sheet index). */
    public com.fr.main.workbook.ResultWorkBook getWorkBook2Show(int arg0) {
        return workBook2Show;
    }
}
