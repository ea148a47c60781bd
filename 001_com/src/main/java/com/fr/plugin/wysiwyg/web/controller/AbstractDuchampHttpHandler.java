/*
 * Base for handlers under /view/duchamp. It records edit mode from the isEdit parameter and the
 * template thread-local from the request, rejects requests whose session id is no longer pooled,
 * and then delegates to the parent handling. Both thread-locals are cleared in finally, so a
 * reused thread does not carry state into the next request.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.form.fit.web.AbstractHttpHandler;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.stable.StringUtils;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.handler.ExceptionHandler;
import com.fr.web.session.TimeoutSessionException;
import com.fr.web.session.TimeoutSessionRecorder;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractDuchampHttpHandler extends AbstractHttpHandler<DuchampSessionIDInfo> {

    protected String getViewPath() {
        return "/view/duchamp";
    }

    @Override
    protected DuchampSessionIDInfo getSessionIDInfo(String sessionID) {
        // Looks up the pooled session typed as DuchampSessionIDInfo.
        return (DuchampSessionIDInfo)SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
    }

    @Override
    protected void handleRequest(HttpServletRequest req, HttpServletResponse res) throws Exception {
        TemplateVisitModeUtils.setEditMode(WebUtils.getHTTPRequestBoolParameter(req, "isEdit"));
        try {
            // sessionID 已失效时直接报错
            String sessionID = getSessionIDFromHttpRequest(req);
            // An empty or absent session id passes through; only a non-empty id missing from the
            // pool is answered with a timeout error.
            if (StringUtils.isNotEmpty(sessionID) && !SessionPoolManager.hasSessionID(sessionID)) {
                TimeoutSessionException exception = TimeoutSessionRecorder.getErrorText(sessionID,
                        WebUtils.getIpAddr(req));
                ExceptionHandler.nxError(req, res, exception);
                return;
            }
            TplThreadLocalUtils.setTplThreadLocal(req);
            super.handleRequest(req, res);
        } finally {
            // This cleanup runs on the early return above as well.
            TemplateVisitModeUtils.remove();
            TplThreadLocalUtils.clearThreadLocal();
        }
    }
}
