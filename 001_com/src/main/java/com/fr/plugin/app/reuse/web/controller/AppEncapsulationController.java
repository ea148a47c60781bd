/*
 * Serves the app packaging page and the app data behind it over HTTP. Two page endpoints render
 * the same bundled index.html template with the servlet URL and a resource URL, and the preview
 * variant also passes source=server. Two data endpoints look up an app by its path id for the
 * current user and print it as JSON, wrapped in an ok Response. The first page and data pair is
 * guarded by template authorization for the FVS product, and the preview pair by a cookie login
 * check. writeOutTemplate renders the page for both page endpoints.
 */
package com.fr.plugin.app.reuse.web.controller;

import com.fr.base.TemplateUtils;
import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.web.controller.exception.DuchampExceptionHandler;
import com.fr.state.SateVariableManager;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.PathVariable;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RequestParam;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.utils.WebUtils;
import com.talmeria.plugin.app.encapsulation.service.ApplicationServiceBridge;
import com.talmeria.plugin.app.reuse.utils.ReuseUserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 收集复用组件信息以及选择好远程接口的地址
 */
@Controller("AppEncapsulationController")
@RequestMapping(path = "/app/packaging")
public class AppEncapsulationController {

    /**
     * print App Reuse
     *
     * @param req 请求参数
     * @param res 响应参数
     */
    @RequestMapping(method = RequestMethod.GET)
    @TemplateAuth(product = TemplateProductType.FVS)
    public void viewApp(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //在首页print出复用组件重点信息以及远程接口地址
        Map<String, Object> map4App = new HashMap<>();
        // The servlet URL is read from the shared state variable store, converted to a string and
        // exposed to the template as servletURL.
        String servletUrl = GeneralUtils.objectToString(SateVariableManager.get("fineServletURL"));
        map4App.put("servletURL", servletUrl);
        // Example: a servlet URL S gives S/resources?path=com/fr/app/reuse/web, which points at
        // the same classpath folder that holds index.html.
        String resourceUrl = servletUrl + "/resources?path=" + "com/fr/app/reuse/web";
        map4App.put("resourceUrl", resourceUrl);
        writeOutTemplate("com/fr/app/reuse/web/index.html", res, map4App);
    }

    /**
     * Get Reuse App Data
     *
     * @param appId      appId
     * @param isEdit     是否编辑
     * @param req        请求参数
     * @param res        响应参数
     */
    @ResponseBody
    @RequestMapping(value = "/{appId}", method = RequestMethod.GET)
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getAppData(@PathVariable("appId") String appId,
                           @RequestParam(value = "isEdit", defaultValue = "false") boolean isEdit,
                           HttpServletRequest req, HttpServletResponse res) {
        DuchampExceptionHandler.handleRequestDealException(req, res, () -> {
            // The user id is resolved in two steps. It is first taken from the designer login
            // name, then replaced by the cookie-based id. If the cookie lookup throws, the
            // designer-based id is kept, so the cookie id wins whenever it resolves.
            String userId = UserService.getInstance().getCurrentUserId(ReuseUserUtils.getDesignerLoginUserName());
            try {
                // 优先使用 cookie 中的用户信息
                userId = UserService.getInstance().getCurrentUserIdFromCookie(req);
            } catch (Exception e) {
                //ignore
            }
            // isEdit is false when the query parameter is absent. The service result for appId and
            // the resolved user is wrapped in Response.ok and printed as JSON.
            Response response = Response.ok(ApplicationServiceBridge.getInstance().getAppData(isEdit, appId, userId));
            WebUtils.printAsJSON(res, JSONObject.mapFrom(response));
        });
    }

    /**
     * print App Reuse
     *
     * @param req 请求参数
     * @param res 响应参数
     */
    @RequestMapping(value = "/preview", method = RequestMethod.GET)
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    public void preview(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //在首页print出复用组件重点信息以及远程接口地址
        Map<String, Object> map4App = new HashMap<>();
        String servletUrl = GeneralUtils.objectToString(SateVariableManager.get("fineServletURL"));
        map4App.put("servletURL", servletUrl);
        String resourceUrl = servletUrl + "/resources?path=" + "com/fr/app/reuse/web";
        map4App.put("resourceUrl", resourceUrl);
        // This is the only model entry that viewApp lacks, so in preview mode the shared template
        // also receives source=server.
        map4App.put("source", "server");
        writeOutTemplate("com/fr/app/reuse/web/index.html", res, map4App);
    }

    /**
     * Get Reuse App Data
     *
     * @param appId      appId
     * @param isEdit     是否编辑
     * @param req        请求参数
     * @param res        响应参数
     */
    @ResponseBody
    @RequestMapping(value = "/server/{appId}", method = RequestMethod.GET)
    @LoginStatusChecker(tokenResource = TokenResource.COOKIE)
    public void getServerAppData(@PathVariable("appId") String appId,
                                 @RequestParam(value = "isEdit", defaultValue = "false") boolean isEdit,
                                 HttpServletRequest req, HttpServletResponse res) {
        // The steps match getAppData, but this method is reached under /server/{appId} and guarded
        // by the cookie login check instead of template authorization.
        DuchampExceptionHandler.handleRequestDealException(req, res, () -> {
            String userId = UserService.getInstance().getCurrentUserId(ReuseUserUtils.getDesignerLoginUserName());
            try {
                // 优先使用 cookie 中的用户信息
                userId = UserService.getInstance().getCurrentUserIdFromCookie(req);
            } catch (Exception e) {
                //ignore
            }
            Response response = Response.ok(ApplicationServiceBridge.getInstance().getAppData(isEdit, appId, userId));
            WebUtils.printAsJSON(res, JSONObject.mapFrom(response));
        });
    }


    private void writeOutTemplate(String resource, HttpServletResponse response, Map map) throws Exception {
        PrintWriter writer = WebUtils.createPrintWriter(response);
        WebUtils.setResourceContentType(resource, response);

        // The template is loaded through this class's class loader, so resource is a classpath
        // path. A null stream means the file is not packaged and becomes an IOException that names
        // the path.
        InputStream inp = this.getClass().getClassLoader().getResourceAsStream(resource);
        if (inp == null) {
            throw new IOException("Not found template: " + resource);
        }

        // The stream is read as UTF-8 and rendered with the map's entries into the writer. The
        // writer is then flushed and closed, which ends the response body.
        TemplateUtils.dealWithTemplate(inp, "UTF-8", writer, map);
        writer.flush();
        writer.close();
    }
}
