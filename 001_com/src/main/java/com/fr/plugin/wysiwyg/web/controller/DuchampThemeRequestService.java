/*
 * A Spring controller mounted under /view/duchamp/theme serves theme list, locale, update, copy,
 * delete, chart color and chart style requests, plus one request that applies a theme to a widget.
 * Each handler is guarded by cookie-token login checking and FVS template authorization, reads its
 * input from request parameters or a JSON body, and hands the work to DuchampThemeRequestHelper.
 * Read endpoints print the helper's result as JSON. Update, copy and delete write nothing back.
 * Applying a theme runs inside a compute handler that supplies the session info.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.general.GeneralContext;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeBean;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.DeleteMapping;
import com.fr.third.springframework.web.bind.annotation.GetMapping;
import com.fr.third.springframework.web.bind.annotation.PostMapping;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller("DuchampThemeRequestService")
@RequestMapping(path = "/view/duchamp/theme")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)
public class DuchampThemeRequestService {


    // 获取主题列表
    @GetMapping("/list")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void list(HttpServletRequest request, HttpServletResponse res) throws Exception {
        WebUtils.printAsJSON(res, DuchampThemeRequestHelper.list());
    }

    // 获取当前的语言环境设置
    @GetMapping("/locale")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void locale(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // The answer is a one-field JSON object whose "locale" key holds GeneralContext's current
        // locale.
        WebUtils.printAsJSON(res, JSONObject.create().put("locale", GeneralContext.getLocale()));
    }

    // 更新主题
    @PostMapping("/item")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void update(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String id = WebUtils.getHTTPRequestParameter(request, "id");
        String config = WebUtils.getHTTPRequestParameter(request, "config");
        // The config parameter must hold JSON object text, because it is parsed here before the
        // helper runs. The response body stays empty on success.
        DuchampThemeRequestHelper.update(id, new JSONObject(config));
    }

    // 复制一个主题
    @PostMapping("/item/copy")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void copy(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String id = WebUtils.getHTTPRequestParameter(request, "id");
        String sourceID = WebUtils.getHTTPRequestParameter(request, "sourceID");
        String config = WebUtils.getHTTPRequestParameter(request, "config");
        // The parameters are passed through in the order id, sourceID, then the parsed config. A
        // config that is not JSON fails in the same way as in update.
        DuchampThemeRequestHelper.copy(id, sourceID, new JSONObject(config));
    }

    // 删除一个主题
    @DeleteMapping("/item")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void delete(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String id = WebUtils.getHTTPRequestParameter(request, "id");
        DuchampThemeRequestHelper.delete(id);
    }

    // 获取chart颜色配置
    @GetMapping("/chart/colors")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getChartColors(HttpServletRequest request, HttpServletResponse response) throws Exception {
        WebUtils.printAsJSON(response, DuchampThemeRequestHelper.getChartColors());
    }

    // 根据传过来的主题计算图表的样式，供JS渲染
    @PostMapping("/chart/compute")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void computeChart(HttpServletRequest request, HttpServletResponse response, @RequestBody ThemeBean bean) throws Exception {
        // The dark-theme flag is read from the body's theme colors, so the body must carry them.
        // It is passed alongside the chart widget style and the type, and the helper's computed
        // style is printed as JSON for the page to render.
        WebUtils.printAsJSON(response, DuchampThemeRequestHelper.computeChart4ThemeManager(bean.getChartWidgetStyle(), bean.getType(), bean.getThemeColors().isDarkTheme()));
    }

    // 将某个主题风格应用到控件的样式上
    @PostMapping("/apply/widgetStyle")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void applyTheme2Widget(HttpServletRequest request, HttpServletResponse response, @RequestBody ThemeBean bean) throws Exception {
        // The anonymous handler captures the request-body bean. handle supplies the session info
        // that handleCompute needs, so the theme is applied to that session's widgets.
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                DuchampThemeRequestHelper.applyWidgetTheme(sessionIDInfo, bean, bean.getThemeColors().isDarkTheme());
            }
        }.handle(request, response);
    }

}
