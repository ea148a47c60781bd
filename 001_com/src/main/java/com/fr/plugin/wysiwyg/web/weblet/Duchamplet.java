/*
 * Serves a dashboard template as a web page or as JSON. createDashboard loads the template from
 * the edit cache in edit mode, and otherwise from the workspace cache or a zip-cached direct read;
 * it records the preview IO path in realIOPath4Preview. dealWeblet builds the session, then merges
 * request parameters into parameterMap and filters them. It then prints a JSON descriptor, or
 * calls writeHtml to render the edit or preview HTML for mobile or PC. Thread-local template and
 * mode state is cleared in dealWeblet's finally block.
 */
package com.fr.plugin.wysiwyg.web.weblet;

import com.fr.base.ServerConfig;
import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.form.main.DashboardTemplate;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.json.JSON;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.FontManager;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;
import com.fr.plugin.wysiwyg.mobile.MobileUtils;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.cache.DuchampDataSourcePoolProcessor;
import com.fr.plugin.wysiwyg.web.compute.pre.PrecomputeHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampMobileRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.TplThreadLocalUtils;
import com.fr.plugin.wysiwyg.web.offScreen.SignalingServer;
import com.fr.plugin.wysiwyg.web.utils.DuchampLocaleUtils;
import com.fr.plugin.wysiwyg.web.weblet.cache.DuchampEntryManager;
import com.fr.report.ExtraReportClassManager;
import com.fr.report.fun.ReportPretreatmentProcessor;
import com.fr.stable.BaseSessionFilterParameterManager;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.web.SessionSource;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.web.Browser;
import com.fr.web.ResourceHelper;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.TemplateSessionIDInfo;
import com.fr.web.core.WebContext;
import com.fr.web.utils.WebUtils;
import com.fr.web.weblet.Dashboardlet;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.apache.skywalking.apm.toolkit.trace.TraceDomain;

public class Duchamplet extends Dashboardlet {

    private String displayName;

    private String fullName;

    private String entryID;

    // 会话来源
    private SessionSource source = SessionSource.INTEGRATION;

    /**
     * 预置参数
     */
    private Map<String, Object> parameterMap;

    /**
     * Captured once when the class loads and written to every page as startTime, so all pages from
     * one server run carry the same value.
     */
    private static final long INIT_TIME = System.currentTimeMillis();
    private static final String RESPONSE_TYPE = "responseType";
    /**
     * 默认从工作空间取模板
     */
    private boolean readFromWorkEnv = true;
    /**
     * 预览时模板的实际读取路径
     */
    private String realIOPath4Preview = StringUtils.EMPTY;

    /**
     * Used as the Expires date in milliseconds since the epoch; a negative value gives a date in
     * the past, so the response counts as already expired.
     */
    private static final int CACHE_EXPIRES = -10;

    public Duchamplet(String viewletPath) {
        // Delegates with an empty mutable map so the later putAll calls in dealWeblet have a map
        // to write into; readFromWorkEnv stays true.
        this(viewletPath, new HashMap<String, Object>());
    }

    /**
     * 是否从工作空间取模板
     *
     * @param viewletPath
     * @param readFromWorkEnv
     */
    public Duchamplet(String viewletPath, boolean readFromWorkEnv, Map<String, Object> preParams) {
        // The map made by the delegated constructor is replaced by preParams just below, so
        // preParams becomes the map that request parameters are merged into.
        this(viewletPath, new HashMap<String, Object>());
        this.readFromWorkEnv = readFromWorkEnv;
        this.parameterMap = preParams;
    }

    public Duchamplet(String viewletPath, Map<String, Object> parameterMap) {
        this.tplPath = viewletPath;
        this.parameterMap = parameterMap;
    }

    public void setEntryID(String entryID) {
        this.entryID = entryID;
    }

    @Override
    @Trace
    protected DashboardTemplate createDashboard(HttpServletRequest req) throws Exception {
        DuchampTemplate template;
        // Edit mode reads through the edit cache by tplPath and does not assign
        // realIOPath4Preview, so it keeps its previous value, empty for a new instance.
        if (TemplateVisitModeUtils.isEditMode()) {
            template = DuchampIO.EDIT_CACHE.readTplThrowE(tplPath);
        } else {
            // 注意，该方法赋值给了成员变量
            realIOPath4Preview = FVSFileOperateWrapper4PreviewRead.realIOPath(tplPath, readFromWorkEnv);
            // 从工作空间读取时，走缓存处理
            if (readFromWorkEnv) {
                // Workspace templates come through DuchampEntryManager's cache, which is given
                // both the template path and the resolved IO path.
                template = DuchampEntryManager.getInstance().getDuchampTemplateFromCache(tplPath, realIOPath4Preview);
            }
            // 否则直接读取模板
            else {
                // Outside the workspace the template is read from the resolved path directly,
                // after readDuchampTemplate packs it into a cache zip.
                template = readDuchampTemplate(realIOPath4Preview);
            }
        }

        // A null from any branch ends in a localized read-error exception instead of a null
        // dashboard.
        if (template == null) {
            throw new RuntimeException(InterProviderFactory.getProvider().getLocText("Fine-Engine_NS_Exception_ReadError"));
        }
        return template;
    }

    /**
     * Order matters: the cache zip for the path is created first, then the PREVIEW_ZIP reader
     * loads the template from that same path.
     */
    public static DuchampTemplate readDuchampTemplate(String realIOPath4Preview) {
        // 把模板缓存到 zip，避免循环 io 带来的性能损耗
        ZipTplHelper.createCacheZipFile(realIOPath4Preview);
        return DuchampIO.PREVIEW_ZIP.readTplThrowE(realIOPath4Preview);
    }

    @Override
    protected Class getSessionIDInfoClass() {
        return DuchampSessionIDInfo.class;
    }

    @Override
    protected Class getDashboardClass() {
        return DuchampTemplate.class;
    }


    public void setParameterMap(Map<String, Object> parameterMap) {
    }

    @Override
    @Trace
    @TraceDomain("TEMPLATE")
    public void dealWeblet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        try {
            // The template path goes into the thread local before the session is generated, so it
            // is already set while generateSessionID runs.
            TplThreadLocalUtils.setTplThreadLocal(httpServletRequest, this.tplPath);
            String sessionID = SessionPoolManager.generateSessionID(httpServletRequest, httpServletResponse, this);
            // A missing or unregistered session ends the request with no output; the finally block
            // still clears the thread locals.
            if (sessionID == null || !SessionPoolManager.hasSessionID(sessionID)) {
                return;
            }
            // 构建sessionIDInfo参数
            DuchampSessionIDInfo sessionIDInfo = (DuchampSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
            if (sessionIDInfo == null) {
                return;
            }
            // source() never returns null because setSource maps null to INTEGRATION.
            sessionIDInfo.setSource(source());

            if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                // 初始化连接池
                DuchampDataSourcePoolProcessor.getInstance().initPool();
            }
            // 与FR当前的多线程模式不兼容，设置ThreadLocal变量以传递线程变量
            TplThreadLocalUtils.setTplThreadLocal(httpServletRequest);
            //注册一个页面初始化后需要做的事情的类，用于填报表格的缓存数据取出
            ReportPretreatmentProcessor reportProcessor = ExtraReportClassManager.getInstance().getSingle("ReportPretreatmentProcessor");
            if (reportProcessor != null) {
                //默认的方法应该不会抛出异常, 加上兜底,
                try {
                    reportProcessor.process(httpServletRequest, httpServletResponse, sessionID);
                } catch (Exception e) {
                }
            }

            // The WebContext is rebuilt rather than edited: address and browser are kept from the
            // old one, and the configured displayName and fullName are passed in.
            if (StringUtils.isNotEmpty(displayName)) {
                WebContext info = (WebContext) sessionIDInfo.getWebContext();
                info = new WebContext(info.getAddress(), info.getBrowser(), displayName, fullName, null);
                sessionIDInfo.buildWebContext(info);
            }

            // Order matters: request parameters are merged first and names such as entryId are
            // filtered out, then the entryID from setEntryID is added. A request cannot override
            // it: with ?entryId=x and a set entryID of 42, only 42 survives.
            addPreParametersAndFilterCommon(httpServletRequest);
            sessionIDInfo.updatePreParameters(parameterMap);
            if (entryID != null) {
                parameterMap.put("entryId", entryID);
            }
            sessionIDInfo.putAllPara(parameterMap);
            sessionIDInfo.setIsAbsolutePath(WebUtils.getHTTPRequestBoolParameter(httpServletRequest, "isAbsolutePath"));

            // The edit-mode flag for the web module is bound to this session ID from the isEdit
            // request parameter.
            TemplateVisitModeUtils.setEditMode4WebModule(WebUtils.getHTTPRequestBoolParameter(httpServletRequest, "isEdit"), sessionID);

            //构造当前预览方式的计算生命周期
            sessionIDInfo.initComputeLifecycleProcessor(httpServletRequest);

            //兼容json返回模式
            if (ComparatorUtils.equalsIgnoreCase("json", WebUtils.getHTTPRequestParameter(httpServletRequest, RESPONSE_TYPE))) {
                sessionIDInfo.setRealIOPath(realIOPath4Preview);
                JSONObject jo = new JSONObject();
                jo.put("sessionId", sessionIDInfo.getSessionID());
                jo.put("webTitle", sessionIDInfo.getWebTitle());
                //加上这段为了给FMobile之类的平台提供加载模板与js的支持
                //已经对url中两个中文编码，所以在前端还要解码一次
                jo.put("templateLoadConfig", DuchampTemplateHelper.getTemplateLoadConfig(httpServletRequest, sessionIDInfo.getForm(), DuchampRequestHelper.encodeURLTwice(realIOPath4Preview)));
                WebUtils.printAsJSON(httpServletResponse, jo);
            } else {
                // 正常预览，写出页面
                writeHtml(httpServletRequest, httpServletResponse, sessionIDInfo);
            }

            // Precompute starts after the response is written, in both JSON and HTML modes.
            PrecomputeHelper.precomputeAsync(sessionIDInfo, httpServletRequest);
        } finally {
            // Cleanup in finally keeps thread-local mode and template state from leaking into the
            // next request served by the same thread.
            TemplateVisitModeUtils.remove();
            TplThreadLocalUtils.clearThreadLocal();
        }
    }

    /**
     * The chain reads the session ID parameter map, URL-decodes the names, expands the
     * __parameters__ JSON, merges all into parameterMap and then strips the blocked names.
     */
    private void addPreParametersAndFilterCommon(HttpServletRequest httpServletRequest) throws Exception {
        // 合并请求参数（参数名先做url解码）
        parameterMap.putAll(
                getRequestParameters(
                        checkParaNameDecode(
                                WebUtils.createSessionIDParameterMap(httpServletRequest))));
        // 屏蔽系统参数
        List<String> paramList = new ArrayList<>(Arrays.asList(BaseSessionFilterParameterManager.getFilterParameters()));
        paramList.add("formletName");
        paramList.add("entryId");
        // 排除掉用于区分执行和执行像素的参数
        paramList.add("__executeWithPx__");
        DuchampComputeRequestHelper.filterInnerParam(parameterMap, paramList);
    }

    private Map checkParaNameDecode(Map parameterMap) {
        // The copy keeps every original key, so a name that changes when decoded appears under
        // both spellings with the same value; e.g. a%20b and a b. A name that fails to decode
        // keeps only its raw form.
        Map map = new HashMap(parameterMap);
        if (parameterMap == null || parameterMap.isEmpty()) {
            return map;
        }
        parameterMap.forEach((key, value) -> {
            try {
                map.put(URLDecoder.decode("" + key, "UTF-8"), value);
            } catch (Exception ignore) {
            }
        });
        return map;
    }

    private Map getRequestParameters(Map requestParameters) {
        // Only a non-empty String value triggers expansion; other types and empty strings leave
        // the map as it came.
        Object obj = requestParameters.get("__parameters__");
        if (!(obj instanceof String) || StringUtils.isEmpty((String) obj)) {
            return requestParameters;
        }

        // The raw JSON entry is removed so it is not kept as a parameter itself; the same map
        // instance goes to the helper and is returned.
        requestParameters.remove("__parameters__");

        DuchampComputeRequestHelper.processParamsFromReqParams((JSONObject) JSONFactory.createJSON(JSON.OBJECT, (String) obj), requestParameters);

        return requestParameters;
    }

    @Trace
    private void writeHtml(HttpServletRequest httpServletRequest, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {

        // The no-cache headers are set before the page template is written out.
        noCache(res);

        Map<String, Object> map4Form = new HashMap<>();

        // base info 保证基本参数，这些参数目前为编辑模式和预览都需要的参数.
        map4Form.put("charset", ServerConfig.getInstance().getServerCharset());
        map4Form.put("title", StableUtils.replaceScript4Xss(sessionIDInfo.getWebTitle()));
        // 关联js和css版本 防止加载旧的缓存资源
        map4Form.put("__v__", URLEncoder.encode(GeneralUtils.readBuildNO(), "UTF-8"));
        map4Form.put("jsVersion", ResourceHelper.getJsVersion());
        map4Form.put("cssVersion", ResourceHelper.getCssVersion());
        map4Form.put("startTime", INIT_TIME);
        // __fr_locale__ and locale come from different lookups: createLocaleStr can give an empty
        // string in preview, while locale is added only when DuchampLocaleUtils finds one.
        map4Form.put("__fr_locale__", createLocaleStr(httpServletRequest, sessionIDInfo));
        // 设置通过i18n接口获取的无法获取到的全局变量
        Locale locale = DuchampLocaleUtils.getLocale(httpServletRequest);
        if(locale != null){
            map4Form.put("locale", locale.toString());
        }
        // 写出用户设置的主题
        map4Form.put("controllerTheme",sessionIDInfo.getForm().getThemeConfig().getControllerThemeType().toString());
        // webSocket
        ObjectMapper mapper = new ObjectMapper();
        // The WebSocket config is serialized with Jackson into a JSON string for the page.
        map4Form.put("webSocket", mapper.writeValueAsString(WebServiceUtils.createWebSocketConfig()));

        // viewlet 模板全路径 编辑模式和预览写出一致，方便服务器取. getHTTPRequestParameter已经url解码过了，不再decode
        String tplPath = WebUtils.getHTTPRequestParameter(httpServletRequest, "viewlet");
        if (StringUtils.isEmpty(tplPath)) {
            tplPath = sessionIDInfo.getTplPath();
        }
        map4Form.put("viewlet", DuchampRequestHelper.encodeURLTwice(tplPath));
        WebContext info = (WebContext) sessionIDInfo.getWebContext();
        Browser browser = Browser.resolve(httpServletRequest);
        boolean isEdit = WebUtils.getHTTPRequestBoolParameter(httpServletRequest, "isEdit");
        // Edit pages use the viewlet path itself as the IO path, and previews use the path
        // resolved in createDashboard; either one is saved to the session for later requests.
        String templateRealIOPath = isEdit ? tplPath : realIOPath4Preview;
        // 将实际IO路径保存到 session 中
        sessionIDInfo.setRealIOPath(templateRealIOPath);
        // 该路径重复编码，为了在处理请求时，进行两次解码，便于处理一些特殊字符. 已经在前端见解码
        map4Form.put("realIOPath", DuchampRequestHelper.encodeURLTwice(templateRealIOPath));
        // 简化资源配置后的资源路径
        map4Form.put("fvsMainJs", FVSConfig.getInstance().isSimplifyFvsResource() ? "finereport.main.fvs.js&__pre__=true" : "finereport.main.js");
        map4Form.put("fvsChartJs", FVSConfig.getInstance().isSimplifyFvsResource() ? "finereport.chart.fvs.js&__pre__=true" : "finereport.chart.js");
        // 编辑与预览的资源路径后缀
        map4Form.put("resourceSuffix", isEdit ? "resource" : "resource/preview");
        //加上这段为了给FMobile之类的平台提供加载模板与js的支持
        map4Form.put("templateLoadConfig", DuchampTemplateHelper.getTemplateLoadConfig(httpServletRequest, sessionIDInfo.getForm(), DuchampRequestHelper.encodeURLTwice(templateRealIOPath)));
        // Server-side custom fonts are added only for previews.
        if (!isEdit) {
            // 预览页面的服务端自定义字体
            addTemplateFontsStyle(httpServletRequest, sessionIDInfo, map4Form);
        }
        // Mobile display is checked first; the terminal tag, H5 or PC, is written into the
        // session's WebContext before the page is sent.
        if (MobileUtils.isMobileDisplay(httpServletRequest)) {
            browser.setTerminal("H5");
            info.setBrowser(browser.toString());
            DuchampMobileRequestHelper.writeMobilePreviewHtml(httpServletRequest, res, map4Form);
        } else {
            browser.setTerminal("PC");
            info.setBrowser(browser.toString());

            // 预览编辑区分
            if (isEdit) {
                String htmlPath = htmlPath(httpServletRequest, "/com/fr/plugin/wysiwyg/web/edit/index.html", EnvManager.isEditorEditOpenDebug(), "/com/fr/plugin/wysiwyg/web/edit/edit.dev.html");
                WebUtils.writeOutTemplate(htmlPath, res, map4Form);
            } else {
                //音视频互动
                boolean offScreen = WebUtils.getHTTPRequestBoolParameter(httpServletRequest, "offScreen");
                // offScreen=true creates a signaling room keyed by the session ID, passing the
                // vconsole flag, before the preview page is written.
                if (offScreen){
                    boolean vconsole = WebUtils.getHTTPRequestBoolParameter(httpServletRequest, "vconsole");

                    //WebSocket创建房间
                    SignalingServer.getInstance().createRoom(sessionIDInfo.getSessionID(),vconsole);
                }
                String htmlPath = htmlPath(httpServletRequest, "/com/fr/plugin/wysiwyg/web/preview/preview.html", EnvManager.isEditorPreviewOpenDebug(), "/com/fr/plugin/wysiwyg/web/preview/preview.dev.html");
                WebUtils.writeOutTemplate(htmlPath, res, map4Form);
            }
        }
    }

    /**
     * 添加预览页面的自定义字体样式
     */
    private static void addTemplateFontsStyle(HttpServletRequest httpServletRequest, DuchampSessionIDInfo sessionIDInfo, Map<String, Object> map4Form) {
        // Builds the font URL base from the context path, the servlet name and /view/duchamp;
        // createCSSFontFace uses it for the @font-face rules of the template's custom fonts.
        String servletURL = StableUtils.pathJoin(new String[]{
                httpServletRequest.getContextPath(),
                ServerConfig.getInstance().getServletName(),
                "/view/duchamp"
        });
        String cssFontFace = FontManager.getInstance().createCSSFontFace(servletURL, DuchampTemplateHelper.parseCustomFonts(sessionIDInfo.getForm()));
        // The CSS is wrapped in a style tag so the page template can insert it as ready markup.
        map4Form.put("templateBuiltInFonts", String.format("<style>%s</style>", cssFontFace));
    }

    private static String createLocaleStr(HttpServletRequest req, TemplateSessionIDInfo sessionIDInfor) {
        // Outside edit mode only the platform locale is used, with an empty string when it is
        // null. In edit mode fr_locale comes from the session parameters first and then from the
        // request, and both pass through replaceScript4Xss.
        if (!TemplateVisitModeUtils.isEditMode()) {
            Locale locale = WebServiceUtils.getLocale(req);
            return locale == null ?  "" : locale.toString();
        }

        String localeString = (String) sessionIDInfor.getParameterValue("fr_locale");
        if (StringUtils.isNotEmpty(localeString)) {
            return StableUtils.replaceScript4Xss(localeString);
        }
        return StableUtils.replaceScript4Xss(WebUtils.getHTTPRequestParameter(req, "fr_locale"));
    }


    // 虽然存在开关，但是 debug 参数优先级更高
    private static String htmlPath(HttpServletRequest httpServletRequest, String productPath, boolean openDebug, String defaultDevPath) {
        // An explicit debug=true always picks the dev page; with the switch on, any debug value
        // except the literal false also does. E.g. switch on and no parameter gives the dev page,
        // switch on and debug=false gives productPath.
        boolean debug = WebUtils.getHTTPRequestBoolParameter(httpServletRequest, "debug") || (openDebug && !"false".equals(WebUtils.getHTTPRequestParameter(httpServletRequest, "debug")));
        return debug ? EnvManager.getValueCheckOpenDebug(defaultDevPath) : productPath;
    }

    public static void noCache(HttpServletResponse res) {
        res.setHeader("Pragma", "no-cache");
        res.setHeader("Cache-Control", "no-cache, no-store");
        res.setDateHeader("Expires", CACHE_EXPIRES);
    }


    /**
     * 编辑模式下不占用会话
     *
     * @return 是否占用会话
     */
    @Override
    public boolean isSessionOccupy() {
        // Edit-mode visits do not occupy a session; otherwise the parent rule applies.
        if (TemplateVisitModeUtils.isEditMode()) {
            return false;
        }
        return super.isSessionOccupy();
    }

    public boolean isCustomSessionOccupy() {
        return true;
    }

    protected SessionSource source() {
        return source;
    }

    public void setSource(SessionSource source) {
        // Null falls back to INTEGRATION so source() never returns null.
        this.source = null == source ? SessionSource.INTEGRATION : source;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
