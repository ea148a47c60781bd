/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


public class ReportSessionIDInfor {
    public com.fr.main.workbook.ResultWorkBook getWorkBook2Show(int arg0) {
        return null;
    }
}
