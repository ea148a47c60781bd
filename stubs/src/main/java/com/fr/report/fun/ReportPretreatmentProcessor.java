/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Runs when a template page is opened, before it is written. */
public interface ReportPretreatmentProcessor {

    void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;
}
