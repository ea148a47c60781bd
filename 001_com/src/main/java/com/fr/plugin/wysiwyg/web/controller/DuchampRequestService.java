/*
 * Serves the web side of a visual template under /view/duchamp: the catch-all preview, the
 * store/config JSON, widget listing and computation, chart JSON and PNG export, font CSS and
 * missing-font checks, designer RPC calls, server diagnostics and focus-point metrics. Most
 * endpoints wrap their work in an anonymous AbstractDuchampHttpHandler or
 * AbstractDuchampComputeHttpHandler whose handle or handleCompute method receives the
 * DuchampSessionIDInfo that the form, edit mode and recorders are read from. getSessionID creates
 * that session, runs all report blocks and marks it non-edit. Per-thread settings such as px
 * execution, visit mode and the current EC unit are set before computing and cleared in finally
 * blocks.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.ConfigManager;
import com.fr.base.Parameter;
import com.fr.base.ParameterConfig;
import com.fr.base.ServerConfig;
import com.fr.cbb.websocket.core.WebSocketClientProvider;
import com.fr.cbb.websocket.core.WebSocketServerFactory;
import com.fr.cbb.websocket.core.WebSocketServerProvider;
import com.fr.cbb.websocket.holder.ConnectHolder;
import com.fr.cbb.websocket.holder.DisconnectHolder;
import com.fr.cbb.websocket.listener.SocketConnectListener;
import com.fr.cbb.websocket.listener.SocketDisconnectListener;
import com.fr.cbb.websocket.utils.WebSocketEnv;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.web.handler.ChartDataHandler;
import com.fr.decision.fileserver.FileServerConfig;
import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.TemplateAuth;
import com.fr.decision.webservice.bean.template.TemplateProductType;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.esd.core.strategy.config.StrategyConfig;
import com.fr.esd.core.strategy.config.StrategyConfigHelper;
import com.fr.esd.core.strategy.persistence.StrategyConfigsAttr;
import com.fr.form.fit.web.AbstractHttpHandler;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.intelli.record.ConsumePoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.license.exception.RegistEditionException;
import com.fr.license.function.VT4FR;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.measure.metric.DBMetric;
import com.fr.platform.scaffold.PlatformScaffold;
import com.fr.platform.scaffold.provider.config.PlatformScaffoldWebSocketConfigProvider;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.FontManager;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.auth.FRAPI;
import com.fr.plugin.wysiwyg.auth.NoAuthCheck;
import com.fr.plugin.wysiwyg.chart.config.EditorChartType;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapLayerAndToken;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.mobile.MobileUtils;
import com.fr.plugin.wysiwyg.report.AbstractDuchampWidget;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.version.CompatibleType;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.backendcompute.ChartExecutor;
import com.fr.plugin.wysiwyg.web.backendcompute.ElementCaseExecutor;
import com.fr.plugin.wysiwyg.web.backendcompute.OnlyBackendComputeHelper;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.plugin.wysiwyg.web.compute.MissingFontHelper;
import com.fr.plugin.wysiwyg.web.exception.MapboxBlacklistException;
import com.fr.plugin.wysiwyg.web.rpcfromdesigner.DuchampRPC4DesignerImpHelper;
import com.fr.plugin.wysiwyg.web.weblet.Duchamplet;
import com.fr.regist.FRCoreContext;
import com.fr.report.VersionTransition;
import com.fr.script.Calculator;
import com.fr.security.encryption.mode.EncryptionMode;
import com.fr.security.encryption.transmission.NonReversibleEncryptionHolder;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.core.ServerDetector;
import com.fr.stable.os.OperatingSystem;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.GetMapping;
import com.fr.third.springframework.web.bind.annotation.PostMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.RequestParam;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.attr.ReportWebAttr;
import com.fr.web.cache.ResourceCache;
import com.fr.web.controller.BaseRequestService;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.utils.ExportUtils;
import com.fr.web.handler.AttachImageHandler;
import com.fr.web.handler.ExceptionHandler;
import com.fr.web.session.SessionLocalManager;
import com.fr.web.session.TimeoutSessionException;
import com.fr.web.session.TimeoutSessionRecorder;
import com.fr.web.utils.WebUtils;
import com.fr.workspace.WorkContext;

import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.apache.skywalking.apm.toolkit.trace.TraceDomain;

/**
 * HTTP REQUEST控制器.
 */
@Controller("DuchampRequestService")
@RequestMapping("/view/duchamp")
@LoginStatusChecker(tokenResource = TokenResource.COOKIE)
public class DuchampRequestService extends BaseRequestService {

    /**
     * Value of the "op" request parameter that marks a static resource request;
     * addCacheControlToResource compares against it before allowing browser caching.
     */
    private static final String OP_RESOURCE = "resource";

    @RequestMapping(value = "/**", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @FRAPI
    @ResourceCache
    public void preview(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The mobile QR preview page is answered before any thread-local state is set, so this
        // early return needs none of the cleanup in the finally block below.
        if (DuchampMobileRequestHelper.isMobileQRPreviewMode(req)) {
            DuchampMobileRequestHelper.writeMobileQRPreviewHtml(req, res);
            return;
        }
        try {
            // Only chart ops set an EC unit here, and it must be in place before the base preview
            // runs so chart computation inside report blocks sees it.
            setCurrentECUnit4ChartInEC(req);
            ChartBaseUtils.setExecuteWithPx(true);
            // 带版本号的资源请求允许浏览器缓存
            addCacheControlToResource(req, res);
            // Edit mode comes from the isEdit request flag; TemplateVisitModeUtils.remove in the
            // finally block discards it again.
            TemplateVisitModeUtils.setEditMode(WebUtils.getHTTPRequestBoolParameter(req, "isEdit"));
            // Delegates to the inherited preview with the same path that getViewPath returns.
            preview(req, res, "/view/duchamp");
        } finally {
            ChartBaseUtils.removeExecuteWithPx();
            TemplateVisitModeUtils.remove();
            DuchampTemplateHelper.resetCurrentECUnit();
        }
    }

    /**
     * Sets the long cache headers only when op equals "resource" and the request carries a
     * resource version; any other request keeps whatever caching headers the rest of the pipeline
     * sets.
     */
    private void addCacheControlToResource(HttpServletRequest req, HttpServletResponse res) {
        String op = WebUtils.getHTTPRequestParameter(req, "op");
        if (ComparatorUtils.equals(op, OP_RESOURCE)) {
            if (DuchampResourceRequestHelper.hasResourceVersion(req)) {
                res.setHeader("Cache-Control", "max-age=31500000");
                res.setHeader("Pragma", "");
            }
        }
    }

    /**
     * For chart ops only, the EC unit is first derived from the request payload JSON for the
     * session; if that leaves the thread without a unit, the storyIndex-based unit is used
     * instead.
     */
    private static void setCurrentECUnit4ChartInEC(HttpServletRequest req) {
        if (isChartInECRequest(req)) {
            Payload payload = new Payload(req);
            String sessionID = AbstractHttpHandler.getSessionIDFromHttpRequest(req);
            // With no session ID in the request nothing is set, and the chart request runs without
            // an EC unit.
            if (StringUtils.isNotEmpty(sessionID)) {
                DuchampSessionIDInfo sessionIDInfor = SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
                DuchampComputeRequestHelper.setCurrentThreadECUnit(sessionIDInfor, payload.getJsonObject());
                // 会话存在时，若仍未设置执行单元则按 storyIndex 补设
                if (sessionIDInfor != null) {
                    // Runs only when the session lookup found a session, because the storyIndex
                    // fallback reads the form from it.
                    checkSetCurrentECUnit4Portal(req, sessionIDInfor);
                }
            }
        }
    }

    /**
     * Returns true for exactly three op values: "chartauto", "chart" and "chartlink"; every other
     * op, including null, yields false.
     */
    private static boolean isChartInECRequest(HttpServletRequest req) {
        String op = WebUtils.getHTTPRequestParameter(req, "op");
        return "chartauto".equals(op) || "chart".equals(op) || "chartlink".equals(op);
    }

    /**
     * The null check keeps a unit already set from the payload from being overwritten by the
     * coarser storyIndex-based unit.
     */
    private static void checkSetCurrentECUnit4Portal(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfor) {
        // 当前线程尚无执行单元时才设置
        if (DuchampTemplateHelper.getCurrentECUnit() == null) {
            setCurrentECUnit4Portal(req, sessionIDInfor);
        }
    }

    /**
     * Returns the store JSON for a session; in preview mode it also wires up the websocket push
     * channel and applies the license checks that can blank out the store.
     */
    @RequestMapping(value = "/store", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @Trace
    @TraceDomain("TEMPLATE")
    public void config(final HttpServletRequest request, HttpServletResponse res) throws Exception {
        // Both the outer request and the handler's req are in scope; the store and watermark come
        // from the outer request while the mobile check and websocket config use req.
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo session) throws Exception {
                // Puts the session into SessionLocalManager so helpers called below can reach it
                // without taking it as a parameter.
                SessionLocalManager.setSession(session);
                JSONObject storeJSONObject = DuchampRequestHelper.getStoreAndWaterMask(session, request);
                // Websocket push is set up only outside edit mode; in edit mode the response has
                // no "websocket" key.
                if (!TemplateVisitModeUtils.isEditMode4WebModule(session.getSessionID())) {
                    registerWebsocketListener();
                    storeJSONObject.put("websocket", addWebsocketConfig(req, session.getSessionID()));
                }
                // versionConfig is added in both modes, so the client always receives the
                // compatibility flag and versions.
                DuchampRequestService.this.addVersionAndFlag(session, storeJSONObject);
                if (!TemplateVisitModeUtils.isEditMode4WebModule(session.getSessionID())) {
                    // The checks are tried in order and only the first failing one applies:
                    // big-screen support, then story support when the form has more than one
                    // story, then mobile display. Each failure replaces "store" with the string of
                    // an empty JSON object and adds the matching error info.
                    if (!DuchampRequestHelper.isFunctionPointSupport("fvsBigScreenReport")) {
                        storeJSONObject.put("store", new JSONObject().toString());
                        DuchampRequestHelper.addFunctionPointErrorInfo(VT4FR.FvsBigScreenReport, storeJSONObject);
                    } else if (!DuchampRequestHelper.isFunctionPointSupport("fvsStory") && DuchampTemplateHelper.getStoryCount(session.getForm()) > 1) {
                        storeJSONObject.put("store", new JSONObject().toString());
                        DuchampRequestHelper.addFunctionPointErrorInfo(VT4FR.FvsStory, storeJSONObject);
                    } else if (MobileUtils.isMobileDisplay(req)
                            && !FRCoreContext.getLicense().support(VT4FR.MobileShow)
                            // force_web为null时按false处理，根据功能点报错；为true时不报错
                            && !Boolean.parseBoolean(GeneralUtils.objectToString(session.getParameterValue("force_web")))) {
                        // Example: a mobile display without the MobileShow license and force_web
                        // "TRUE" skips this branch, because parseBoolean ignores case; any other
                        // force_web value, such as "yes", leads here.
                        storeJSONObject.put("store", new JSONObject().toString());
                        DuchampRequestHelper.addFunctionPointErrorInfo(VT4FR.MobileShow, storeJSONObject);
                    }

                }
                // Marks the response as not cacheable so each load fetches the current store.
                Duchamplet.noCache(res);
                WebUtils.printAsJSON(res, storeJSONObject);
            }
        }.handle(request, res);
    }

    /**
     * Registers connect and disconnect listeners on the "/fvs-data-push" namespace of the server
     * on the running port; the early return skips registration when that namespace already exists.
     */
    private void registerWebsocketListener() {
        WebSocketServerProvider webSocketServer = WebSocketServerFactory.getWebSocketServer(WebSocketEnv.getRunningPort());
        if (webSocketServer.containsNamespace("/fvs-data-push")) {
            return;
        }
        webSocketServer.addConnectListener(ConnectHolder.build("/fvs-data-push", new SocketConnectListener() {
            @Override
            public void onConnect(WebSocketClientProvider socketIOClient) {
                // Both listeners act only when the handshake carries a non-empty "sessionID" URL
                // parameter and the client's namespace is "/fvs-data-push"; other connections are
                // ignored.
                String namespace = socketIOClient.getNameOfNamespace();
                String clientID = socketIOClient.getSessionId().toString();
                String encryptedSessionID = socketIOClient.getHandshakeData().getSingleUrlParam("sessionID");
                if (StringUtils.isNotEmpty(encryptedSessionID) && ComparatorUtils.equals("/fvs-data-push", namespace)) {
                    FineLoggerFactory.getLogger().info("session {} connected:{}", encryptedSessionID, socketIOClient.getSessionId().toString());
                    try {
                        // Stores encrypted session ID to socket client ID in a cleanable state-hub
                        // table; a later connection with the same session ID overwrites the
                        // earlier client ID.
                        StateHubService service = StateHubManager.applyForCleanableService("fvs_websocket_session_table");
                        service.put(encryptedSessionID, clientID);
                    } catch (Exception e) {
                        // Storage failures are logged and swallowed, so an exception never
                        // propagates out of the connect listener.
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                }
            }
        }));
        webSocketServer.addDisconnectListener(DisconnectHolder.build("/fvs-data-push", new SocketDisconnectListener() {
            @Override
            public void onDisconnect(WebSocketClientProvider socketIOClient) {
                String namespace = socketIOClient.getNameOfNamespace();
                String clientID = socketIOClient.getSessionId().toString();
                String encryptedSessionID = socketIOClient.getHandshakeData().getSingleUrlParam("sessionID");
                if (StringUtils.isNotEmpty(encryptedSessionID) && ComparatorUtils.equals("/fvs-data-push", namespace)) {
                    FineLoggerFactory.getLogger().info("sessionID {} disconnected:{}", encryptedSessionID, clientID);
                    // Disconnect closes by encrypted session ID through the helper and logs the
                    // client ID.
                    DuchampRequestHelper.closeWebSocket(encryptedSessionID);
                }
            }
        }));

    }

    /**
     * Collects the websocket settings a browser client needs to connect: ports, host, context,
     * protocol, namespace, reconnection timing, context path, whether the token goes in a header,
     * the SHA encryption's secret key and the session ID.
     */
    private static JSONObject addWebsocketConfig(HttpServletRequest request, String sessionID) {
        PlatformScaffoldWebSocketConfigProvider webSocketConfigProvider = PlatformScaffold.getWebSocketConfigProvider();
        JSONObject jsonObject = JSONObject.create();
        jsonObject.put("webSocketPort", webSocketConfigProvider.getAvailablePorts());
        jsonObject.put("webSocketHostName", webSocketConfigProvider.getValidHostName());
        jsonObject.put("webSocketContextName", webSocketConfigProvider.getSocketContext());
        jsonObject.put("webSocketProtocol", webSocketConfigProvider.getProtocol().getProtocol());
        jsonObject.put("webSocketNameSpace", "/fvs-data-push");
        jsonObject.put("useJavaxWebSocket", webSocketConfigProvider.isUseJavaxWebSocket());
        jsonObject.put("reconnectionAttempts", webSocketConfigProvider.getReconnectionAttempts());
        jsonObject.put("reconnectionDelay", webSocketConfigProvider.getReconnectionDelay());
        jsonObject.put("reconnectionDelayMax", webSocketConfigProvider.getReconnectionDelayMax());
        jsonObject.put("contextPath", PlatformScaffold.getBasicConfigProvider().contextPath());
        jsonObject.put("webSocketTokenInHeader", PlatformScaffold.getWebSocketConfigProvider().isWebSocketTokenInHeader());

        jsonObject.put("shaSignature", NonReversibleEncryptionHolder.getInstance().getEncryption(EncryptionMode.SHA).getSecretKey());
        jsonObject.put("sessionID", sessionID);
        return jsonObject;
    }

    /**
     * The flag is the ordinal of the CompatibleType parsed from the template version, so
     * reordering that enum's constants changes the number the client receives.
     */
    private void addVersionAndFlag(DuchampSessionIDInfo session, JSONObject storeJSONObject) {
        String version = DuchampTemplateHelper.getVersion(session.getForm());
        CompatibleType type = FVSVersionManager.getInstance().parseCompatibleType(version);
        storeJSONObject.put("versionConfig", addVersion(session, JSONObject.create().put("flag", type.ordinal())));
    }

    /**
     * Adds the template's version and the plugin's default version to the given object and returns
     * that same object for chaining.
     */
    private JSONObject addVersion(DuchampSessionIDInfo session, JSONObject jsonObject) {
        String version = DuchampTemplateHelper.getVersion(session.getForm());
        jsonObject.put("templateVersion", version)
                .put("pluginVersion", FVSVersionManager.getInstance().getDefaultVersion());
        return jsonObject;
    }

    /**
     * Writes the template version, plugin default version and template ID into the focus-point
     * body in place; recordFocusPoint relies on this before submitting the body.
     */
    private JSONObject addVersionAndTemplateUId2FocusPoint(DuchampSessionIDInfo session, JSONObject jsonObject) {
        DuchampTemplate form = session.getForm();
        String version = DuchampTemplateHelper.getVersion(form);
        jsonObject.put("envVersion", version)
                .put("envPluginVersion", FVSVersionManager.getInstance().getDefaultVersion())
                .put("templateUId", form.getTemplateID());
        return jsonObject;
    }

    /**
     * Compute-handler endpoint that initialises widgets for the session and always answers "true"
     * when no exception is thrown.
     */
    @RequestMapping(value = "/widget/init", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void initWidget(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                DuchampWidgetRequestHelper.initWidget(req, sessionIDInfo);
                WebUtils.printAsString(res, "true");
            }
        }.handle(req, res);
    }

    /**
     * POST-only endpoint that creates widget files for the session and returns the helper's
     * JSONArray result.
     */
    @RequestMapping(value = "/widget/create", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @TraceDomain("WIDGET")
    public void createWidgetFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                JSONArray result = DuchampWidgetRequestHelper.createWidgetFile(req, sessionIDInfo);
                WebUtils.printAsJSON(res, result);
            }
        }.handle(request, response);
    }

    /**
     * Updates the token index from the "tiandituTokenIndex" int parameter; nothing is written to
     * the response body.
     */
    @PostMapping(value = "/tdt/tokenIndex")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void updateTiandituTokensIndex(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                SlideShowMapLayerAndToken.setTiandituTokensIndex(WebUtils.getHTTPRequestIntParameter(req, "tiandituTokenIndex"));
            }
        }.handle(req, res);
    }

    /**
     * Always answers with MapboxBlacklistException's status code and its error page; no session is
     * looked up and NoAuthCheck marks it for no auth check.
     */
    @GetMapping(value = "/mapbox/blacklist")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @NoAuthCheck
    public void mapboxBlacklist(HttpServletRequest req, HttpServletResponse res) throws Exception {
        res.setStatus(MapboxBlacklistException.SC_MAPBOX_LIMIT_BAD_REQUEST);
        ExceptionHandler.nxError(req, res, new MapboxBlacklistException());
    }

    @RequestMapping(value = "/resource/extra/font", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @Trace
    @TraceDomain("RESOURCE")
    @NoAuthCheck
    public void getExtraFont(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                res.setContentType("text/css;charset=" + ServerConfig.getInstance().getServerCharset());
                PrintWriter writer = WebUtils.createPrintWriter(res);

                // Example: context path "/app" and servlet name "decision" join to
                // "/app/decision/view/duchamp" as the base passed to the font manager.
                String servletURL = StableUtils.pathJoin(req.getContextPath(),
                        ServerConfig.getInstance().getServletName(), "/view/duchamp");
                // 编辑态不传模板自定义字体，预览态带上模板解析出的自定义字体
                String result = TemplateVisitModeUtils.isEditMode4WebModule(sessionIDInfo.getSessionID()) ?
                        FontManager.getInstance().createCSSFontFace(servletURL) :
                        FontManager.getInstance().createCSSFontFace(servletURL, DuchampTemplateHelper.parseCustomFonts(sessionIDInfo.getForm()));

                writer.write(result);
                writer.flush();
                // The writer is flushed before closing so the whole CSS reaches the client.
                writer.close();
            }
        }.handle(req, res);
    }

    /**
     * Checks the requested widget IDs for missing fonts across the template and records the result
     * together with the time the check took.
     */
    @RequestMapping(value = "/check/missing/font/template", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void checkTemplateMissingFont(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                // Only the check itself is timed; writing the JSON response is outside the
                // measured span.
                long start = System.currentTimeMillis();
                JSONObject result = MissingFontHelper.checkTemplateMissingFonts(sessionIDInfo, DuchampRequestHelper.getMissingFontWidgetIds(req));
                DuchampRequestHelper.recordTemplateMissingFontCheck(req, sessionIDInfo, result, System.currentTimeMillis() - start);
                WebUtils.printAsJSON(res, result);
            }
        }.handle(req, res);
    }

    /**
     * Same flow for a single widget request, recorded without a duration.
     */
    @RequestMapping(value = "/check/missing/font/widget", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void checkWidgetMissingFont(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                JSONObject result = MissingFontHelper.checkWidgetMissingFonts(sessionIDInfo, DuchampRequestHelper.getMissingFontWidgetRequest(req));
                DuchampRequestHelper.recordWidgetMissingFontCheck(sessionIDInfo, result);
                WebUtils.printAsJSON(res, result);
            }
        }.handle(req, res);
    }

    /**
     * Renders one chart widget to a PNG download named "export"; widgetID and chartType are
     * required request parameters.
     */
    @RequestMapping(value = "/chart/export", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @Trace
    @TraceDomain("EXPORT")
    public void chartExport(final HttpServletRequest req, final HttpServletResponse res,
                            @RequestParam("widgetID") final String widgetID, @RequestParam("chartType") final String type) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res,
                                  DuchampSessionIDInfo sessionIDInfo) throws Exception {
                try {
                    // The EC unit must be set before the chart executes so the chart sees its
                    // report-block data; the finally block below resets it even when rendering
                    // fails.
                    DuchampComputeRequestHelper.setCurrentThreadECUnit(sessionIDInfo, new Payload(req).getJsonObject());
                    // Stores the calculator context under the view path before chart execution,
                    // matching what chartConfig does.
                    VersionTransition.saveCalculatorContext(req, "/view/duchamp");
                    DuchampTemplate template = sessionIDInfo.getForm();
                    ChartCollection chartCollection = template.getDuchampChartCollectionByID(widgetID, type, null, false).getChartCollection();
                    BufferedImage image = ChartExecutor.executeChartReturnImage(req, sessionIDInfo, widgetID, type, chartCollection);
                    ExportUtils.setImageContext(res, "export", "png");
                    ServletOutputStream outputStream = res.getOutputStream();
                    // ImageIO encodes the image as PNG straight into the servlet stream, which is
                    // then flushed and closed.
                    ImageIO.write(image, "png", outputStream);
                    outputStream.flush();
                    outputStream.close();
                } finally {
                    DuchampTemplateHelper.resetCurrentECUnit();
                }
            }
        }.handle(req, res);
    }

    /**
     * Chart data requests get a storyIndex-based EC unit only when the thread has none yet, then
     * the generic chart data handler writes the response.
     */
    @RequestMapping(value = "/fit/form/chart/data", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @FRAPI
    public void cptChartData(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                checkSetCurrentECUnit4Portal(req, sessionIDInfo);
                ChartDataHandler.HANDLER.handle(req, res);
            }
        }.handle(req, res);
    }

    /**
     * Same order as cptChartData: ensure an EC unit if absent, then delegate hyperlink calculation
     * to the plugin's handler.
     */
    @RequestMapping(value = "/fit/form/chart/calculate/hyperlink", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @FRAPI
    public void cptChartHyperlink(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                checkSetCurrentECUnit4Portal(req, sessionIDInfo);
                FvsChartCalculateHyperlinkHandler.HANDLER.handle(req, res);
            }
        }.handle(req, res);
    }

    /**
     * Delegates straight to the attach image handler without a session handler wrapper.
     */
    @GetMapping(value = "/fit/form/attach/image")
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @FRAPI
    public void cptAttachImage(HttpServletRequest req, HttpServletResponse res) throws Exception {
        AttachImageHandler.HANDLER.handle(req, res);
    }

    /**
     * Prints the names of all parameters the helper collects for the session.
     */
    @RequestMapping(value = "/parameters/names", method = RequestMethod.GET)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getTemplateParameterNames(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                WebUtils.printAsJSON(res, DuchampRequestHelper.getAllParametersNames(sessionIDInfo));
            }
        }.handle(req, res);
    }

    /**
     * Lets the designer call a named method on the session with JSON-encoded arguments; three
     * method names need their string arguments converted before the call.
     */
    @RequestMapping(value = "/rpcfromdesigner", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void rpcFromDesigner(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                String methodName = WebUtils.getHTTPRequestParameter(req, "methodName");
                String stringArgs = WebUtils.getHTTPRequestParameter(req, "args");

                // If methodName or args is missing or empty the call is dropped and nothing is
                // written back.
                if (StringUtils.isEmpty(methodName) || StringUtils.isEmpty(stringArgs)) {
                    return;
                }

                // Each JSON element becomes one argument in order; e.g. args "[\"x\",\"true\"]"
                // gives two elements before any conversion.
                JSONArray stringArray = new JSONArray(stringArgs);
                Object[] args = new Object[stringArray.size()];
                for (int i = 0; i < stringArray.size(); i++) {
                    args[i] = stringArray.get(i);
                }
                // 部分方法的参数需要从字符串转换为对应类型
                switch (methodName) {
                    // updateTableData needs at least two elements: the first becomes table data
                    // and the second a Boolean, where "true" in any case gives TRUE and everything
                    // else FALSE.
                    case "updateTableData" :
                        args[0] = DuchampRPC4DesignerImpHelper.convertTableData(stringArray.getString(0));
                        args[1] = Boolean.valueOf(stringArray.getString(1));
                        break;
                    // Only the first argument is converted to parameters; any further arguments
                    // stay as raw JSON values.
                    case "updateParameters" :
                        args[0] = DuchampRPC4DesignerImpHelper.convertParameter(stringArray.getString(0));
                        break;
                    case "fullUpdateTableData" :
                        args[0] = DuchampRPC4DesignerImpHelper.convertTableData(stringArray.getString(0));
                        break;
                    // Other method names receive the raw JSON element values unchanged.
                    default:
                }

                // The helper resolves methodName against the session; the response body stays
                // empty.
                DuchampRPC4DesignerImpHelper.invoke(sessionIDInfo, methodName, args);
            }
        }.handle(req, res);
    }

    /**
     * Explains why a session timed out; an empty "id" parameter ends the request with no body.
     */
    @GetMapping("/sessionTimeout/reason")
    @TemplateAuth(product = TemplateProductType.FVS)
    public void sessionTimeoutReason(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String sessionID = WebUtils.getHTTPRequestParameter(req, "id");
        if (StringUtils.isEmpty(sessionID)) {
            return;
        }
        // The recorded timeout exception is looked up by session ID together with the client IP
        // address.
        TimeoutSessionException exception = TimeoutSessionRecorder.getErrorText(sessionID, WebUtils.getIpAddr(req));
        // For error code "12400007" an empty string is printed; for any other code the localized
        // text of the error reason is printed.
        WebUtils.printAsString(res, "12400007".equals(exception.errorCode()) ? "" : InterProviderFactory.getProvider().getLocText(exception.errorReason()));
    }

    /**
     * Widget export has no session handler wrapper here and is passed straight to the export
     * handler.
     */
    @RequestMapping(value = "/widget/export", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @Trace
    @TraceDomain("EXPORT")
    public void widgetExport(HttpServletRequest req, HttpServletResponse res) throws Exception {
        FvsECExportHandler.HANDLER.handle(req, res);
    }

    /**
     * Must match the class-level mapping, since preview and saveCalculatorContext use the same
     * "/view/duchamp" path.
     */
    @Override
    protected String getViewPath() {
        return "/view/duchamp";
    }

    /**
     * Returns a diagnostics list of {name, value} items: versions, cluster and file-server state,
     * OS, container, parallel computing, parameters, data-cache settings, JS/CSS imports and fonts
     * used by widgets.
     */
    @RequestMapping(value = "/serverInfo", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getServerInfo(HttpServletRequest req, HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                JSONArray monitorItems = new JSONArray();
                // 插件版本
                monitorItems.add(item("FVS Plugin Version", PluginManager.getContext(ContextUtils.getPluginId()).getVersion()))
                        // 报表版本
                        .add(item("FR Version", GeneralUtils.getVersion()))
                        // 集群是否开启
                        .add(item("Cluster Enabled", WorkContext.getCurrent().isCluster()))
                        // 文件服务是否开启
                        .add(item("File Server Enabled", FileServerConfig.getInstance().isOpen()))
                        // 分布式共享外部目录配置
                        .add(item("Shared External Directory Enabled", ContextUtils.openSeedFileServer()))
                        // 操作系统
                        .add(item("Operating System", OperatingSystem.getOperatingSystem().getType().getName()))
                        // web容器
                        .add(item("Web Container", ServerDetector.getCurrentServer().getName()))
                        // 报表块并行计算
                        .add(item("Report Block Parallel Computing", sessionIDInfo.isEnableParallelCal()));

                // Global and template parameters are each converted to a map and then to a string,
                // so each appears as one text value.
                Parameter[] globalParameters = ParameterConfig.getInstance().getGlobalParameters();
                DuchampTemplate dataSource = sessionIDInfo.getForm();
                Parameter[] templateParameters = dataSource.getTemplateParameters();
                monitorItems
                        // 全局参数
                        .add(item("Server-Global Parameters", GeneralUtils.objectToString(DuchampComputeRequestHelper.convert2Map(globalParameters))))
                        // 模板参数
                        .add(item("Template-Template Parameters", GeneralUtils.objectToString(DuchampComputeRequestHelper.convert2Map(templateParameters))));

                // 管理系统-数据缓存
                boolean globalDataCacheEnabled = StrategyConfigHelper.getGlobalStrategyConfig().enabled();
                // Without a strategy attribute on the template the list of uncached datasets stays
                // empty.
                StrategyConfigsAttr attr = (StrategyConfigsAttr) dataSource.getAttrMark("StrategyConfigsAttr");
                JSONArray noCacheTableData = new JSONArray();
                if (attr != null) {
                    Map<String, StrategyConfig> map = attr.getStrategyConfigs();
                    // Each table data name is looked up in the template's strategy map; names with
                    // no config entry are not listed.
                    dataSource.getTableDataNameIterator().forEachRemaining(name -> {
                        StrategyConfig config = map.get(name);
                        // Example: global cache off and a config with useGlobal true is listed; a
                        // config with useGlobal false and enabled false is listed; useGlobal false
                        // with enabled true is not.
                        if (config != null && (useGlobalAndGlobalNoCache(config, globalDataCacheEnabled) || useSelfAndSelfNoCache(config))) {
                            noCacheTableData.add(name);
                        }
                    });
                }
                monitorItems
                        // 全局配置-管理系统-数据缓存
                        .add(item("Data Cache Global Configuration-Management System-Data Cache", globalDataCacheEnabled))
                        // 当前模板不使用数据集缓存的数据集列表
                        .add(item("Current Template Dataset List Not Using Data Cache", noCacheTableData));

                // 服务器配置-JS导入
                ReportWebAttr webAttr = (ReportWebAttr) ConfigManager.getProviderInstance().getGlobalAttribute(ReportWebAttr.class);
                // When no ReportWebAttr is configured, the JS and CSS import items are left out
                // instead of shown empty.
                if (webAttr != null) {
                    monitorItems.add(item("Server Configuration-JS Import", webAttr.getJSImport()))
                        // 服务器配置-CSS导入
                        .add(item("Server Configuration-CSS Import", webAttr.getCSSImport()));
                }
                // 组件使用到的内置字体
                collectWidgetsUsedFontInfo(monitorItems, dataSource);
                WebUtils.printAsJSON(res, monitorItems);
            }
        }.handle(req, res);
    }

    /**
     * Adds one item whose value lists, for each CPT, CPT_X or ANY_CHART widget in the store, its
     * ID and the built-in fonts it depends on; all other widget types are skipped.
     */
    private static void collectWidgetsUsedFontInfo(JSONArray monitorItems, DuchampTemplate duchampTemplate) {
        JSONArray widgetsUsedFonts = JSONArray.create();
        monitorItems.add(item("Built-in Fonts Used by Tables and Charts", widgetsUsedFonts));
        DuchampTemplateHelper.traversalJSONWidget(duchampTemplate.getStoreWidget(), widget -> {
            String xType = widget.getXType();
            WidgetType widgetType = WidgetType.parse(xType);
            switch (widgetType) {
                case CPT:
                case CPT_X:
                case ANY_CHART:
                    // The widget is looked up by ID, xType and the resource name of its config
                    // file ID.
                    AbstractDuchampWidget<?> duchampWidget = duchampTemplate.getDuchampWidget(widget.getWidgetID(), xType, duchampTemplate.getResourceName(JSONWidgetHelper.getConfigFileID(widget)));
                    // A widget that cannot be found still gets an entry, with an empty font array.
                    JSONArray innerFonts = (duchampWidget != null) ? new JSONArray(duchampWidget.getSerializeFontDependency()) : JSONArray.create();
                    widgetsUsedFonts.add(JSONObject.create().put("widgetId", widget.getWidgetID()).put("fonts", innerFonts));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * True when the config defers to global settings and global data caching is off.
     */
    private static boolean useGlobalAndGlobalNoCache(StrategyConfig config, boolean globalDataCache) {
        return config.isUseGlobal() && !globalDataCache;
    }

    /**
     * True when the config uses its own settings and those settings have caching disabled.
     */
    private static boolean useSelfAndSelfNoCache(StrategyConfig config) {
        return !config.isUseGlobal() && !config.enabled();
    }

    /**
     * Builds one diagnostics row as a JSON object with "name" and "value".
     */
    private static JSONObject item(String name, Object value) {
        return new JSONObject().put("name", name).put("value", value);
    }

    /**
     * Creates a session for the request after the entry authority check, prepares its data and
     * prints the new session ID as plain text.
     */
    @RequestMapping(value = "/getSessionID", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void getSessionID(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //注册并做入口的权限控制
        DuchampRequestHelper.checkEntryAuthority(req);

        // Generates and registers the session; the following lookup fetches its info object by
        // that ID.
        String sessionID = SessionPoolManager.generateSessionIDWithCheckRegister(req, res);
        DuchampSessionIDInfo sessionIDInfor = SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
        // 只初始化控制组件，不进行数据填充
        OnlyBackendComputeHelper.initAllControllerWidget(Objects.requireNonNull(sessionIDInfor).getForm());
        // 执行模板中的全部报表块
        ElementCaseExecutor.executeAllECs(sessionIDInfor);

        //默认认为非编辑态
        TemplateVisitModeUtils.setEditMode4WebModule(false, sessionID);
        // Every new session starts in non-edit mode; the store and font endpoints read this flag
        // by session ID.
        WebUtils.printAsString(res, sessionID);
    }

    /**
     * Lists page names, the page count and widgets; without storyIndex the widgets are grouped per
     * page, otherwise they are listed flat for the one page.
     */
    @RequestMapping(value = "/widgets", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void widgets(final HttpServletRequest req, final HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                int storyIndex = getStoryIndex(req);
                Store store = sessionIDInfo.getForm().getStoreWidget();
                JSONObject result = JSONObject.create();

                collectTemplatePageMessage(result, store);

                JSONArray widgets = JSONArray.create();
                // Example: three stories and no storyIndex give "widgets" as three nested arrays;
                // storyIndex=1 gives one flat array with story 1's widgets.
                if (storyIndex == -1) {
                    // 获取所有页面
                    for (int i = 0; i < store.getStoryCount(); i++) {
                        JSONArray pageWidgets = JSONArray.create();
                        collectWidgets(pageWidgets, store.getStory(i));
                        widgets.add(pageWidgets);
                    }
                } else {
                    // 获取第 storyIndex 页的全部组件
                    collectWidgets(widgets, store.getStory(storyIndex));
                }
                result.put("widgets", widgets);
                WebUtils.printAsJSON(res, result);
            }
        }.handle(req, res);
    }

    /**
     * Computes one widget; the EC unit is set from storyIndex first, unlike the chart data
     * endpoints that keep an existing unit.
     */
    @RequestMapping(value = "/widget/calculation", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @TraceDomain("COMPUTE")
    public void calculateWidget(final HttpServletRequest req, final HttpServletResponse res,
                                @RequestParam("widgetId") final String widgetID) throws Exception {
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                // 设置当前线程执行单元
                setCurrentECUnit4Portal(req, sessionIDInfo);
                DuchampWidgetRequestHelper.calculateWidget(req, res, sessionIDInfo, widgetID);
            }
        }.handle(req, res);
    }

    /**
     * Does nothing when storyIndex is -1 or less; otherwise makes the EC unit hold the session and
     * the widgets DuchampTemplateHelper.findECDepWidgetsByStoryIndex returns for that story.
     */
    private static void  setCurrentECUnit4Portal(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo) {
        // 仅在传入有效的 storyIndex 时设置当前线程执行单元
        Payload payload = new Payload(req);
        int storyIndex = payload.storyIndex();
        if (storyIndex > -1) {
            DuchampTemplateHelper.setCurrentThreadECUnit(BaseCurrentThreadECUnit.build(sessionIDInfo, DuchampTemplateHelper.findECDepWidgetsByStoryIndex(sessionIDInfo.getForm(), storyIndex)));
        }
    }

    /**
     * Computes the JSON for one chart widget; extended charts in preview mode without their
     * license get error info instead of data.
     */
    @RequestMapping(value = "/chart/json", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    @Trace
    @TraceDomain("CHART")
    public void chartConfig(final HttpServletRequest req, final HttpServletResponse res,
                            @RequestParam("widgetId") final String widgetID, @RequestParam("chartType") final String type) throws Exception {
        new AbstractDuchampComputeHttpHandler() {
            @Override
            protected void handleCompute(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                setCurrentECUnit4Portal(req, sessionIDInfo);
                VersionTransition.saveCalculatorContext(req, "/view/duchamp");
                EditorChartType editorChartType = EditorChartType.parse(type);
                // The license check is skipped in edit mode, so extended charts always compute
                // while editing.
                if (editorChartType.isExtendChart()
                        && !TemplateVisitModeUtils.isEditMode4WebModule(sessionIDInfo.getSessionID())
                        && !DuchampRequestHelper.isFunctionPointSupport("extendedChart")) {
                    // 拓展图无授权，直接显示无授权图表
                    DuchampRequestHelper.addFunctionPointErrorInfo(VT4FR.ExtendedChart, res);
                } else {
                    try {
                        DuchampChartCollection chartCollection = sessionIDInfo.getForm().getDuchampChartCollectionByID(widgetID, type, null, false);
                        // The calculator is created with the parameters read from the request and
                        // is released once the chart has executed.
                        Calculator calculator = OnlyBackendComputeHelper.createCalculator(req, sessionIDInfo, DuchampComputeRequestHelper.getParametersFromReq(req));
                        JSONObject result = ChartExecutor.executeChart(req, sessionIDInfo, widgetID, type, chartCollection, new HashMap<>(), calculator);
                        CalculatorGeneratorWrapper.releaseCal(calculator);
                        WebUtils.printAsJSON(res, result);
                    } catch (RegistEditionException registEditionException) {
                        DuchampRequestHelper.addFunctionPointErrorInfo(registEditionException.getFunc(), res);
                        FineLoggerFactory.getLogger().error(registEditionException, registEditionException.getMessage());
                    } catch (Throwable throwable) {
                        // 只记录日志，不返回给前端
                        FineLoggerFactory.getLogger().error(throwable, throwable.getMessage());
                    }
                }
            }
        }.handle(req, res);
    }

    /**
     * Records client-side focus points as metrics; each array element carries an "id" and a "body"
     * that gets version and template ID fields added.
     */
    @RequestMapping(value = "/focus/point/record", method = RequestMethod.POST)
    @ResponseBody
    @TemplateAuth(product = TemplateProductType.FVS)
    public void recordFocusPoint(final HttpServletRequest req, final HttpServletResponse res) throws Exception {
        new AbstractDuchampHttpHandler() {
            @Override
            protected void handle(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo) throws Exception {
                // The session-local session is released in the finally block whatever happens
                // while parsing.
                SessionLocalManager.setSession(sessionIDInfo);
                try {
                    String focusData = WebUtils.getHTTPRequestParameter(req, "data");
                    JSONArray focusesJA = new JSONArray(focusData);
                    for (int i = 0; i < focusesJA.length(); i++) {
                        // Each entry has its own try block, so a bad entry is logged and the rest
                        // of the array is still recorded.
                        try {
                            JSONObject jsonObject = focusesJA.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            JSONObject bodyJson = jsonObject.getJSONObject("body");
                            addVersionAndTemplateUId2FocusPoint(sessionIDInfo, bodyJson);
                            // Only entries whose id equals "FR-P4000" go through the page-load
                            // path: the recorder prepares the body and pending SQL metrics are
                            // flushed before the point is submitted.
                            if (StringUtils.equals("FR-P4000", id)) {
                                sessionIDInfo.getPerformanceRecorder().preparePageLoadFocusBody(bodyJson);
                                recordPreviewPointAfterSqlFlush(sessionIDInfo);
                            }
                            submitConsumePoint(sessionIDInfo, id, bodyJson);
                        } catch (Exception e) {
                            FineLoggerFactory.getLogger().error(e.getMessage(), e);
                        }
                    }
                } finally {
                    SessionLocalManager.releaseSession();
                }
            }
        }.handle(req, res);
    }

    /**
     * Drains the recorder's SQL metrics, records each one and logs its SQL when non-empty, then
     * records the preview point; a null drain result returns before the preview point is recorded.
     */
    private void recordPreviewPointAfterSqlFlush(DuchampSessionIDInfo sessionIDInfo) {
        try {
            List<DBMetric> sqlMetrics = sessionIDInfo.getPerformanceRecorder().drainSqlMetricsOnce();
            if (sqlMetrics == null) {
                return;
            }
            for (DBMetric metric : sqlMetrics) {
                SessionLocalManager.recordSql(metric);
                if (StringUtils.isNotEmpty(metric.getSql())) {
                    SessionLocalManager.logSql("SQL: " + metric.getSql());
                }
            }
            sessionIDInfo.recordPreviewPoint();
        } catch (Exception e) {
            // Failures here are logged at debug level only, so metric problems never stop the
            // focus point from being submitted.
            FineLoggerFactory.getLogger().debug("[Metric] failed to submit fvs preview metric.", e);
        }
    }

    /**
     * Submits one consume point built from the id, the session's relative path, the EMBED origin,
     * a zero long value and the body as a map.
     */
    private void submitConsumePoint(DuchampSessionIDInfo sessionIDInfo, String id, JSONObject bodyJson) {
        ConsumePoint consumePoint = ConsumePoint.create(id, sessionIDInfo.getRelativePath(),
                Original.EMBED, 0L, bodyJson.toMap());
        MetricRegistry.getMetric().submit(consumePoint);
    }


    /**
     * An absent or empty parameter means -1 (all pages); a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getStoryIndex(HttpServletRequest request) {
        String storyIndex = WebUtils.getHTTPRequestParameter(request, "storyIndex");
        return StringUtils.isEmpty(storyIndex) ? -1 : Integer.parseInt(storyIndex);
    }

    /**
     * Writes "total" as the story count and "pageNames" as each story's widget name, in story
     * order.
     */
    private void collectTemplatePageMessage(JSONObject result, Store store) {
        JSONArray pageNames = JSONArray.create();
        for (int i = 0; i < store.getStoryCount(); i++) {
            pageNames.add(store.getStory(i).getWidgetName());
        }
        result.put("total", store.getStoryCount());
        result.put("pageNames", pageNames);
    }

    /**
     * Shapes a widget as its ID, name and options for the widgets endpoint.
     */
    private JSONObject getWidgetMessage(JSONWidget widget) {
        JSONObject result = JSONObject.create();
        result.put("id", widget.getWidgetID());
        result.put("name", widget.getWidgetName());
        result.put("data", widget.getOptions());
        return result;
    }

    /**
     * Traverses every widget under the root and adds all except extended chart types to the
     * result.
     */
    private void collectWidgets(final JSONArray result, Widget root) {
        DuchampTemplateHelper.traversalJSONWidget(root, widget -> {
            EditorChartType editorChartType = EditorChartType.parse(widget.getXType());
            if (!editorChartType.isExtendChart()) {
                result.add(getWidgetMessage(widget));
            }
        });
    }


}
