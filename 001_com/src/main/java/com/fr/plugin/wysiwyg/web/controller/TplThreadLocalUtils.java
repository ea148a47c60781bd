/*
 * Stores a template path for the current thread through TplTask and can clear it again. The path
 * comes from the session ID or a request parameter. When the request also names an existing
 * Duchamp session, that session's ID is prefixed, so two sessions on the same template get
 * different thread values.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.plugin.wysiwyg.io.exception.TplTask;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.stable.StringUtils;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

public class TplThreadLocalUtils {

    public static void setTplThreadLocal(HttpServletRequest req) {
        setTplThreadLocal(req, null);
    }

    public static void setTplThreadLocal(HttpServletRequest req, String defaultTplPath) {
        // If no path is found, defaultTplPath is stored without a prefix. If both are empty,
        // nothing is stored and any earlier value on the thread stays.
        String tplPath = DuchampResourceRequestHelper.getTplPathFromSessionIDOrParameter(req);
        if (StringUtils.isNotEmpty(tplPath)) {
            String sessionID = WebUtils.getHTTPRequestParameter(req, "sessionID");
            if (StringUtils.isNotEmpty(sessionID)) {
                DuchampSessionIDInfo sessionIDInfo = (DuchampSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
                if (sessionIDInfo != null) {
                    // For example, session "abc" and path "a/b.cpt" give "abc_a/b.cpt"; an unknown
                    // session leaves the path unprefixed.
                    tplPath = String.join("_", sessionIDInfo.getSessionID(), tplPath);
                }
            }
            setTplThreadLocal(tplPath);
        } else if (StringUtils.isNotEmpty(defaultTplPath)) {
            setTplThreadLocal(defaultTplPath);
        }
    }

    public static void setTplThreadLocal(String tplPath) {
        TplTask.setTplThreadLocal(tplPath);
    }

    public static void clearThreadLocal() {
        TplTask.clearThreadLocal();
    }
}
