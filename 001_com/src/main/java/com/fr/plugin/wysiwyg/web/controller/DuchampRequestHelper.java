/*
 * Static helpers that the plugin's web controllers call for a template session. They run named
 * datasets for the requested columns and return the values as nested JSON arrays. They build the
 * configuration JSON sent to the page: store, theme, locale, watermark, license check codes and
 * environment info. They also resolve template paths, turn missing-font detection results into
 * metric bodies submitted as focus points, and read widget requests and widget id lists from the
 * HTTP request. Further helpers collect parameter names, close the websocket tied to a session,
 * and check license function points and entry view authority. The class keeps no mutable fields;
 * shared state lives in singletons such as LicenseOperate, FVSConfig, SignalingServer and
 * StateHubManager.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.MapLayerConf;
import com.fr.base.MapTileLayer;
import com.fr.base.Parameter;
import com.fr.base.ParameterConfig;
import com.fr.base.TableData;
import com.fr.base.iofile.attr.WatermarkAttr;
import com.fr.cbb.websocket.core.WebSocketClientProvider;
import com.fr.cbb.websocket.core.WebSocketServerFactory;
import com.fr.cbb.websocket.core.WebSocketServerProvider;
import com.fr.cbb.websocket.utils.WebSocketEnv;
import com.fr.chartx.data.execute.ExecuteDataSetHelper;
import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.ColumnField;
import com.fr.data.TableDataSource;
import com.fr.data.impl.NameTableData;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.base.constant.type.authority.ViewAuthorityType;
import com.fr.decision.authority.data.Authority;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.i18n.LanguageConfig;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.license.exception.RegistEditionException;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.platform.scaffold.configuration.PlatformScaffoldConfiguration;
import com.fr.plugin.wysiwyg.DuchampParametersHelper;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.FontManager;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.fvs.edit.InitialTempTplHelper;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;
import com.fr.plugin.wysiwyg.remote.LicenseOperate;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.MissingFontConstants;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.plugin.wysiwyg.web.offScreen.SignalingServer;
import com.fr.plugin.wysiwyg.web.utils.DuchampLocaleUtils;
import com.fr.regist.FunctionPoint;
import com.fr.report.core.ReportUtils;
import com.fr.script.Calculator;
import com.fr.stable.CommonCodeUtils;
import com.fr.stable.Nameable;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.Repository;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.web.NoPrivilegeException;
import com.fr.web.RepositoryDeal;
import com.fr.web.utils.WebUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DuchampRequestHelper {
    public static final int QRCODE_VERSION = 14;

    /**
     * Parses multiTables as a JSON array of objects with "name" and "fields", and returns one
     * entry per table in input order. Each entry is that table's column value arrays. Every
     * element is expected to carry a fields array, because the loop reads it without a check.
     */
    public static JSONArray queryData(CalculatorProvider calculatorProvider, String multiTables) {
        JSONArray tableArray = new JSONArray(multiTables);
        JSONArray result = new JSONArray();
        int len = tableArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject table = tableArray.optJSONObject(i);

            String name = table.optString("name");
            JSONArray fields = table.optJSONArray("fields");
            List<String> list = fields.getList();
            result.put(querySingleTableData(calculatorProvider, name, list));
        }
        return result;
    }

    /**
     * The dataset is referenced by name through NameTableData, so it is resolved during execution
     * against the calculator's context. After execution, each requested field's values become one
     * inner array, in the order of columnFieldNames. For example, fields ["a","b"] give [[values
     * of a],[values of b]].
     */
    private static JSONArray querySingleTableData(CalculatorProvider calculator, String dataSetName, List<String> columnFieldNames) {
        JSONArray result = new JSONArray();
        NameTableData nameTableData = new NameTableData(dataSetName);
        ColumnFieldCollection4Query fieldCollection4Query = new ColumnFieldCollection4Query(columnFieldNames);
        ExecuteDataSetHelper.execute(calculator, fieldCollection4Query, nameTableData);
        for (ColumnField columnField : fieldCollection4Query.getColumnFields()) {
            result.put(columnField.getValues());
        }
        return result;
    }

    /**
     * Encoding twice means the value still holds encoded text after the receiving side decodes it
     * once.
     */
    public static String encodeURLTwice(String path) {
        return CommonCodeUtils.encodeURIComponent(CommonCodeUtils.encodeURIComponent(path));
    }

    /**
     * 获取插件配置项
     *
     * @return 插件配置项
     */
    static JSONObject getStoreAndWaterMask(DuchampSessionIDInfo sessionIDInfo, HttpServletRequest request) throws Exception {
        DuchampTemplate tpl = sessionIDInfo.getForm();
        Locale locale = DuchampLocaleUtils.getLocale(request);
        // The yyyyMMddHH string is taken once here and reused for todayHourNumber below.
        String hourString = getTodayHourNumber();
        JSONObject jsonObject = new JSONObject();
        // Writes parameter settings built from the session's pre-parameter map into the same
        // object before the fixed keys are added.
        DuchampParametersHelper.addParamsConfig(sessionIDInfo.getPreParametersMap(), jsonObject, tpl);
        jsonObject.put("store", tpl.getStoreJO());
        jsonObject.put("timestamp", new Date().getTime());
        jsonObject.put("pageLoadEventHandlerString", tpl.getDuchampLoaded());
        // The page receives this check code together with functionPointsSupport. The code is 0 on
        // a trial license; otherwise it is the hour-based code plus one for each supported
        // function point.
        jsonObject.put("code", getCheckCodeWithFunctionPoints());
        // Zero when the template itself reports a trial state; otherwise it is the hour-based
        // code.
        jsonObject.put("tplCode", getCheckCode4TplAuth(tpl));
        jsonObject.put("locale", locale.toString());
        LicenseOperate licenseOperate = LicenseOperate.getInstance();
        jsonObject.put("functionPointsSupport", licenseOperate.getFunctionPointsSupport());
        jsonObject.put("theme", tpl.getThemeConfig().toJson());
        // A yyyyMMddHH string is ten decimal digits, so it fits in a long without overflow.
        jsonObject.put("todayHourNumber", Long.parseLong(hourString));
        jsonObject.put("openOffScreen", SignalingServer.getInstance().isOpenOffScreen(sessionIDInfo.getSessionID()));
        jsonObject.put("widgetLoadingConfig", new JSONObject().put("delay", FVSConfig.getInstance().getWidgetLoadingDelayTime()));
        jsonObject.put("watermark", waterMarkData());
        jsonObject.put("simpleJson", FVSConfig.getInstance().getSimpleJson());
        // Only outside edit mode does the page receive the template path, its last-modified time
        // and the environment info.
        if (!TemplateVisitModeUtils.isEditMode()){
            jsonObject.put("tplPath", sessionIDInfo.getRealIOPath()).put("tplLastModifiedTime", ContextIOUtils.ResourceIOUtils.lastModified(sessionIDInfo.getRealIOPath()));
            jsonObject.put("envInfo", getEnvInfo(tpl));
        }
        return jsonObject;
    }

    /**
     * 获取环境信息
     */
    public static JSONObject getEnvInfo(DuchampTemplate duchampTemplate) {
        // The language locale is always present. A map URL is added only when a "mapbox" standard
        // layer is configured; the cast assumes that layer is a MapTileLayer. Template-specific
        // keys are skipped for a null template, so callers may pass null.
        JSONObject result = new JSONObject()
                .put("languageConfig", new JSONObject().put("locale", LanguageConfig.getInstance().getLocale().toString()));

        MapTileLayer mapTileLayer = (MapTileLayer) MapLayerConf.getInstance().getStandardMapLayer("mapbox");
        if (mapTileLayer != null) {
            result.put("mapBoxURL", mapTileLayer.getUrl());
        }
        result.put("builtInFonts", new JSONArray(FontManager.getInstance().getFontPathSet()));
        if (duchampTemplate != null) {
            result.put("forkId", duchampTemplate.fvsCompatibleGetForkId());
            result.put("encryptedTpl", duchampTemplate.isEncrypted());
        }
        return result;
    }

    /**
     * Returns an empty object when the server watermark setting is empty. Otherwise it fills in
     * font size, gaps and the color converted to a CSS color string, under the fixed id
     * "watermark".
     */
    private static JSONObject waterMarkData() {
        JSONObject jo = JSONObject.create();
        WatermarkAttr watermarkAttr = ReportUtils.getWatermarkAttrFromServerConfig();
        if(!watermarkAttr.isEmpty()){
            jo.put("id", "watermark");
            jo.put("fontSize", watermarkAttr.getFontSize());
            jo.put("horizontalGap", watermarkAttr.getHorizontalGap());
            jo.put("verticalGap", watermarkAttr.getVerticalGap());
            jo.put("color", StableUtils.javaColorToCSSColor(watermarkAttr.getColor()));
        }
        return jo;
    }

    private static String getTodayHourNumber() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the JVM default time zone and gives a ten-digit hour stamp.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");

        return simpleDateFormat.format(new Date());
    }

    /**
     * On a trial license the result stays 0. Otherwise it adds the hour code and one for each true
     * entry in the support map. Every map value is cast to boolean, so a non-boolean value would
     * throw.
     */
    private static int getCheckCodeWithFunctionPoints() {
        LicenseOperate licenseOperate = LicenseOperate.getInstance();
        int sum = 0;
        if (!licenseOperate.isOnTrial()) {
            sum += getCheckCodeWithHour();
            JSONObject functionPointsSupport = licenseOperate.getFunctionPointsSupport();
            for (Object value : functionPointsSupport.getMap().values()) {
                sum += ((boolean) value) ? 1 : 0;
            }
        }

        return sum;
    }

    private static int getCheckCode4TplAuth(DuchampTemplate duchampTemplate) {
        // The method name isOnTrail is used as the template declares it.
        return duchampTemplate.isOnTrail() ? 0 : getCheckCodeWithHour();
    }

    private static int getCheckCodeWithHour() {
        return getCheckCode(getTodayHourNumber());
    }

    /**
     * Each character is parsed as one hexadecimal digit, so a non-hex character throws
     * NumberFormatException. The digit is multiplied by the weight at index mod 10, which uses
     * each weight once for a ten-character hour stamp. For example, "12" gives 1*7 + 2*9 = 25.
     */
    private static int getCheckCode(String string) {
        int sum = 0;
        int[] codeMap = new int[]{
                7,
                9,
                1,
                5,
                8,
                4,
                2,
                1,
                6,
                3
        };

        int len = string.length();
        for (int index = 0; index < len; index++) {
            int temp = Integer.parseInt(string.substring(index, index + 1), 16);
            sum += temp * codeMap[index % 10];
        }
        return sum;
    }

    static String getTplPathFromSessionIDInfo(DuchampSessionIDInfo sessionIDInfo) {
        // A null session gives an empty path rather than null.
        if (sessionIDInfo == null) {
            return StringUtils.EMPTY;
        }

        String tplPath = sessionIDInfo.getRealIOPath();

        // tplPath 为非绝对路径、非初始模版路径、非 reportlets 路径、非 FTP 本地路径、非定时调度路径时
        // 会自动拼接上 reportlets 路径
        if (!sessionIDInfo.isAbsolutePath() &&
                StringUtils.isNotEmpty(tplPath) &&
                !InitialTempTplHelper.isInitialTempPath(tplPath) &&
                !tplPath.startsWith("reportlets")
                && !FVSFileOperateWrapper4PreviewRead.startWithLocal4Ftp(tplPath)
                && !FVSFileOperateWrapper4PreviewRead.startWithSchedulePath(tplPath)) {
            // For example, a relative path "a/b.fvs" that matches none of the exclusions becomes
            // the reportlets-prefixed path. An empty path is returned unchanged because of the
            // isNotEmpty check.
            tplPath = StableUtils.pathJoin(new String[] {"reportlets", tplPath});
        }

        return tplPath;
    }

    public static Repository createRepo(HttpServletRequest httpServletRequest, DuchampSessionIDInfo sessionIDInfo) {
        // Returns null when either argument is null, so callers must handle a missing repository.
        if (httpServletRequest == null || sessionIDInfo == null) {
            return null;
        }

        return new RepositoryDeal(httpServletRequest, sessionIDInfo);
    }

    static void recordTemplateMissingFontCheck(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo, JSONObject result, long consume) {
        // Builds the template-level body from the template id and version, the check time as text
        // and the trigger type. Font and component lists are then added and the body is submitted
        // under "FR-F10023". Any exception is logged at debug level and swallowed, so a metric
        // failure never reaches the caller.
        try {
            JSONObject body = createMissingFontMetricBody(sessionIDInfo)
                    .put("visFontCheckTime", String.valueOf(consume))
                    .put("visTriggerType", getMissingFontTriggerType(req));
            appendTemplateMissingFontMetric(body, result);
            submitMissingFontFocusPoint(sessionIDInfo, "FR-F10023", body);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("[Metric] failed to submit fvs template missing font metric.", e);
        }
    }

    static void recordWidgetMissingFontCheck(DuchampSessionIDInfo sessionIDInfo, JSONObject result) {
        // Nothing is submitted when the deduplicated missing-font list is empty. A null result
        // yields an empty list and returns here.
        try {
            JSONArray missingFonts = collectWidgetMissingFonts(result);
            if (missingFonts.length() == 0) {
                return;
            }
            JSONObject body = createMissingFontMetricBody(sessionIDInfo)
                    .put("visMissingFontCount", missingFonts.length())
                    .put("visMissingFontList", missingFonts.toString())
                    .put("component_type_scope", getComponentTypeScope(result == null ? StringUtils.EMPTY : result.optString("widgetType")));
            submitMissingFontFocusPoint(sessionIDInfo, "FR-F10024", body);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("[Metric] failed to submit fvs widget missing font metric.", e);
        }
    }

    private static JSONObject createMissingFontMetricBody(DuchampSessionIDInfo sessionIDInfo) {
        // A null session or template gives an empty templateId. An empty version is replaced by a
        // fixed placeholder, so visVersion is never empty.
        DuchampTemplate template = sessionIDInfo == null ? null : sessionIDInfo.getForm();
        String visVersion = template == null ? StringUtils.EMPTY : template.getVisVersion();
        return JSONObject.create()
                .put("templateId", template == null ? StringUtils.EMPTY : template.getTemplateID())
                .put("visVersion", StringUtils.isEmpty(visVersion) ? "-999999" : visVersion);
    }

    /**
     * Reads result.items, where each item names one font and the stories and widgets using it.
     * Fonts are deduplicated in first-seen order, and widgets are merged by component key. For
     * example, items for fonts A and B that both list widget w1 give a font list [A,B] and a
     * single component whose missingFonts is [A,B].
     */
    private static void appendTemplateMissingFontMetric(JSONObject body, JSONObject result) {
        JSONArray fonts = JSONArray.create();
        Set<String> visitedFonts = new LinkedHashSet<>();
        Map<String, JSONObject> componentMap = new LinkedHashMap<>();
        JSONArray items = result == null ? null : result.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String font = item.optString("font");
            appendUnique(fonts, visitedFonts, font);
            collectTemplateMissingFontComponents(componentMap, item, font);
        }

        // Counts and lists are written as strings of JSON arrays, not as nested arrays.
        JSONArray componentList = JSONArray.create(componentMap.values());
        body.put("visMissingFontCount", fonts.length())
                .put("visMissingFontList", fonts.toString())
                .put("visComponentCount", componentList.length())
                .put("visComponentList", componentList.toString());
    }

    private static void appendUnique(JSONArray fonts, Set<String> visitedFonts, String font) {
        // Empty font names are skipped. Set.add returns false for a repeat, so only the first
        // occurrence reaches the array.
        if (StringUtils.isNotEmpty(font) && visitedFonts.add(font)) {
            fonts.add(font);
        }
    }

    private static JSONArray collectWidgetMissingFonts(JSONObject result) {
        JSONArray fonts = JSONArray.create();
        Set<String> visitedFonts = new LinkedHashSet<>();
        // A null result or an absent "missingFonts" key leaves the returned array empty.
        JSONArray missingFonts = result == null ? null : result.optJSONArray("missingFonts");
        for (int i = 0; missingFonts != null && i < missingFonts.length(); i++) {
            appendUnique(fonts, visitedFonts, missingFonts.optString(i));
        }
        return fonts;
    }

    /**
     * 收集模板级字体检测命中的组件。
     * <p>
     * 一个组件可能同时使用多个缺失字体，这里按组件唯一键去重，再把所有缺失字体合并到 missingFonts 中，
     * 避免同一个组件重复输出多条组件记录。
     */
    private static void collectTemplateMissingFontComponents(Map<String, JSONObject> componentMap, JSONObject item, String font) {
        JSONArray stories = item.optJSONArray("stories");
        for (int i = 0; stories != null && i < stories.length(); i++) {
            JSONObject story = stories.optJSONObject(i);
            String storyName = story.optString("storyName");
            JSONArray widgets = story.optJSONArray("widgets");
            for (int j = 0; widgets != null && j < widgets.length(); j++) {
                JSONObject widget = widgets.optJSONObject(j);
                String key = getComponentKey(storyName, widget);
                // The component record is copied only the first time its key is seen; later hits
                // for the same key only append another font.
                JSONObject metricComponent = componentMap.computeIfAbsent(key, ignored -> copyComponent(storyName, widget));
                metricComponent.getJSONArray("missingFonts").add(font);
            }
        }
    }

    /**
     * Gives each component a fresh, empty missingFonts array, which the caller fills.
     */
    private static JSONObject copyComponent(String storyName, JSONObject component) {
        return JSONObject.create()
                .put("storyName", storyName)
                .put("widgetId", component.optString("widgetId"))
                .put("widgetName", component.optString("widgetName"))
                .put("widgetType", component.optString("widgetType"))
                .put("missingFonts", JSONArray.create());
    }

    /**
     * 组件唯一检测键优先使用 widgetId，widgetId 为空时退化为故事名 + 组件名 + 组件类型。
     */
    private static String getComponentKey(String storyName, JSONObject component) {
        String widgetId = component.optString("widgetId");
        if (StringUtils.isNotEmpty(widgetId)) {
            return widgetId;
        }
        // For example, story "S" with widget name "w" and type "chart" but no widgetId gives the
        // key "S-w-chart".
        return storyName + "-" + component.optString("widgetName") + "-" + component.optString("widgetType");
    }

    private static String getMissingFontTriggerType(HttpServletRequest req) {
        String triggerType = WebUtils.getHTTPRequestParameter(req, "triggerType");
        return normalizeMissingFontTriggerType(triggerType);
    }

    static String normalizeMissingFontTriggerType(String triggerType) {
        // A null or empty trigger type becomes "inspect".
        return StringUtils.isEmpty(triggerType) ? "inspect" : triggerType;
    }

    private static String getComponentTypeScope(String widgetType) {
        // "workbook" is reported as "table"; any other type is passed through unchanged.
        return StringUtils.equals("workbook", widgetType) ? "table" : widgetType;
    }

    static JSONObject getMissingFontWidgetRequest(HttpServletRequest req) {
        // The request body parsed by Payload is the base object. For each key in
        // WIDGET_REQUEST_KEYS, a non-empty request parameter fills the key only when the body
        // lacks it.
        JSONObject request = new Payload(req).getJsonObject();
        for (String key : MissingFontConstants.WIDGET_REQUEST_KEYS) {
            putIfAbsent(request, key, WebUtils.getHTTPRequestParameter(req, key));
        }
        return request;
    }

    static Set<String> getMissingFontWidgetIds(HttpServletRequest req) {
        return parseMissingFontWidgetIds(WebUtils.getHTTPRequestParameter(req, "widgetIds"));
    }

    static Set<String> parseMissingFontWidgetIds(String widgetIds) {
        // Null input gives null, not an empty set, so callers can tell an absent parameter from an
        // empty list. Unparsable input also gives null after a debug log.
        if (widgetIds == null) {
            return null;
        }
        try {
            JSONArray widgetIdArray = new JSONArray(widgetIds);
            Set<String> result = new LinkedHashSet<>();
            // Empty ids are dropped and repeats collapse in order; for example, ["a","","a","b"]
            // gives {a, b}.
            for (int i = 0; i < widgetIdArray.length(); i++) {
                String widgetId = widgetIdArray.optString(i);
                if (StringUtils.isNotEmpty(widgetId)) {
                    result.add(widgetId);
                }
            }
            return result;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("parse missing font widget ids failed", e);
            return null;
        }
    }

    /**
     * payload 中已有的字段不会被表单参数里的同名字段覆盖。
     */
    private static void putIfAbsent(JSONObject request, String key, String value) {
        if (!request.has(key) && StringUtils.isNotEmpty(value)) {
            request.put(key, value);
        }
    }

    private static void submitMissingFontFocusPoint(DuchampSessionIDInfo sessionIDInfo, String id, JSONObject bodyJson) {
        // The focus point records the metric id and the session's relative path, or an empty path
        // without a session. User name and IP are set only when a web context exists. A null body
        // is sent as an empty JSON object.
        FocusPoint point = FocusPoint.create(id,
                sessionIDInfo == null ? StringUtils.EMPTY : sessionIDInfo.getRelativePath(), Original.PLUGIN);
        if (sessionIDInfo != null && sessionIDInfo.getWebContext() != null) {
            point.setUsername(sessionIDInfo.getWebContext().getUserName());
            point.setIp(sessionIDInfo.getWebContext().getAddress());
        }
        point.setBody(bodyJson == null ? JSONObject.create().toString() : bodyJson.toString());
        MetricRegistry.getMetric().submit(point);
    }

    static JSONArray getAllParametersNames(DuchampSessionIDInfo sessionIDInfo) {
        // Names are gathered in a fixed order: template parameters, then global parameters, then
        // each dataset's parameters. The LinkedHashSet keeps the first occurrence of each name in
        // that order.
        DuchampTemplate duchampTemplate = sessionIDInfo.getForm();
        Set<String> set = new LinkedHashSet<>(getParametersNames(duchampTemplate.getTemplateParameters()));
        Parameter[] glbParas = ParameterConfig.getInstance().getGlobalParameters();
        set.addAll(getParametersNames(glbParas));
        Calculator c = Calculator.createCalculator();
        // The template is set as the calculator's table data source so each dataset can resolve
        // its parameters against it. The calculator is released after the loop.
        c.setAttribute(TableDataSource.KEY, duchampTemplate);
        Iterator<String> nameIt = duchampTemplate.getTableDataNameIterator();
        while (nameIt.hasNext()) {
            TableData td = duchampTemplate.getTableData(nameIt.next());
            set.addAll(getParametersNames(td.getParameters(c)));
        }
        CalculatorGeneratorWrapper.releaseCal(c);
        return new JSONArray(set);
    }

    private static LinkedHashSet<String> getParametersNames(ParameterProvider[] parameters) {
        // A null array gives an empty set instead of null.
        return parameters == null ? new LinkedHashSet<String>() :
                Arrays.stream(parameters).map(Nameable::getName).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public static void closeWebSocket(String sessionID) {
        // The state hub table maps a session id to the websocket client id registered for it.
        StateHubService fvsWebsocketService = StateHubManager.applyForCleanableService("fvs_websocket_session_table");
        try {
            String clientID = (String) fvsWebsocketService.get(sessionID);
            // Returns without doing anything when the session has no recorded client.
            if(StringUtils.isEmpty(clientID)) {
                return;
            }
            StateHubService service = StateHubManager.applyForCleanableService("fvs_websocket_session_table");
            // The mapping is deleted before disconnecting, so it is gone even if the client lookup
            // below fails.
            service.delete(sessionID);

            WebSocketServerProvider webSocketServer = WebSocketServerFactory.getWebSocketServer(WebSocketEnv.getRunningPort());
            // The client id must be in UUID format; otherwise UUID.fromString throws, and the
            // catch block logs a warning. The lookup uses the "/fvs-data-push" namespace on the
            // server at the running websocket port.
            WebSocketClientProvider socketIOClient = webSocketServer.getSocketIOClient("/fvs-data-push", UUID.fromString(clientID));
            if(socketIOClient != null) {
                socketIOClient.disconnect();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    /**
     * A field collection with a fixed list of columns. allFields and getColumnFields return the
     * same list, so the fields used during dataset execution are the ones read afterwards.
     */
    private static class ColumnFieldCollection4Query extends AbstractColumnFieldCollection {

        public List<ColumnField> columnFields;

        public List<ColumnField> getColumnFields() {
            return columnFields;
        }

        public ColumnFieldCollection4Query(List<String> columnFieldNames) {
            this.columnFields = new ArrayList<>();
            // Keeps the order of the requested names, which sets the order of the inner arrays in
            // the result.
            for (String name : columnFieldNames) {
                columnFields.add(new ColumnField(name));
            }
        }

        @Override
        protected List<ColumnField> allFields() {
            return columnFields;
        }
    }

    public static boolean isFunctionPointSupport(String functionPointName) {
        LicenseOperate licenseOperate = LicenseOperate.getInstance();
        JSONObject jsonObject = licenseOperate.getFunctionPointsSupport();

        // A function point missing from the support map counts as supported; a listed one uses its
        // stored boolean.
        return jsonObject.has(functionPointName) ? jsonObject.getBoolean(functionPointName) : true;
    }

    public static void addFunctionPointErrorInfo(FunctionPoint functionPoint, JSONObject jsonObject) {
        // The exception is built only to read its error code and is never thrown. The response
        // carries that code and the function point marker.
        RegistEditionException registEditionException = new RegistEditionException(functionPoint);
        jsonObject.put("errorCode", registEditionException.errorCode());
        jsonObject.put("functionPointMarker", functionPoint.getMarker());
    }

    public static void addFunctionPointErrorInfo(FunctionPoint functionPoint, HttpServletResponse res) throws Exception {
        JSONObject jsonObject = new JSONObject();
        addFunctionPointErrorInfo(functionPoint, jsonObject);
        // Writes the error info straight to the response as JSON.
        WebUtils.printAsJSON(res, jsonObject);
    }

    public static void checkEntryAuthority(HttpServletRequest req) throws Exception {
        // When an authority entry with the entryId parameter exists, the current user must hold
        // view authority on it. Otherwise a NoPrivilegeException with a localized message is
        // thrown.
        String entryId = WebUtils.getHTTPRequestParameter(req, "entryId");
        Authority entry = (Authority)PlatformScaffoldConfiguration.getPlatformScaffoldDBProvider()
                .getAuthorityContextProvider().getAuthorityController().getById(entryId);
        if (entry == null) {
            return;
        }
        String currentUserId = UserService.getInstance().getCurrentUserId(req);
        if (!hasEntityAuthority(currentUserId, entryId, ViewAuthorityType.TYPE)) {
            throw new NoPrivilegeException(InterProviderFactory.getProvider().getLocText("Fine-Dec_No_Privilege_Access_Page"));
        }
    }

    private static boolean hasEntityAuthority(String currentUserId, String entryId, AuthorityType authorityType) throws Exception {
        // The check goes through the entry controller obtained for this user, with the authority
        // type given by the caller.
        return PlatformScaffoldConfiguration.getControllerFactoryProvider().getEntryController(currentUserId)
                .doesUserHasEntityAuth(currentUserId, entryId, authorityType);
    }
}
