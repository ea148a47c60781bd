/*
 * Lets through FVS-template endpoints whose controller class or handler method carries
 * NoAuthCheck. acceptRequest picks these requests out, and checkRequest grants them without
 * looking at any request data.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.interceptor.handler.RequestChecker;
import com.fr.third.springframework.web.method.HandlerMethod;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 免校验：类或方法带 NoAuthCheck 注解
 */
public class DuchampNoAuthRequestChecker extends RequestChecker {
    public static final DuchampNoAuthRequestChecker KEY = new DuchampNoAuthRequestChecker();

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        TemplateAuth annotation = handlerMethod.getMethod().getAnnotation(TemplateAuth.class);

        return annotation != null
                && annotation.product() == TemplateProductType.FVS
                && hasNoAuthAnnotation(handlerMethod);
    }

    private boolean hasNoAuthAnnotation(HandlerMethod handlerMethod) {
        // Either location is enough; an annotation on the class covers every FVS handler method of
        // that controller.
        return handlerMethod.getBean().getClass().getAnnotation(NoAuthCheck.class) != null
                || handlerMethod.getMethod().getAnnotation(NoAuthCheck.class) != null;
    }

    @Override
    public boolean checkRequest(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod) throws Exception {
        // Accepting the request is the only gate; no parameter, token or session is consulted.
        return true;
    }
}
