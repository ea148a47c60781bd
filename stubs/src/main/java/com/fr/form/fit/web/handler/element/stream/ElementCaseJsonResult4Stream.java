/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.fit.web.handler.element.stream;

import com.fr.form.fit.web.handler.element.ElementCaseJsonResult;
import com.fr.form.fit.web.util.StreamJsonHandler;
import com.fr.page.PageSetProvider;
import com.fr.web.session.SessionIDInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the page JSON of ElementCaseJsonResult into a stream JSON handler's current object.
 */
public class ElementCaseJsonResult4Stream {

    private final StreamJsonHandler handler;

    private ElementCaseJsonResult4Stream(StreamJsonHandler handler) {
        this.handler = handler;
    }

    public static ElementCaseJsonResult4Stream getInstance(StreamJsonHandler handler) {
        return new ElementCaseJsonResult4Stream(handler);
    }

    public void createReportPageResult(PageSetProvider set, HttpServletRequest req, SessionIDInfo sessionIDInfo,
                                       int pageIndex, HttpServletResponse res) throws Exception {
        handler.mergeJson(ElementCaseJsonResult.createReportPageJO(set, req, sessionIDInfo, pageIndex, res));
    }

    public void createSimpleReportPageResult(PageSetProvider set, HttpServletRequest req, SessionIDInfo sessionIDInfo,
                                             int pageIndex, HttpServletResponse res) throws Exception {
        handler.mergeJson(ElementCaseJsonResult.createSimpleReportPageJO(set, req, sessionIDInfo, pageIndex, res));
    }
}
