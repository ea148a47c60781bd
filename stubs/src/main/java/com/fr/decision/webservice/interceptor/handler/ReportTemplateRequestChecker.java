/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.interceptor.handler;

import com.fr.decision.config.TemplateAuthConfig;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.workspace.WorkContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.net.URLDecoder;

/**
 * Checks a request naming a template (its path decoded once more): the path must stay inside
 * reportlets and the template must exist; when template authority is on, no user of this stand-in
 * holds authority, so it refuses.
 */
public class ReportTemplateRequestChecker extends RequestChecker {

    public static final ReportTemplateRequestChecker KEY = new ReportTemplateRequestChecker();

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        return StringUtils.isNotEmpty(getTemplateId(request, handlerMethod));
    }

    @Override
    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        // the plug-in hands out template paths encoded twice, and the request parameter is decoded once
        String path = getTemplateId(request, handlerMethod);
        path = path == null ? null : URLDecoder.decode(path, "UTF-8");
        if (StringUtils.isEmpty(path) || !isSafePath(path)) {
            return false;
        }
        if (detectTemplateNeedAuthenticate(request, path)) {
            return false;
        }
        return WorkContext.getWorkResource().exist(reportletsPath(path));
    }

    /** Whether the template is under template authority (it is whenever that is switched on). */
    public boolean detectTemplateNeedAuthenticate(HttpServletRequest request, String path) {
        return TemplateAuthConfig.getInstance().getTempAuthOpen();
    }

    protected static boolean isSafePath(String path) {
        String p = path.replace('\\', '/');
        for (String part : p.split("/")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    protected static String reportletsPath(String path) {
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.startsWith("reportlets/") ? p : "reportlets/" + p;
    }
}
