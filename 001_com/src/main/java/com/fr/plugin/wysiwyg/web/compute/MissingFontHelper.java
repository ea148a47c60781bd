/*
 * Detects fonts that a template's report blocks and charts use but the current environment lacks,
 * and reports them in three shapes: one widget, the whole template grouped by font and story, or
 * an array attached to a workbook compute result. Each widget is first normalized to "workbook" or
 * "chart", its fonts are gathered from the element case editor or chart collection, and the names
 * are checked through FontHelper.checkFont. For the template report, a font-to-components map is
 * built during traversal and then grouped by story name. The public entry points catch exceptions,
 * log them at debug level and return an empty result of the same shape.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.general.FRFont;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.stable.StringUtils;
import com.fr.util.FontHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 缺失字体检测辅助类
 * <p>
 * 根据计算属性中的 missingFontCheck payload 标识，收集模板、组件中使用但当前环境缺失的字体信息。
 */
public class MissingFontHelper {
    /**
     * Only static helpers are offered, so instances are not created.
     */
    private MissingFontHelper() {}

    /**
     * 根据已使用字体计算缺失字体名称。
     *
     * @param usedFonts 任务或模板结构中收集到的字体集合
     * @return 缺失字体名称数组；检测异常时返回空数组。
     */
    public static JSONArray checkMissingFonts(Collection<FRFont> usedFonts) {
        // Null or empty input returns an empty array without calling FontHelper.
        if (usedFonts == null || usedFonts.isEmpty()) {
            return JSONArray.create();
        }
        try {
            // The fonts are copied into a list for FontHelper.checkFont and its result is wrapped
            // as a JSON array of names; any exception falls through to the empty array below.
            return new JSONArray(FontHelper.checkFont(new ArrayList<>(usedFonts)));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("check missing fonts failed", e);
        }
        return JSONArray.create();
    }

    /**
     * A null id filter means every widget in the template is checked.
     */
    public static JSONObject checkTemplateMissingFonts(DuchampSessionIDInfo sessionIDInfo) {
        return checkTemplateMissingFonts(sessionIDInfo, null);
    }

    /**
     * Any failure is logged and replaced with {missingFontCount: 0, items: []}, so callers always
     * get the same keys.
     */
    public static JSONObject checkTemplateMissingFonts(DuchampSessionIDInfo sessionIDInfo, Set<String> widgetIds) {
        try {
            return doCheckTemplateMissingFonts(sessionIDInfo, widgetIds);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("check template missing fonts failed", e);
            return emptyTemplateMissingFontResult();
        }
    }

    /**
     * The fallback on failure echoes the request's widgetId and widgetType with an empty
     * missingFonts array.
     */
    public static JSONObject checkWidgetMissingFonts(DuchampSessionIDInfo sessionIDInfo, JSONObject widgetJO) {
        try {
            return doCheckWidgetMissingFonts(sessionIDInfo, widgetJO);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("check widget missing fonts failed", e);
            return emptyWidgetMissingFontResult(widgetJO);
        }
    }

    /**
     * Returns null when the check was not requested for this compute, and an empty array when it
     * ran and found nothing or failed.
     */
    public static JSONArray collectElementCaseMissingFonts(ExecuteContext context, DuchampElementCaseWidget duchampElementCaseWidget) {
        if (!shouldAppendMissingFonts(context)) {
            return null;
        }
        try {
            return collectElementCaseMissingFonts(duchampElementCaseWidget);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("collect compute missing fonts failed, computeKey: {}",
                    context == null ? "" : context.getComputeKey(), e);
            return JSONArray.create();
        }
    }

    /**
     * 判断前端是否请求返回缺失字体信息。
     */
    public static boolean isMissingFontCheckEnabled(JSONObject computeAttributeJO) {
        // For example {"payload":{"missingFontCheck":true}} gives true; a null object, a missing
        // payload or a missing flag all give false.
        JSONObject payload = computeAttributeJO == null ? null : computeAttributeJO.optJSONObject("payload");
        return payload != null && payload.optBoolean("missingFontCheck", false);
    }

    /**
     * All conditions must hold: a non-precompute context, compute type "workbook", web edit mode
     * for the session, and the payload flag.
     */
    private static boolean shouldAppendMissingFonts(ExecuteContext context) {
        if (context == null || context.isPrecompute()) {
            return false;
        }
        JSONObject computeAttributeJO = context.getComputeAttributeJO();
        // A null attribute object becomes "", so the workbook comparison fails instead of
        // throwing.
        String type = computeAttributeJO == null ? "" : computeAttributeJO.optString("type");
        if (!StringUtils.equals("workbook", type)) {
            return false;
        }
        DuchampSessionIDInfo sessionIDInfo = context.getSessionIDInfo();
        String sessionID = sessionIDInfo == null ? "" : sessionIDInfo.getSessionID();
        return TemplateVisitModeUtils.isEditMode4WebModule(sessionID) && isMissingFontCheckEnabled(computeAttributeJO);
    }

    private static JSONObject doCheckTemplateMissingFonts(DuchampSessionIDInfo sessionIDInfo, Set<String> widgetIds) {
        if (sessionIDInfo == null || sessionIDInfo.getForm() == null) {
            return emptyTemplateMissingFontResult();
        }

        DuchampTemplate duchampTemplate = sessionIDInfo.getForm();
        // Insertion order keeps fonts in the order they are first met during traversal, which
        // fixes the order of "items" in the result.
        Map<String, JSONArray> fontComponents = new LinkedHashMap<>();
        Set<String> visitedWidgetIds = new HashSet<>();
        DuchampTemplateHelper.traversalTemplateJSONWidget(duchampTemplate, widget -> {
            String widgetId = widget.getWidgetID();
            // widgetIds 为 null 时检查全部组件，否则只检查其中的组件；同一组件只检查一次。
            if (StringUtils.isEmpty(widgetId) || (widgetIds != null && !widgetIds.contains(widgetId))
                    || !visitedWidgetIds.add(widgetId)) {
                return;
            }
            // Widgets that are neither element cases nor charts normalize to an empty type and are
            // skipped.
            String widgetType = normalizeWidgetType(widget.getXType(), widget);
            if (StringUtils.isEmpty(widgetType)) {
                return;
            }
            // An empty chart type is passed, so charts fall back to the widget's own xtype.
            JSONArray missingFonts = collectWidgetMissingFonts(duchampTemplate, widget, widgetId, widgetType, StringUtils.EMPTY);
            // When no fonts are missing, the component info is built but appendFontComponents adds
            // nothing.
            appendFontComponents(fontComponents, missingFonts, buildComponentInfo(duchampTemplate, widget, widgetType));
        });
        return buildTemplateMissingFontResult(fontComponents);
    }

    private static JSONObject doCheckWidgetMissingFonts(DuchampSessionIDInfo sessionIDInfo, JSONObject widgetJO) {
        String widgetId = getWidgetId(widgetJO);
        if (sessionIDInfo == null || sessionIDInfo.getForm() == null || StringUtils.isEmpty(widgetId)) {
            return emptyWidgetMissingFontResult(widgetJO);
        }
        DuchampTemplate duchampTemplate = sessionIDInfo.getForm();
        // The widget may be null when the id is not found; its type then comes only from the
        // request and its name is empty.
        JSONWidget widget = DuchampTemplateHelper.findJSONWidgetByID(duchampTemplate, widgetId);
        // A widgetType sent in the request takes precedence over the widget's xtype.
        String widgetType = normalizeWidgetType(widgetJO == null ? StringUtils.EMPTY : widgetJO.optString("widgetType"), widget);
        String chartType = widgetJO == null ? StringUtils.EMPTY : widgetJO.optString("chartType");
        JSONArray missingFonts = StringUtils.isEmpty(widgetType)
                ? JSONArray.create()
                : collectWidgetMissingFonts(duchampTemplate, widget, widgetId, widgetType, chartType);
        return JSONObject.create()
                .put("widgetId", widgetId)
                .put("widgetName", widget == null ? "" : widget.getWidgetName())
                .put("widgetType", widgetType)
                .put("missingFonts", missingFonts);
    }

    /**
     * Dispatches on the normalized type; any other type yields an empty array.
     */
    private static JSONArray collectWidgetMissingFonts(DuchampTemplate duchampTemplate, JSONWidget widget, String widgetId, String widgetType, String chartType) {
        if (StringUtils.equals("workbook", widgetType)) {
            return collectWorkbookMissingFonts(duchampTemplate, widgetId);
        }
        if (StringUtils.equals("chart", widgetType)) {
            // A chart type from the request wins; otherwise the widget's xtype is used when a
            // widget is present.
            if (StringUtils.isEmpty(chartType) && widget != null) {
                chartType = widget.getXType();
            }
            return collectChartMissingFonts(duchampTemplate, widgetId, chartType);
        }
        return JSONArray.create();
    }

    private static JSONArray collectWorkbookMissingFonts(DuchampTemplate duchampTemplate, String widgetId) {
        if (duchampTemplate == null || StringUtils.isEmpty(widgetId)) {
            return JSONArray.create();
        }
        // getECWidget is called only when getECWidgetWithoutCheckReread returns null.
        DuchampElementCaseWidget duchampElementCaseWidget = duchampTemplate.getECWidgetWithoutCheckReread(widgetId);
        if (duchampElementCaseWidget == null) {
            duchampElementCaseWidget = duchampTemplate.getECWidget(widgetId);
        }
        return collectElementCaseMissingFonts(duchampElementCaseWidget);
    }

    private static JSONArray collectChartMissingFonts(DuchampTemplate duchampTemplate, String widgetId, String chartType) {
        if (duchampTemplate == null || StringUtils.isEmpty(widgetId)) {
            return JSONArray.create();
        }
        DuchampChartCollection duchampChartCollection = duchampTemplate.getChartWidget(widgetId);
        // When getChartWidget finds nothing, a collection is requested by id and chart type, but
        // only if the id names a widget in the template.
        if (duchampChartCollection == null && DuchampTemplateHelper.findJSONWidgetByID(duchampTemplate, widgetId) != null) {
            duchampChartCollection = duchampTemplate.getDuchampChartCollectionByID(widgetId, chartType, null, false);
        }
        return duchampChartCollection == null || duchampChartCollection.getChartCollection() == null
                ? JSONArray.create()
                : checkMissingFonts(duchampChartCollection.getChartCollection().getUsedFonts(0));
    }

    /**
     * Turns one component's missing-font list into entries of the font-to-components map.
     * componentFonts drops repeated names, so ["A","B","A"] adds the component once under A and
     * once under B; empty names are ignored. Each entry gets its own copy of componentInfo, so no
     * object is shared between font arrays.
     */
    private static void appendFontComponents(Map<String, JSONArray> fontComponents, JSONArray missingFonts, JSONObject componentInfo) {
        Set<String> componentFonts = new LinkedHashSet<>();
        for (int i = 0; missingFonts != null && i < missingFonts.length(); i++) {
            String font = missingFonts.optString(i);
            if (StringUtils.isNotEmpty(font) && componentFonts.add(font)) {
                fontComponents.computeIfAbsent(font, key -> JSONArray.create()).add(componentInfo.copy());
            }
        }
    }

    /**
     * missingFontCount is the number of distinct fonts, not of components; two fonts used by five
     * widgets give 2.
     */
    private static JSONObject buildTemplateMissingFontResult(Map<String, JSONArray> fontComponents) {
        JSONArray items = JSONArray.create();
        for (Map.Entry<String, JSONArray> entry : fontComponents.entrySet()) {
            items.add(JSONObject.create()
                    .put("font", entry.getKey())
                    .put("stories", groupComponentsByStoryName(entry.getValue())));
        }
        return JSONObject.create()
                .put("missingFontCount", fontComponents.size())
                .put("items", items);
    }

    /**
     * Within one font, components are grouped by story name in first-seen order; components with
     * no story share the key "". Components in stories S1, S2, S1 yield [{S1 with two widgets},
     * {S2 with one widget}]. Each widget entry keeps only id, name and type.
     */
    private static JSONArray groupComponentsByStoryName(JSONArray components) {
        Map<String, JSONArray> storyWidgets = new LinkedHashMap<>();
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject component = components.optJSONObject(i);
            String storyName = component.optString("storyName");
            storyWidgets.computeIfAbsent(storyName, key -> JSONArray.create())
                    .add(JSONObject.create()
                            .put("widgetId", component.optString("widgetId"))
                            .put("widgetName", component.optString("widgetName"))
                            .put("widgetType", component.optString("widgetType")));
        }
        JSONArray result = JSONArray.create();
        for (Map.Entry<String, JSONArray> entry : storyWidgets.entrySet()) {
            result.add(JSONObject.create()
                    .put("storyName", entry.getKey())
                    .put("widgets", entry.getValue()));
        }
        return result;
    }

    private static JSONObject buildComponentInfo(DuchampTemplate duchampTemplate, JSONWidget widget, String widgetType) {
        // With no widget, ALL_STORY is used as the index; any index outside the story range gives
        // an empty story name.
        int storyIndex = widget == null
                ? DuchampTemplateHelper.ALL_STORY
                : DuchampTemplateHelper.findStoryIndexByID(duchampTemplate, widget.getWidgetID());
        return JSONObject.create()
                .put("storyName", getStoryName(duchampTemplate, storyIndex))
                .put("widgetId", widget == null ? "" : widget.getWidgetID())
                .put("widgetName", widget == null ? "" : widget.getWidgetName())
                .put("widgetType", widgetType);
    }

    private static String getStoryName(DuchampTemplate duchampTemplate, int storyIndex) {
        // The name is empty unless the index lies in 0 to storyCount-1.
        if (duchampTemplate == null || storyIndex < 0 || storyIndex >= duchampTemplate.getStoreWidget().getStoryCount()) {
            return StringUtils.EMPTY;
        }
        return duchampTemplate.getStoreWidget().getStory(storyIndex).getWidgetName();
    }

    /**
     * Maps a raw type to "workbook", "chart" or "". The workbook test runs first, so a type
     * matching both is treated as a workbook.
     */
    private static String normalizeWidgetType(String widgetType, JSONWidget widget) {
        String type = getWidgetType(widgetType, widget);
        if (isWorkbookType(type)) {
            return "workbook";
        }
        if (isChartType(type)) {
            return "chart";
        }
        return StringUtils.EMPTY;
    }

    /**
     * An explicit type wins; otherwise the widget's xtype is used, or "" when there is no widget.
     */
    private static String getWidgetType(String widgetType, JSONWidget widget) {
        if (StringUtils.isNotEmpty(widgetType)) {
            return widgetType;
        }
        return widget == null ? StringUtils.EMPTY : widget.getXType();
    }

    private static boolean isWorkbookType(String type) {
        if (StringUtils.equals("workbook", type)) {
            return true;
        }
        // Empty types return early, so they never reach WidgetType.isCpt.
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        return WidgetType.isCpt(type);
    }

    private static boolean isChartType(String type) {
        if (StringUtils.equals("chart", type)) {
            return true;
        }
        if (StringUtils.isEmpty(type)) {
            return false;
        }
        // Any type that WidgetType.parse maps to ANY_CHART counts as a chart.
        return WidgetType.parse(type) == WidgetType.ANY_CHART;
    }

    /**
     * Same keys as buildTemplateMissingFontResult, with zero fonts.
     */
    private static JSONObject emptyTemplateMissingFontResult() {
        return JSONObject.create()
                .put("missingFontCount", 0)
                .put("items", JSONArray.create());
    }

    /**
     * No widget lookup result is used here, so widgetName is always empty.
     */
    private static JSONObject emptyWidgetMissingFontResult(JSONObject widgetJO) {
        return JSONObject.create()
                .put("widgetId", getWidgetId(widgetJO))
                .put("widgetName", StringUtils.EMPTY)
                .put("widgetType", widgetJO == null ? StringUtils.EMPTY : widgetJO.optString("widgetType"))
                .put("missingFonts", JSONArray.create());
    }

    private static String getWidgetId(JSONObject widgetJO) {
        if (widgetJO == null) {
            return StringUtils.EMPTY;
        }
        return widgetJO.optString("widgetId");
    }

    /**
     * Fonts are gathered from the element case editor into an insertion-ordered set, so duplicates
     * are checked once. A missing widget or editor gives an empty array.
     */
    private static JSONArray collectElementCaseMissingFonts(DuchampElementCaseWidget duchampElementCaseWidget) {
        if (duchampElementCaseWidget == null || duchampElementCaseWidget.getEditor() == null) {
            return JSONArray.create();
        }
        Set<FRFont> fonts = new LinkedHashSet<>();
        DuchampTemplateHelper.collectFRFont(duchampElementCaseWidget.getEditor(), fonts);
        return checkMissingFonts(fonts);
    }
}
