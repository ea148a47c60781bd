/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


public class ReportRepositoryDeal {
    public ReportRepositoryDeal() {
    }

    public ReportRepositoryDeal(javax.servlet.http.HttpServletRequest arg0, com.fr.web.core.FormSessionIDInfor arg1, int arg2) {
    }
}
