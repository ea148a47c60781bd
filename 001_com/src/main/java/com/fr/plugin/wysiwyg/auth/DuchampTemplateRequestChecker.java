/*
 * Handles FVS requests that name a template, either through the parent's template ID or through a
 * tplPath parameter. getTemplateId is overridden so that inherited template checks receive a
 * normalized path when only tplPath is given. dealTplPath is public static so other code can
 * normalize paths the same way.
 */
package com.fr.plugin.wysiwyg.auth;

import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.interceptor.handler.ReportTemplateRequestChecker;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.method.HandlerMethod;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * 检查含有模版参数的请求
 */
public class DuchampTemplateRequestChecker extends ReportTemplateRequestChecker {
    public static final DuchampTemplateRequestChecker KEY = new DuchampTemplateRequestChecker();


    @Override
    public boolean acceptRequest(HttpServletRequest request, HandlerMethod handlerMethod) {
        TemplateAuth annotation = handlerMethod.getMethod().getAnnotation(TemplateAuth.class);
        return annotation != null
                && annotation.product() == TemplateProductType.FVS
                && hasTplPath(request, handlerMethod);
    }

    private boolean hasTplPath(HttpServletRequest request, HandlerMethod handlerMethod){
        // The raw tplPath clause still matters; for example, tplPath "reportlets/" normalizes to
        // "" in getTemplateId, yet the non-empty raw parameter keeps the request accepted.
        return StringUtils.isNotEmpty(getTemplateId(request, handlerMethod))
                || StringUtils.isNotEmpty(WebUtils.getHTTPRequestParameter(request, "tplPath"));
    }


    @Override
    public String getTemplateId(HttpServletRequest httpServletRequest, HandlerMethod handlerMethod) {
        String path = super.getTemplateId(httpServletRequest, handlerMethod);
        // The fallback applies only to null; an empty string from the parent is returned
        // unchanged.
        if (path == null) {
            path = WebUtils.getHTTPRequestParameter(httpServletRequest, "tplPath");
            path = dealTplPath(path);
        }
        FineLoggerFactory.getLogger().debug("DuchampRequestChecker.getTemplateId, path is {}", path);
        return path;
    }

    /**
     * Example: "reportlets//demo/a.fvs" loses "reportlets" to give "//demo/a.fvs", then loses all
     * leading slashes to give "demo/a.fvs". A null or empty path is returned unchanged.
     */
    public static String dealTplPath(String path) {
        if (StringUtils.isNotEmpty(path)) {
            // Local FTP paths are converted first so that the result then goes through the same
            // prefix stripping.
            if (FVSFileOperateWrapper4PreviewRead.startWithLocal4Ftp(path)) {
                path = FVSFileOperateWrapper4PreviewRead.localPath2ReportletsPath(path);
            }
            // url 里面的tplPath 带 "reportlets"
            if (path.startsWith("reportlets")) {
                path = path.replaceFirst("reportlets", "");
            }

            // 统一模板路径
            while (path.startsWith("/")) {
                path = path.replaceFirst("/", "");
            }
        }
        return path;
    }

}
