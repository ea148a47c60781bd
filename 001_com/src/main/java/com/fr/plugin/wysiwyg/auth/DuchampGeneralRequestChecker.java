/*
 * Selects FVS-template endpoints marked with FRAPI that carry no template ID, no tplPath, no
 * sessionID and no unique op/cmd pair. The checking itself is left to the inherited
 * ReportGeneralRequestChecker behaviour. The last four conditions negate what the template,
 * session and unique op/cmd checkers look for, so a request matching one of those is not taken
 * here.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.data.NetworkHelper;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.interceptor.handler.ReportGeneralRequestChecker;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * 通用接口校验
 */
public class DuchampGeneralRequestChecker extends ReportGeneralRequestChecker{
    public static final DuchampGeneralRequestChecker KEY = new DuchampGeneralRequestChecker();

    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        TemplateAuth annotation = handlerMethod.getMethod().getAnnotation(TemplateAuth.class);

        // 只管 FVS 模板鉴权且带 FRAPI 注解、无模版信息、无 sessionID 的接口
        return annotation != null
                && annotation.product() == TemplateProductType.FVS
                && hasFRAPIAnnotation(handlerMethod)
                && notHasTplPath(request, handlerMethod)
                && StringUtils.isEmpty(NetworkHelper.getHTTPRequestParameter(request, "sessionID"))
                && !containUniqueOpAndCmd(request);
    }

    private boolean hasFRAPIAnnotation(HandlerMethod handlerMethod) {
        // FRAPI is read from the handler method only; an annotation on the controller class is not
        // consulted.
        FRAPI annotation = handlerMethod.getMethod().getAnnotation(FRAPI.class);
        return annotation != null;
    }

    private boolean notHasTplPath(HttpServletRequest request, HandlerMethod handlerMethod){
        // getTemplateId is the inherited version, not DuchampTemplateRequestChecker's override
        // that also reads tplPath, so tplPath is tested separately here.
        return StringUtils.isEmpty(getTemplateId(request, handlerMethod))
                && StringUtils.isEmpty(WebUtils.getHTTPRequestParameter(request, "tplPath"));
    }
}
