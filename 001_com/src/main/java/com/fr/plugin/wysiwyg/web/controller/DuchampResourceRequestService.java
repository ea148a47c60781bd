/*
 * Serves and manages front-end resources under /view/duchamp/resource: template resources in edit
 * or preview mode, image lengths, the locale script, fonts, videos, 3D JSON, plus upload and
 * delete of template or theme assets. Most handlers read request parameters and pass them to
 * DuchampResourceRequestHelper, usually inside DuchampExceptionHandler.handleRequestDealException.
 * Handlers that depend on per-request context set it first (TemplateVisitModeUtils or
 * TplThreadLocalUtils) and remove it in a finally block. As a LastModified implementation,
 * getLastModified supplies the timestamp used for HTTP caching, choosing among reuse-resource,
 * template and global modification times.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.ServerConfig;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.FontManager;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.auth.NoAuthCheck;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.controller.exception.DuchampExceptionHandler;
import com.fr.plugin.wysiwyg.web.utils.DuchampLocaleUtils;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.PostMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.third.springframework.web.servlet.mvc.LastModified;
import com.fr.web.cache.ResourceCache;
import com.fr.web.cache.ResourceModify;
import com.fr.web.controller.AbstractRequestService;
import com.fr.web.utils.WebUtils;

import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.apache.skywalking.apm.toolkit.trace.TraceDomain;

/**
 * 处理前端请求资源相关的内容
 */
@Controller("DuchampResourceRequestService")
@RequestMapping(value = "/view/duchamp/resource")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)
public class DuchampResourceRequestService implements LastModified {

    /**
     * Edit-mode resource fetch; it differs from getResource4Preview only in the mode flag and the
     * tracing annotations.
     */
    @RequestMapping(method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @ResourceCache
    @NoAuthCheck
    public void getResource(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The lambda runs inside the exception handler, so helper failures are turned into a
        // response instead of propagating from the controller.
        DuchampExceptionHandler.handleRequestDealException(req, res, () -> {
            try {
                // The mode is set before the helper runs, and the finally block removes it even
                // when the helper throws, so it does not linger for later work on this thread.
                TemplateVisitModeUtils.setEditMode(true);
                DuchampResourceRequestHelper.getResource(req, res);
            } finally {
                TemplateVisitModeUtils.remove();
            }
        });
    }

    @RequestMapping(value = "/preview", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @ResourceCache
    @Trace
    @TraceDomain("RESOURCE")
    @NoAuthCheck
    public void getResource4Preview(HttpServletRequest req, HttpServletResponse res) throws Exception {
        DuchampExceptionHandler.handleRequestDealException(req, res, () -> {
            try {
                // Same helper as the edit endpoint, but with edit mode false so it runs in preview
                // mode.
                TemplateVisitModeUtils.setEditMode(false);
                DuchampResourceRequestHelper.getResource(req, res);
            } finally {
                TemplateVisitModeUtils.remove();
            }
        });
    }

    /**
     * 在预览页面获取模板中所有图片的大小
     * @param request
     * @param response
     * @throws Exception
     */
    @PostMapping(value = "/length")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void resourceLength(final HttpServletRequest request,final  HttpServletResponse response)throws Exception{
        // The anonymous handler's handle method receives a DuchampSessionIDInfo, which this body
        // does not use.
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                JSONObject result = new JSONObject();
                String tplPath = WebUtils.getHTTPRequestParameter(req, "tplPath");
                String paths = WebUtils.getHTTPRequestParameter(req, "paths");
                // A missing or empty paths parameter yields an empty JSON object.
                if (StringUtils.isNotEmpty(paths)) {
                    // Paths are comma-separated and used as keys, e.g. "a.png,b.png" gives
                    // {"a.png": lenA, "b.png": lenB}; a repeated path simply overwrites its own
                    // key. Each length is read from the edit cache for tplPath.
                    String[] pathsArray = paths.split(",");
                    for (String path : pathsArray) {
                        result.put(path, DuchampIO.EDIT_CACHE.length(tplPath, path));
                    }
                }
                WebUtils.printAsJSON(res, result);
            }
        }.handle(request,response);
    }

    @RequestMapping(value = "/locale", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @ResourceCache
    @NoAuthCheck
    public void getLocale(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The anonymous AbstractRequestService supplies a view path and writes the locale's i18n
        // script directly to the response.
        new AbstractRequestService() {
            protected String getViewPath() {
                return "/view/duchamp";
            }

            protected void handleRequest(HttpServletRequest req, HttpServletResponse res) throws Exception {
                // Served as JavaScript in the server's configured charset so the page can load it
                // as a script.
                res.setContentType("text/javascript;charset=" + ServerConfig.getInstance().getServerCharset());
                res.setHeader("Cache-Control", "max-age=31500000");
                res.setHeader("Pragma", "");
                PrintWriter writer = WebUtils.createPrintWriter(res);
                writer.write(DuchampResourceRequestHelper.fetchI18NJs(DuchampLocaleUtils.getLocale(req)));
                writer.flush();
                // The writer is flushed before being closed so the whole script is sent.
                writer.close();
            }
        }.handle(req, res);
    }

    @RequestMapping(value = "/font", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @ResourceCache
    @NoAuthCheck
    public void getFont(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Both the path and the stream are resolved from the same fontName and spare flag; the
        // suffixed path is passed to dealRes along with the stream.
        String fontName = WebUtils.getHTTPRequestParameter(req, "fontName");
        boolean spare = WebUtils.getHTTPRequestBoolParameter(req, "spare");
        String fontNameWithSuffix = FontManager.getInstance().getFontPath(fontName, spare);
        // Cache headers are set before dealRes writes the body, because headers cannot change once
        // the response is committed; "public" also allows shared caches to store the font.
        res.setHeader("Cache-Control", "public, max-age=31500000");
        res.setHeader("Pragma", "");
        InputStream inputStream = FontManager.getInstance().readFontResource(fontName, spare);
        DuchampResourceRequestHelper.dealRes(fontNameWithSuffix, req, res, inputStream);
    }

    @RequestMapping(value = "/video", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @ResourceCache
    @NoAuthCheck
    public void getVideoResource(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // No visit mode or template thread-local is set here, unlike the general resource
        // endpoints.
        DuchampExceptionHandler.handleRequestDealException(req, res, () -> {
            DuchampResourceRequestHelper.getVideoResource(req, res);
        });
    }

    @RequestMapping(value = "/JSON43D", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @ResourceCache
    public void getJSON43DResource(HttpServletRequest req, HttpServletResponse res) throws Exception {
        DuchampExceptionHandler.handleRequestDealException(req, res, () -> {
            DuchampResourceRequestHelper.getJSON43DResource(req, res);
        });
    }

    /**
     * 上传资源文件
     *
     * @param request
     * @param res
     * @throws Exception
     */
    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void uploadCustomAssets2(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // Upload needs the template context in TplThreadLocalUtils; the finally block clears it
        // whether the upload succeeds or fails.
        DuchampExceptionHandler.handleRequestDealException(request, res, () -> {
            try {
                TplThreadLocalUtils.setTplThreadLocal(request);
                DuchampResourceRequestHelper.uploadCustomTemplateAsserts(request, res);
            } finally {
                TplThreadLocalUtils.clearThreadLocal();
            }
        });
    }

    // 删除模板、主题资源文件
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void deleteCustomAssets2(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Deletes either theme attachments (isTheme true, keyed by themeID) or template assets
        // (keyed by tplPath).
        String tplPath = WebUtils.getHTTPRequestParameter(req, "tplPath");
        String themeID = WebUtils.getHTTPRequestParameter(req, "themeID");
        String resources = WebUtils.getHTTPRequestParameter(req, "resources");
        boolean isTheme = WebUtils.getHTTPRequestBoolParameter(req, "isTheme");
        // Defaults to an empty array, so a missing resources parameter deletes nothing.
        String[] resourcesArray = new String[0];
        if (StringUtils.isNotEmpty(resources)) {
            resourcesArray = resources.split(",");
        }
        // The theme branch deletes each resource ID one by one and always reports true; the
        // template branch reports whatever deleteTemplateAsserts returns.
        if (isTheme) {
            for (String resourceID : resourcesArray) {
                DuchampThemeRequestHelper.deleteAttach(themeID, resourceID);
            }
            WebUtils.printAsString(res, String.valueOf(true));
        } else {
            WebUtils.printAsString(res, String.valueOf(DuchampResourceRequestHelper.deleteTemplateAsserts(tplPath, resourcesArray)));
        }
    }

    @Override
    public long getLastModified(HttpServletRequest req) {
        try {
            // The template thread-local stays in place for the whole lookup and is cleared in
            // finally on every return path.
            TplThreadLocalUtils.setTplThreadLocal(req);
            String resource = WebUtils.getHTTPRequestParameter(req, "resource");
            if (DuchampResourceRequestHelper.isResourceInReuse(req)) {
                String reuseResourceID = DuchampResourceRequestHelper.reuseResourceID(req);
                // Resources served from a reuse item take their time from the reuse manager, not
                // from any template.
                return ReuseResourceInfoManager.lastModified(reuseResourceID, resource);
            }
            if (DuchampResourceRequestHelper.isResourceInTpl(resource)) {
                String tplPath = DuchampResourceRequestHelper.getTplPathFromSessionIDOrParameter(req);
                // With an empty template path, control falls through to the global modify time.
                if (StringUtils.isNotEmpty(tplPath)) {
                    // A request URI ending in "preview" (the /preview endpoint) or a template path
                    // that startWithLocal4Ftp accepts reads from PREVIEW_ZIP; all other requests
                    // read from EDIT_CACHE.
                    return req.getRequestURI().endsWith("preview") || (FVSFileOperateWrapper4PreviewRead.startWithLocal4Ftp(tplPath)) ? DuchampIO.PREVIEW_ZIP.lastModified(tplPath, resource) : DuchampIO.EDIT_CACHE.lastModified(tplPath, resource);
                }
            }
            // Fallback for resources that belong neither to a reuse item nor to a template.
            return ResourceModify.getInstance().getLastModifyTime();
        }finally {
            TplThreadLocalUtils.clearThreadLocal();
        }
    }
}
