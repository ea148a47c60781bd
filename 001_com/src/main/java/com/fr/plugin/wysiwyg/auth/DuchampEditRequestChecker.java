/*
 * Handles FVS-template requests flagged as edit or CDP opens. It authorizes them by reading a JWT,
 * taking its subject as a template state ID and checking that ID through DuchampOperate. The token
 * is looked for in a dedicated header, then in a cookie, then in the general header token from
 * NetworkHelper, and the first non-empty one wins.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.data.NetworkHelper;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.interceptor.handler.ReportTemplateRequestChecker;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.security.JwtUtils;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DuchampEditRequestChecker extends ReportTemplateRequestChecker {
    public static final DuchampEditRequestChecker KEY = new DuchampEditRequestChecker();

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        TemplateAuth annotation = handlerMethod.getMethod().getAnnotation(TemplateAuth.class);
        //如果是 isEdit或者isCDP打开编辑模版的请求 跳过后续校验 且只能通过duchamp打开编辑
        return annotation != null
                && annotation.product() == TemplateProductType.FVS
                && isJxbrowserOrJvpuppeteer(request);
    }

    private boolean isJxbrowserOrJvpuppeteer(HttpServletRequest request) {
        // Either boolean parameter is enough to route the request here.
        return WebUtils.getHTTPRequestBoolParameter(request, "isEdit") || WebUtils.getHTTPRequestBoolParameter(request, "isCDP");
    }

    @Override
    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        String token = getEditTokenFromReq(request);
        // No token in any of the three places means a plain false, not an exception.
        if (StringUtils.isEmpty(token)) return false;

        // Only the token's subject is used; it is passed on as the state ID.
        String stateID = JwtUtils.parseJWTWithExp(token).getSubject();
        return DuchampOperate.getInstance().checkFvsStateService(stateID);
    }

    /**
     * Lookup order is header "fvsEditAuthToken", then cookie "fvs_edit_auth_token", then
     * NetworkHelper's header token; each later source is read only when the earlier ones are
     * empty.
     */
    private static String getEditTokenFromReq(HttpServletRequest request) {
        String token = request.getHeader("fvsEditAuthToken");
        if (StringUtils.isEmpty(token)) {
            token = getEditTokenFromCookie(request);
            if (StringUtils.isEmpty(token)) {
                token = NetworkHelper.getTokenFromHeader(request);
            }
        }
        return token;
    }

    private static String getEditTokenFromCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        // getCookies returns null when the request carries no cookies, hence the guard; the method
        // then returns null.
        if (cookies != null) {
            for (Cookie cookie: cookies) {
                // Returns the value of the first cookie with the matching name; later duplicates
                // are ignored.
                if (ComparatorUtils.equals(cookie.getName(), "fvs_edit_auth_token")) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
