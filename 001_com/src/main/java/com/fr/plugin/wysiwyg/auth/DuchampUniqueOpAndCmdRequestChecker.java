/*
 * Routes FVS-template requests that carry a unique op/cmd pair, as judged by the inherited
 * containUniqueOpAndCmd, to ReportUniqueOpAndCmdRequestChecker's checks.
 * DuchampGeneralRequestChecker excludes these same requests.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.interceptor.handler.ReportUniqueOpAndCmdRequestChecker;
import com.fr.third.springframework.web.method.HandlerMethod;

import javax.servlet.http.HttpServletRequest;

public class DuchampUniqueOpAndCmdRequestChecker extends ReportUniqueOpAndCmdRequestChecker {

    public static DuchampUniqueOpAndCmdRequestChecker KEY = new DuchampUniqueOpAndCmdRequestChecker();

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        TemplateAuth annotation = handlerMethod.getMethod().getAnnotation(TemplateAuth.class);
        return annotation != null
                && annotation.product() == TemplateProductType.FVS
                && containUniqueOpAndCmd(request);
    }
}
