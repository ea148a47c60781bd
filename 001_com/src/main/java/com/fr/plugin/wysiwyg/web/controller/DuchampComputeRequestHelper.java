/*
 * Turns dashboard data-fetch requests into computed results. Request parameters are read from
 * "params" or "parameters", stripped of built-in session-filter names and normalised. Compute
 * configs are then resolved by id against the session's template, or built on the fly for
 * parameter and watermark ids. computeAttributes wraps each config as a task keyed by its "key"
 * and hands the tasks to ComputeHelper.parallelCompute; each task sets the edit flag and session
 * on its worker thread and clears them afterwards. Results and per-key timings are merged into one
 * JSON object, streamed or plain according to a mode read once up front. Other helpers find
 * data-set dependencies, count shared data sets for caching, register data-push monitors and build
 * Calculators for the session's template.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.SynchronizedLiveDataModelUtils;
import com.fr.base.TableData;
import com.fr.base.TableDataNameSpace;
import com.fr.data.TableDataSource;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.escapesql.local.EscapeSqlLocalHelper;
import com.fr.file.TableDataConfig;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.global.memory.control.render.RenderMemoryScopeManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.match.WholeMatcher;
import com.fr.measure.metric.DBMetric;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.wysiwyg.DuchampParametersHelper;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.cache.DuchampDataSourcePoolProcessor;
import com.fr.plugin.wysiwyg.web.component.result.stream.JSONObject4Stream;
import com.fr.plugin.wysiwyg.web.component.result.stream.StreamJsonContext;
import com.fr.plugin.wysiwyg.web.component.result.stream.StreamJsonResultHelper;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.ComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.ComputeAttributeDsParser;
import com.fr.plugin.wysiwyg.web.compute.ComputeAttributeExecutor;
import com.fr.plugin.wysiwyg.web.compute.ComputeAttributeFontParser;
import com.fr.plugin.wysiwyg.web.compute.ComputeHelper;
import com.fr.plugin.wysiwyg.web.compute.ComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.ExecuteContext;
import com.fr.plugin.wysiwyg.web.compute.TaskThrowException;
import com.fr.plugin.wysiwyg.web.compute.sort.AbstractSorter;
import com.fr.plugin.wysiwyg.web.compute.sort.SortType;
import com.fr.plugin.wysiwyg.web.controller.exception.DuchampExceptionHandler;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.plugin.wysiwyg.web.datapush.calattr.CalAttrMonitor;
import com.fr.script.Calculator;
import com.fr.stable.BaseSessionFilterParameterManager;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.session.SessionLocalManager;
import com.fr.web.utils.WebUtils;
import com.lorbenex.resource.center.version.EnvVersion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 仪表板取数公式请求参数处理类
 *
 */
public class DuchampComputeRequestHelper {
    /**
     * isParallelPluginSatisfied compares the parallel loader plugin's version against this value,
     * and SQL deduplication is allowed only when the running plugin's version is strictly greater.
     */
    private static final String PLUGIN_PARALLEL_LOAD_FORBIT_FVS_VERSION = "4.32";

    /**
     * Type marker of a placeholder config that is used when an id resolves to nothing;
     * computeSingleComputeAttribute detects it and throws, so the failure is reported under that
     * key instead of the key silently vanishing from the result.
     */
    private static final String NOT_FOUND_COMPUTE_ATTRIBUTE_TYPE = "NOT_FOUND_COMPUTE_ATTRIBUTE_TYPE";
    /**
     * Key of the placeholder field whose text becomes the exception message.
     */
    private static final String NOT_FOUND_COMPUTE_ATTRIBUTE_INFO = "info";

    /*-----------------------------------------------请求参数处理---------------------------------------------------------*/

    /**
     * 从request中拿 parameter
     *
     * @param httpServletRequest HttpServletRequest
     * @return 参数
     */
    public static Map<String, Object> getParametersFromReq(HttpServletRequest httpServletRequest) {
        // "params" takes priority; "parameters" is consulted only when "params" is null or empty.
        String stringParams = WebUtils.getHTTPRequestParameter(httpServletRequest, "params");
        if (StringUtils.isEmpty(stringParams)) {
            stringParams = WebUtils.getHTTPRequestParameter(httpServletRequest, "parameters");
        }
        // With no parameter string at all the caller gets an empty, mutable map rather than null.
        if (stringParams != null) {
            JSONObject params = new JSONObject(GeneralUtils.jsonString2Map(stringParams));
            return processParamsFromReqParams(params);
        }
        return new HashMap<>();
    }

    /**
     * A null params object yields an empty map, and the result is always a fresh HashMap so
     * callers may add entries to it.
     */
    public static Map<String, Object> processParamsFromReqParams(JSONObject params) {
        Map<String, Object> resultMap = new HashMap<>();
        if (params != null) {
            processParamsFromReqParams(params, resultMap);
        }
        return resultMap;
    }

    /**
     * Filtering runs first so built-in names never reach the later steps. Empty strings also go
     * into resultMap under their URL-encoded key, so a key "a b" with value "" ends up as both
     * "a+b" and "a b". Date objects are replaced in place, and the final putAll lets the converted
     * values win.
     */
    public static void processParamsFromReqParams(JSONObject params, Map<String, Object> resultMap) {
        if (params != null) {
            Map<String, Object> parametersMapFromReq = GeneralUtils.jsonObject2CalculateMap(params);
            // 过滤掉内置的参数
            filterInnerAuthParam(parametersMapFromReq);
            // The loop only replaces values of existing keys, which does not change the key set
            // being iterated.
            for (String key : parametersMapFromReq.keySet()) {
                Object value = parametersMapFromReq.get(key);
                // 空字符串参数额外以URL编码后的键存放
                processEmptyParaValue(value, resultMap, key);
                // 时间控件的值解析为Date
                processDate(value, parametersMapFromReq, key);
            }
            // For keys that need no encoding, such as "area", the encoded key equals the original
            // and both carry the same empty string, so nothing is duplicated.
            resultMap.putAll(parametersMapFromReq);
        }
    }

    /**
     * Only JSONObject values are touched. An object that yields a positive timestamp becomes a
     * Date; any other object is kept unchanged, but its raw value text is still passed through the
     * SQL escape check.
     */
    private static void processDate(Object value, Map<String, Object> parametersMap, String key) {
        if (value instanceof JSONObject) {
            Date date = processDate((JSONObject) value);
            if (date != null) {
                parametersMap.put(key, date);
            } else {
                // 非有效日期值做SQL禁用词检查
                checkSqlForbidWord((JSONObject) value);
            }
        }
    }

    /**
     * Accepts the shape {"type":"date","value":ms} or the legacy shape {"__time__":ms}. For
     * example, {"type":"date","value":86400000} gives a Date one day after the epoch. Objects of
     * any other shape leave timeStamp at 0 and produce null.
     */
    public static Date processDate(JSONObject jsonObject) {
        long timeStamp = 0;
        if (ComparatorUtils.equals(jsonObject.optString("type"), "date")) {
            timeStamp = jsonObject.optLong("value");
        } else if (jsonObject.has("__time__")) {
            //老格式
            timeStamp = jsonObject.optLong("__time__");
        }
        return processDate(timeStamp);
    }

    /**
     * Zero or negative counts as "not a date", so a timestamp of exactly the epoch is never
     * returned as a Date.
     */
    public static Date processDate(long timeStamp) {
        return timeStamp > 0 ? new Date(timeStamp) : null;
    }

    // 过滤掉内置的参数
    public static void filterInnerAuthParam(Map<String, Object> parametersMap) {
        // The names to drop come from the session-filter parameter manager, and are matched
        // case-insensitively by filterInnerParam.
        String[] extendParameterFilters = BaseSessionFilterParameterManager.getFilterParameters();
        filterInnerParam(parametersMap, extendParameterFilters);
    }

    public static void filterInnerParam(Map<String, ?> parametersMap, String... filterParamNames) {
        filterInnerParam(parametersMap, Arrays.asList(filterParamNames));
    }

    public static void filterInnerParam(@NotNull Map<String, ?> parametersMap, @NotNull List<String> filterParamNames) {
        // Each key is compared against every filter name ignoring case, so a filter name "abc"
        // removes both "ABC" and "Abc". The map is modified in place.
        parametersMap.entrySet().removeIf(entry ->
                filterParamNames.stream().anyMatch(s -> StringUtils.equalsIgnoreCase(s, entry.getKey())));
    }

    private static void processEmptyParaValue(Object value, Map<String, Object> parameterMap, String key) {
        // Only an exact empty String qualifies; null values, whitespace and non-String values are
        // ignored.
        if (value instanceof String && value.toString().isEmpty()) {
            try {
                parameterMap.put(URLEncoder.encode(key, "UTF-8"), value);
            } catch (UnsupportedEncodingException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Reads the same two shapes as processDate, but takes the value as text so non-numeric content
     * also reaches the escape check. An object in neither shape is not checked.
     */
    private static void checkSqlForbidWord(JSONObject value) {
        if (ComparatorUtils.equals(value.optString("type"), "date")) {
            checkSqlForbidWord(value.optString("value"));
        } else if (value.has("__time__")) {
            //老格式
            checkSqlForbidWord(value.optString("__time__"));
        }
    }

    private static void checkSqlForbidWord(String timeStamp) {
        // The text is wrapped in a nameless Parameter because the escape helper works on Parameter
        // arrays.
        EscapeSqlLocalHelper.getInstance().processEscape(new Parameter[]{new Parameter("", timeStamp)});
    }

    /**
     * Returns the best score over the given column texts, e.g. column scores 0.2 and 0.7 give 0.7.
     * The start value is 0, so a row with no matching column scores 0 and is dropped later. The
     * one-element array lets the lambda update the running maximum.
     */
    private static double matchScore(String filter, List<String> texts) {
        WholeMatcher matcher = new WholeMatcher();
        double[] result = new double[]{0.0};
        texts.forEach(text -> {
            double score = matcher.scoreMatch(text, filter);
            if (result[0] < score) {
                result[0] = score;
            }
        });
        return result[0];
    }

    /**
     * matchScores and texts are index-aligned, and texts must be at least as long as matchScores.
     * For example, scores [0.5, 0, 0.9] over texts [a, b, c] give [c, a]. List.sort is stable, so
     * rows with equal scores keep their original order.
     */
    public static List<Object> filterAndSortWithScore(List<Double> matchScores, List<Object> texts) {
        List<KV> resultTexts = new ArrayList<>();
        int size = matchScores.size();
        for (int i = 0; i < size; i++) {
            double score = matchScores.get(i);
            // 只添加相关的到结果集,不需要的都过滤掉
            if (score > 0) {
                resultTexts.add(new KV(texts.get(i), score));
            }
        }
        // 按照分数进行排序
        resultTexts.sort((o1, o2) -> Double.compare(o2.score, o1.score));

        return resultTexts.stream().map(KV::getText).collect(Collectors.toList());
    }

    public static Map<String, Object> convert2Map(ParameterProvider[] parameters) {
        return convert2Map(parameters, true);
    }

    /**
     * A null array gives an empty map. LinkedHashMap keeps declaration order. When upper-casing
     * makes names collide, such as "id" and "ID", the later value wins under "ID".
     */
    static Map<String, Object> convert2Map(ParameterProvider[] parameters, boolean toUpperCase) {
        if (parameters == null) {
            parameters = new Parameter[0];
        }
        Map<String, Object> tplParams = new LinkedHashMap<>();
        for (ParameterProvider parameter : parameters) {
            tplParams.put(toUpperCase ? parameter.getName().toUpperCase() : parameter.getName(), parameter.getValue());
        }
        return tplParams;
    }


    public static Set<String> parseCacheDSNamesFromReq(HttpServletRequest req) {
        // "cacheKeys" is expected to be a JSON array of data-set names; malformed input is logged
        // and yields an empty set instead of an exception.
        String cacheDSNames = WebUtils.getHTTPRequestParameter(req, "cacheKeys");
        try {
            if (StringUtils.isNotEmpty(cacheDSNames)) {
                JSONArray cacheDSNamesArray = new JSONArray(cacheDSNames);
                return new HashSet<>(cacheDSNamesArray.getList());
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new HashSet<>();
    }

    /**
     * 收集全部取数函数参数
     *
     * @param req 请求
     * @return 参数
     */
    public static Map<String, Object> collectAllComputeAttributesParams(HttpServletRequest req) {
        // Parameters of all configs go into one flat map, so when two configs share a parameter
        // name the later config's value wins.
        Map<String, Object> allParametersMap = new HashMap<>();
        String configsStr = WebUtils.getHTTPRequestParameter(req, "configs");
        JSONArray computeAttributes = new JSONArray(configsStr);
        for (int i = 0, length = computeAttributes.length(); i < length; i++) {
            JSONObject computeAttribute = computeAttributes.getJSONObject(i);
            Map<String, Object> parameterMap = getParametersFromComputeJO(computeAttribute);
            allParametersMap.putAll(parameterMap);
        }
        return allParametersMap;
    }

    /**
     * A data set is returned when more than one compute entry uses it across all the given
     * objects, or when it is already in cachedNames and used at least once. Example: A used twice
     * is returned, B used once but cached is returned, C used once and not cached is skipped.
     * Cached names that no compute uses are not returned.
     */
    public static Set<String> parseCacheDSNames(DuchampSessionIDInfo sessionIDInfo, Set<String> cachedNames, JSONObject... computesSet) {
        DuchampTemplate template = sessionIDInfo.getForm();
        Map<String, DBTableData> templateTableData = getAllEditingDataSet(template);
        Map<String, Integer> dsNameCount = new HashMap<>();
        for (JSONObject computes : computesSet) {
            collectDSNamesFromComputes(computes, templateTableData, template, dsNameCount);
        }
        Set<String> duplicateDSNames = new HashSet<>();
        for (Map.Entry<String, Integer> entry : dsNameCount.entrySet()) {
            // 被多个组件共用或者已经被缓存的数据集
            if (entry.getValue() <= 1 && !cachedNames.contains(entry.getKey())) {
                continue;
            }
            duplicateDSNames.add(entry.getKey());
        }
        return duplicateDSNames;
    }

    /**
     * With no prior cache, only data sets shared by several compute entries are returned.
     */
    public static Set<String> parseCacheDSNames(DuchampSessionIDInfo sessionIDInfo, JSONObject... computesSet) {
        return parseCacheDSNames(sessionIDInfo, new HashSet<>(), computesSet);
    }


    /**
     * 从计算组件中收集数据集名称，并统计每个数据集名称被使用的次数
     */
    private static void collectDSNamesFromComputes(JSONObject computes, Map<String, DBTableData> templateTableData, DuchampTemplate template, Map<String, Integer> dsNameCount) {
        // parseDSName returns a set, so each compute entry adds at most one to a data set's count
        // even if it references that data set several times. Entry values that are not JSON
        // objects are skipped.
        if (computes == null) {
            return;
        }

        computes.forEach(entry -> {
            Object computeValue = entry.getValue();
            if (!(computeValue instanceof JSONObject)) {
                return;
            }
            JSONObject compute = (JSONObject) computeValue;
            Set<String> dsNames = DBMonitorInfoParseUtils.parseDSName(templateTableData, compute, template);
            for (String dsName : dsNames) {
                dsNameCount.put(dsName, dsNameCount.getOrDefault(dsName, 0) + 1);
            }
        });
    }

    /**
     * Pairs a cell value with its match score so whole rows can be sorted by score.
     */
    private static class KV {

        Object text;

        double score;

        public Object getText() {
            return text;
        }

        public KV(Object text, double score) {
            this.text = text;
            this.score = score;
        }
    }

    /**
     * result is column-major, result[column][row]. For each row the texts of the selected columns
     * are gathered and scored, giving one score per row in row order.
     */
    private static List<Double> getMatchScoreOfRows(JSONArray result, int rowNumber,
                                                    String filterContent, JSONArray filterColumnIndexes) {
        List<Double> matchScores = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < rowNumber; rowIndex++) {
            List<String> texts = new ArrayList<>();
            for (int n = 0, length = filterColumnIndexes.size(); n < length; n++) {
                int columnIndex = filterColumnIndexes.getInt(n);
                texts.add(result.getJSONArray(columnIndex).getString(rowIndex));
            }
            matchScores.add(rowIndex, matchScore(filterContent, texts));
        }
        return matchScores;
    }

    /**
     * The row count is taken from the first column; the other columns are assumed to be the same
     * length.
     */
    private static int getRowNumber(JSONArray result) {
        int rowNumber = 0;
        if (result.get(0) != null) {
            rowNumber = result.getJSONArray(0).size();
        }
        return rowNumber;
    }

    /**
     * "content" is required. A missing or empty "indexes" means every column is searched; e.g.
     * three columns give [0, 1, 2].
     */
    private static void filterResult(JSONObject filter, JSONArray result) {
        String filterContent = filter.getString("content");
        JSONArray filterColumnIndexes = filter.optJSONArray("indexes");

        // filterColumnIndexes为空 处理为全部字段索引[0, 1, 2...]
        if (filterColumnIndexes == null || filterColumnIndexes.length() == 0) {
            filterColumnIndexes = new JSONArray();
            for (int i = 0, length = result.size(); i < length; i++) {
                filterColumnIndexes.put(i);
            }
        }

        // Empty content leaves the result untouched.
        if (StringUtils.isNotEmpty(filterContent)) {
            int rowNumber = getRowNumber(result);
            if (rowNumber > 0) {
                List<Double> matchScoreOfRows = getMatchScoreOfRows(result, rowNumber, filterContent, filterColumnIndexes);
                for (int m = 0, length = result.size(); m < length; m++) {
                    // Every column is rebuilt with the same per-row scores, so rows stay aligned
                    // across columns after dropping and reordering.
                    result.put(m, new JSONArray(filterAndSortWithScore(matchScoreOfRows, result.getJSONArray(m).toRecurseList())));
                }
            }
        }
    }

    /**
     * Builds a column holding only the entries at the iterator's indexes, in the iterator's order.
     */
    private static JSONArray removeRepeat(JSONArray texts, Iterator<Integer> iterator) {
        JSONArray result = new JSONArray();
        while (iterator.hasNext()) {
            result.put(texts.get(iterator.next()));
        }
        return result;
    }

    /**
     * Duplicates are kept unless the payload sets "repeatable": false. De-duplication runs before
     * filtering, so filter scores are computed on the reduced rows.
     */
    private static void dealWithRepeatAndFilter(JSONObject payload, JSONArray result) {
        if (payload == null) {
            return;
        }
        // 去重
        boolean repeatable = payload.optBoolean("repeatable", true);
        // 去重 处理 重复的行
        if (!repeatable) {
            // Rows are keyed by their concatenated cell text. When a key repeats, the
            // LinkedHashMap keeps the first occurrence's position but takes the later row index.
            // Example: rows "a", "b", "a" give a→2, b→1, so rows 2 and 1 remain, in that order.
            LinkedHashMap<String, Integer> sameKeyMap = new LinkedHashMap<>();
            if (result.size() > 0) {
                int size = getRowNumber(result);
                for (int m = 0; m < size; m++) {
                    StringBuilder key = new StringBuilder();
                    for (int n = 0; n < result.length(); n++) {
                        key.append(result.getJSONArray(n).optString(m, ""));
                    }
                    sameKeyMap.put(key.toString(), m);
                }
            }

            // A fresh iterator over the same index list is used for each column, so every column
            // keeps the same rows.
            for (int m = 0, length = result.size(); m < length; m++) {
                result.put(m, removeRepeat(result.getJSONArray(m), sameKeyMap.values().iterator()));
            }
        }

        // 检索
        JSONObject filter = payload.optJSONObject("filter");
        if (filter != null) {
            filterResult(filter, result);
        }
    }

    /**
     * The placeholder carries the requested id as "key", so the response still has an entry for
     * it.
     */
    private static JSONObject createNotFoundComputeAttribute(String id) {
        JSONObject result = new JSONObject();
        result.put("key", id);
        result.put("type", NOT_FOUND_COMPUTE_ATTRIBUTE_TYPE);
        result.put(NOT_FOUND_COMPUTE_ATTRIBUTE_INFO, String.format("create compute attribute with id: %s, but return null. please check store.computes contains this compute attribute", id));
        return result;
    }

    private static boolean isNotFoundComputeAttribute(JSONObject computeAttribute) {
        return computeAttribute != null && StringUtils.equals(computeAttribute.getString("type"), NOT_FOUND_COMPUTE_ATTRIBUTE_TYPE);
    }

    private static String getNotFoundComputeAttributeInfo(JSONObject computeAttribute) {
        return computeAttribute.optString(NOT_FOUND_COMPUTE_ATTRIBUTE_INFO);
    }

    /**
     * 根据id获取compute
     *
     * @param id        取数公式id
     * @param sessionIDInfo session信息
     * @return compute
     */
    public static JSONObject createComputeAttributeFromID(String id, DuchampSessionIDInfo sessionIDInfo) {
        // sessionIDInfo must not be null, because the template is fetched before anything else. An
        // empty id returns null. Ids with the "parameter." or "preParameter." prefix, and the
        // exact id "watermark", are built on the fly; all other ids are looked up in the template.
        DuchampTemplate template = sessionIDInfo.getForm();
        JSONObject result = null;
        if (StringUtils.isNotEmpty(id)) {
            if (id.startsWith("parameter.")) {
                // 控件联动的情况
                result = createComputeAttribute4Parameter(id, template);
            } else if (id.startsWith("preParameter.")) {
                // 控件联动的情况
                result = createComputeAttribute4PreParameter(id, sessionIDInfo);
            } else if (ComparatorUtils.equals(id, "watermark")) {
                result = createComputeAttribute4Watermark();
            } else {
                result = template.getComputeAttribute(id);
            }
        }

        // Stamping "key" lets the computeAttributes loop key tasks and results by the requested
        // id.
        if (result != null){
            result.put("key", id);
        }

        return result;
    }

    /**
     * The name is everything after the first dot, so "preParameter.a.b" looks up "a.b". A
     * pre-parameter value that is not a Formula yields null.
     */
    private static JSONObject createComputeAttribute4PreParameter(String id, DuchampSessionIDInfo sessionIDInfo) {
        // id是preParameter.xxxxx形式，需要找到xxxx真正的名称
        String parameterName = id.substring(id.indexOf(".") + 1);
        Object preParameterValue = sessionIDInfo.getPreParameterValue(parameterName);
        if (preParameterValue instanceof Formula) {
            return createFormulaComputeAttribute((Formula)preParameterValue);
        }
        return null;
    }

    @NotNull
    private static JSONObject createFormulaComputeAttribute(Formula originalValue) {
        JSONObject parameterAttribute = new JSONObject();
        parameterAttribute.put("type", "formula");
        JSONArray columns = new JSONArray();
        JSONObject column = new JSONObject();
        column.put("formula", originalValue.getContent());
        columns.add(column);
        parameterAttribute.put("columns", columns);
        return parameterAttribute;
    }

    private static JSONObject createComputeAttribute4Parameter(String id, DuchampTemplate template) {
        // id是parameter.xxxxx形式，需要找到xxxx真正的名称
        String parameterName = id.substring(id.indexOf(".") + 1);
        // Looks the name up among template parameters and server global parameters together; a
        // missing parameter or a non-Formula value yields null.
        Parameter parameter = (Parameter) DuchampParametersHelper.collectTemplateAndServerGlobalParameters(template).get(parameterName);
        if (parameter != null) {
            Object originalValue = parameter.getValue();
            if (originalValue instanceof Formula) {
                return createFormulaComputeAttribute((Formula)originalValue);
            }
        }
        return null;
    }

    /**
     * The watermark config carries only its type; the executor works out the rest.
     */
    private static JSONObject createComputeAttribute4Watermark() {
        JSONObject attribute = new JSONObject();
        attribute.put("type", "watermark");
        return attribute;
    }

    /**
     * 预览的时候，需要在函数后台存放的配置中，根据id取出相关的数据来并组装然后计算
     *
     * @param req                      请求
     * @param res                      结果
     * @param sessionIDInfo            session信息
     * @param configsJA                取数全路径的id集合
     * @param computeAttributeExecutor compute执行函数
     * @return 结果
     */
    static JSONObject computeAttributeWhenPreview(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo, JSONArray configsJA, ComputeAttributeExecutor computeAttributeExecutor) {
        // Each request config supplies "key", plus optional "payload" and "params" that are copied
        // onto the resolved config. Unresolved ids are replaced by the not-found placeholder, so
        // every requested key gets a task.
        JSONArray computeAttributes = new JSONArray();
        for (int i = 0, length = configsJA.length(); i < length; i++) {
            JSONObject config = configsJA.optJSONObject(i);
            String id = config.optString("key");
            JSONObject computeAttribute = createComputeAttributeFromID(id, sessionIDInfo);
            if (computeAttribute != null && config.has("payload")) {
                computeAttribute.put("payload", config.optJSONObject("payload"));
            }
            if (computeAttribute != null && config.has("params")) {
                computeAttribute.put("params", config.optJSONObject("params"));
            }

            if (computeAttribute != null) {
                computeAttributes.add(computeAttribute);
            } else {
                // 取不到的情况
                computeAttributes.add(createNotFoundComputeAttribute(id));
            }
        }
        return computeAttributes(computeAttributes, req, res, sessionIDInfo, computeAttributeExecutor);
    }

    /**
     * 解析动态配置时，记录依赖的数据源
     * <pre>
     *   {
     *       "fieldId": ["tableName", ...]
     *   }
     * </pre>
     *
     * @param req         请求
     * @param sessionIDInfo sessionID
     * @return 依赖
     */
    static JSONObject parseAttributeDSDependence(HttpServletRequest req, @Nullable DuchampSessionIDInfo sessionIDInfo) {
        // Reads the "fields" request parameter; see parseAttributeDependence for the shape.
        return parseAttributeDependence(req, sessionIDInfo, ComputeAttributeDsParser.getInstance()::parseDataSet);
    }

    /**
     * Maps each field key to the dependencies of all its configs appended in order, without
     * removing duplicates. If the same field key appears twice, the later entry overwrites the
     * earlier one.
     */
    private static JSONObject parseAttributeDependence(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo, BiFunction<JSONObject, DuchampSessionIDInfo, JSONArray> attrDepParseFunc) {
        // [{"key":"123456", "configs":[{computeAttribute }]}, {}, {}]
        String configsStr = WebUtils.getHTTPRequestParameter(req, "fields");

        JSONArray configJSONArr = new JSONArray(configsStr);
        JSONObject result = new JSONObject();
        for (int i = 0; i < configJSONArr.length(); i++) {
            JSONObject jsonObject = configJSONArr.getJSONObject(i);
            String id = jsonObject.optString("key");
            JSONArray dsArr = new JSONArray();
            JSONArray computeAttributeArr = jsonObject.optJSONArray("configs");
            for (int j = 0; j < computeAttributeArr.length(); j++) {
                JSONObject computeAttribute = computeAttributeArr.getJSONObject(j);
                dsArr.addAll(attrDepParseFunc.apply(computeAttribute, sessionIDInfo));
            }
            result.put(id, dsArr);
        }
        return result;
    }

    /**
     * Same walk as the data-set variant, but collects the fonts each config depends on.
     */
    static JSONObject parseAttributeFontDependence(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo) {
        return parseAttributeDependence(req, sessionIDInfo, ComputeAttributeFontParser.getInstance()::parseFont);
    }


    /**
     * 编辑态时直接按传入的取数配置计算
     *
     * @param req                      请求
     * @param res                      result
     * @param sessionIDInfo            sessionID
     * @param computeAttributes        [{}, {}, {}]
     * @param computeAttributeExecutor compute执行函数
     * @return 结果
     */
    static JSONObject computeAttributeWhenEdit(HttpServletRequest req, HttpServletResponse res, @Nullable DuchampSessionIDInfo sessionIDInfo, JSONArray computeAttributes, ComputeAttributeExecutor computeAttributeExecutor) {
        // Configs are computed exactly as sent, with no lookup by id; sessionIDInfo may be null.
        return computeAttributes(computeAttributes, req, res, sessionIDInfo, computeAttributeExecutor);
    }

    // 公共的取数逻辑
    // computeAttributeJSON参考
    // {
    //     "type": "group",
    //     "columns" : [{}, {}, ...],
    //     "payload": {}
    // }
    private static JSONObject computeAttributes(JSONArray computeAttributes, HttpServletRequest req, HttpServletResponse res, @Nullable DuchampSessionIDInfo sessionIDInfo, ComputeAttributeExecutor computeAttributeExecutor) {
        JSONObject spendTimes = new JSONObject();
        // Tasks are keyed by "key", so when two configs share a key only the last one is run.
        Map<String, TaskThrowException<Object>> tasks = new HashMap<>();

        // Read on the calling thread and passed into each task, because tasks run on other threads
        // and set the flag there themselves.
        boolean isEdit = TemplateVisitModeUtils.isEditMode();
        boolean streamEnable = StreamJsonContext.getInstance().isStreamEnable(); // 保证数据准备阶段和渲染阶段使用同样的存储模式
        // Applied to the calling thread's render scope before any task is created.
        enableStream4RenderMemoryScope(streamEnable);
        // 并发取数
        for (int i = 0, length = computeAttributes.length(); i < length; i++) {
            JSONObject computeAttribute = computeAttributes.getJSONObject(i);
            String computeKey = computeAttribute.optString("key");
            // The lambda only captures the config and key; nothing is computed until
            // parallelCompute runs the tasks.
            tasks.put(computeKey, () -> {
                ExecuteContext executeContext = new ExecuteContext(computeAttribute, req, res, sessionIDInfo, computeKey, streamEnable)
                        .setSpendTimeFunc(pair -> spendTimes.put(pair.getFirst(), pair.getSecond()));
                return computeSingleComputeAttribute(executeContext, computeAttribute, isEdit, sessionIDInfo, computeAttributeExecutor);
            });
        }

        // 准备一个合并结果
        Result result = prepareResult(streamEnable);
        JSONObject jsonObject = result.jsonObject;
        try {
            // Each finished result goes through result.resultFunc, and failures go to the
            // exception handler with the request. The timing callback fills in only keys that the
            // task has not already recorded.
            ComputeHelper.parallelCompute(tasks, result.resultFunc, t -> DuchampExceptionHandler.handler(req, t), pair -> {
                // 已记录过的耗时不覆盖
                if (!spendTimes.has(pair.getFirst())) {
                    spendTimes.put(pair.getFirst(), pair.getSecond());
                }
            });
        } finally {
            // 结束本次取数的生命周期
            ComputeLifecycleProcessor.from(sessionIDInfo).complete();
        }

        // Timings are attached after all tasks finish, next to "result".
        jsonObject.put("computeTime", spendTimes);
        return jsonObject;
    }

    private static void enableStream4RenderMemoryScope(boolean streamEnable) {
        // Does nothing when the main jar lacks render memory scopes.
        if (CompatibleMainJarHelper.mainJarSupportRenderMemoryScope) {
            if (streamEnable) {
                RenderMemoryScopeManager.getInstance().currentScope().enableStream();
            } else {
                RenderMemoryScopeManager.getInstance().currentScope().disableStream();
            }
        }
    }

    /**
     * 单个取数单元计算
     *
     * @param executeContext           执行上下文
     * @param computeAttribute         json
     * @param isEdit                   是不是编辑态
     * @param sessionIDInfo            session信息
     * @param computeAttributeExecutor compute执行函数
     */
    public static Object computeSingleComputeAttribute(ExecuteContext executeContext, JSONObject computeAttribute, boolean isEdit,
                                                       @Nullable DuchampSessionIDInfo sessionIDInfo, ComputeAttributeExecutor computeAttributeExecutor) throws Exception {
        try {
            // Edit flag and session are thread-local to the worker, and both are cleared in
            // finally, so a pooled thread does not carry them into its next task.
            TemplateVisitModeUtils.setEditMode(isEdit);
            // 取数线程的时候把session信息存进来，不然用户自定义函数中无法使用finereport的session信息了
            SessionLocalManager.setSession(sessionIDInfo);

            // Checked after the session is set, so the finally cleanup runs for the placeholder
            // case too.
            if (isNotFoundComputeAttribute(computeAttribute)) {
                // 如果处理到获取不到id的情况，则直接抛出异常
                throw new RuntimeException(getNotFoundComputeAttributeInfo(computeAttribute));
            }

            return computeAttributeExecutor.execute(executeContext);

        } finally {
            TemplateVisitModeUtils.remove();
            // 非编辑态记录SQL指标，之后释放session
            if (!isEdit && sessionIDInfo != null) {
                // SQL metrics are read before releaseSession and are recorded only for non-edit
                // runs that have a session.
                List<DBMetric> sqlMetric = SessionLocalManager.getSqlMetric();
                sessionIDInfo.getPerformanceRecorder().addDBMetrics(sqlMetric);
            }
            SessionLocalManager.releaseSession();
        }
    }

    /**
     * Pairs the object that is returned to the client with the consumer that fills it.
     */
    private static class Result {
        JSONObject jsonObject;
        Consumer<Pair<String, Object>> resultFunc;

        public Result(JSONObject jsonObject, Consumer<Pair<String, Object>> resultFunc) {
            this.jsonObject = jsonObject;
            this.resultFunc = resultFunc;
        }
    }

    @NotNull
    private static Result prepareResult(boolean streamEnable) {
        Consumer<Pair<String, Object>> resultFunc;
        JSONObject jsonObject;
        if (streamEnable) {
            Map<String, Object> result = new HashMap<>();
            resultFunc = pair -> result.put(pair.getFirst(), pair.getSecond());
            // 返回jsonObject处理
            JSONObject4Stream jsonObject4Stream = new JSONObject4Stream();
            jsonObject4Stream.setResult(new StreamJsonResultHelper.StreamMapResult(result));
            jsonObject4Stream.setResultKey("result"); // 外层对象的嵌套数据结构里的数据
            jsonObject = jsonObject4Stream;
        } else {
            JSONObject result = new JSONObject();
            resultFunc = pair -> result.put(pair.getFirst(), pair.getSecond());
            jsonObject = new JSONObject();
            jsonObject.put("result", result);
        }
        return new Result(jsonObject, resultFunc);
    }


    /**
     * Creation is deferred: each call of the generator builds a new Calculator for the same
     * session.
     */
    public static AbstractComputeAttribute.@NotNull CalculatorGenerator getCalculatorGenerator(@Nullable DuchampSessionIDInfo sessionIDInfo) {
        return () -> createCalculator(sessionIDInfo);
    }

    /**
     * 获取执行器
     *
     * @param sessionIDInfo sessionID
     * @return ex
     */
    public static Calculator createCalculator(DuchampSessionIDInfo sessionIDInfo) {
        // The shared data-source processor is attached only when a session exists and
        // enableSqlDeduplication holds.
        Calculator calculator = createBaseCalculator(sessionIDInfo);

        if (sessionIDInfo != null && enableSqlDeduplication()) {
            calculator.setAttribute(SynchronizedLiveDataModelUtils.DATA_PROCESSOR, DuchampDataSourcePoolProcessor.getInstance());
        }

        return calculator;
    }

    @NotNull
    public static Calculator createBaseCalculator(DuchampSessionIDInfo sessionIDInfo) {
        // The template is registered as the table data source only when a session exists; the
        // table-data namespace is pushed in every case.
        Calculator calculator = Calculator.createCalculator();
        if (sessionIDInfo != null) {
            calculator.setAttribute(TableDataSource.KEY, sessionIDInfo.getForm());
        }
        calculator.pushNameSpace(TableDataNameSpace.getInstance());
        return calculator;
    }

    public static boolean enableSqlDeduplication() {
        // All three conditions must hold; the configuration switch is checked first and
        // short-circuits the rest.
        return FVSConfig.getInstance().enableSqlDeduplication() && isMainJarSatisfied() && isParallelPluginSatisfied();
    }

    private static boolean isParallelPluginSatisfied() {
        PluginContext parallelContext = PluginManager.getContext("com.fr.plugin.parallel.loader");
        // The deduplication is allowed when the parallel loader plugin is absent, stopped, or
        // newer than version 4.32. The versions are compared part by part as numbers, so "4.4" is
        // older than "4.32".
        return parallelContext == null || !parallelContext.isRunning() ||
                EnvVersion.compare(parallelContext.getVersion(), PLUGIN_PARALLEL_LOAD_FORBIT_FVS_VERSION) > 0;
    }

    private static boolean isMainJarSatisfied() {
        return CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication;
    }

    /**
     * 根据计算属性相关的json，来执行取数
     *
     * @param computeAttributeJO 计算属性json
     * @param payload              参数集
     * @param parameterMap         参数
     * @return 返回执行结果，二维数组
     * @throws Exception 异常
     */
    @Trace
    public static Object computeWidgetValue(ExecuteContext context, JSONObject computeAttributeJO, AbstractComputeAttribute.CalculatorGenerator calculatorGenerator, JSONObject payload, Map<String, Object> parameterMap) throws Exception {
        // The parsed attribute computes against the parameter map, and for array-shaped attributes
        // the result is column-major.
        ComputeAttribute computeAttribute = ComputeHelper.parseFRComputeAttribute(context, computeAttributeJO, calculatorGenerator);
        JSONArray result = computeAttribute.compute(parameterMap);

        // 只有数组结构才能支持去重、过滤排序等操作
        if (computeAttribute.supportFilter()) {
            dealWithRepeatAndFilter(payload, result);
            // 普通的简单排序
            dealWithSort(payload, result);
        }

        // 格式化结果
        computeAttribute.formatResult(result);

        return result;
    }

    /**
     * The sort object has "type", a column "index" that defaults to 0, and, for custom order,
     * "item". A null payload, a missing sort, or the DEFAULT type leaves the result untouched.
     */
    private static void dealWithSort(JSONObject payload, JSONArray result) {
        if (payload == null) {
            return;
        }
        // 普通的简单排序
        JSONObject sort = payload.optJSONObject("sort");
        if (sort != null) {
            SortType sortType = SortType.getSortType(sort.optString("type"));

            if (sortType == SortType.DEFAULT) {
                return;
            }

            int sortIndex = sort.optInt("index");

            // 结果按列存放，排序需要按行存放，先转换
            Object[][] array = colRowJa2RowColArray(result);
            switch (sortType) {
                case ASC:
                    // AbstractSorter is instantiated through an empty anonymous subclass; the
                    // boolean argument selects the descending variant.
                    new AbstractSorter(array, sortIndex) {
                    }.sort();
                    break;
                case DESC:
                    new AbstractSorter(array, sortIndex, true) {
                    }.sort();
                    break;
                case CUSTOM:
                    JSONArray customOrderJa = sort.optJSONArray("item");
                    // A custom sort without items leaves the result as is.
                    if (customOrderJa == null || customOrderJa.isEmpty()) {
                        return;
                    }

                    // 自定义顺序
                    Object[] customOrder = new Object[customOrderJa.size()];
                    for (int i = 0; i < customOrderJa.size(); i++) {
                        customOrder[i] = customOrderJa.getString(i);
                    }
                    new AbstractSorter(array, sortIndex, customOrder) {
                    }.sort();
                    break;
                default:
                    return;
            }

            // 二维数组行列互换纳入结果
            rowColArray2ColRowJa(result, array);
        }
    }


    // 按行存放的二维数组转回按列存放的结果
    private static void rowColArray2ColRowJa(JSONArray result, Object[][] array) {
        // Each column of result is rebuilt from the rows; with no rows every column becomes empty.
        for (int i = 0; i < result.size(); i++) {
            JSONArray col = JSONArray.create();
            for (Object[] row : array) {
                col.put(row[i]);
            }

            result.put(i, col);
        }
    }

    // 按列存放的结果转成按行存放的二维数组
    private static Object[][] colRowJa2RowColArray(JSONArray result) {
        // Example: columns [[a, b], [1, 2]] become rows [[a, 1], [b, 2]]. opt returns null for
        // cells missing from shorter columns.
        int rowNumber = getRowNumber(result);
        int colNumber = result.size();

        Object[][] array = new Object[rowNumber][colNumber];

        for (int i = 0; i < rowNumber; i++) {
            for (int j = 0; j < colNumber; j++) {
                array[i][j] = result.getJSONArray(j).opt(i);
            }
        }

        return array;
    }

    /**
     * 检查计算组件是否普通的数据集
     * 根据普通数据集解析出当前依赖的内置数据源，检查当前依赖的数据源是否支持数据推送
     */
    public static JSONArray checkPlainComputes(DuchampSessionIDInfo sessionIDInfo, JSONArray ja) {
        // Returns the ids whose configs, resolved as in preview, depend on no monitorable data
        // source.
        DuchampTemplate template = sessionIDInfo.getForm();
        Map<String, DBTableData> templateTableData = getAllEditingDataSet(template);
        JSONArray resultJA = JSONArray.create();
        for (int i = 0; i < ja.size(); i++) {
            String id = ja.getString(i);
            JSONObject jsonObject = createComputeAttributeFromID(id, sessionIDInfo);
            Set<DBMonitorInfoProvider> dbMonitorInfoProviders = DBMonitorInfoParseUtils.parse(templateTableData, jsonObject, template);
            if (dbMonitorInfoProviders.isEmpty()) {
                resultJA.add(id);
            }
        }
        return resultJA;
    }

    /**
     * 注册计算组件
     */
    public static JSONArray registerComputes(DuchampSessionIDInfo sessionIDInfo, JSONArray ja) {
        // Resolves each id, parses its monitorable data sources and reports a status per id:
        // "none" when there are none, otherwise "success" or "fail" from registering a
        // CalAttrMonitor.
        DuchampTemplate template = sessionIDInfo.getForm();
        Map<String, DBTableData> templateTableData = getAllEditingDataSet(template);
        JSONArray resultJA = JSONArray.create();
        // Locking the session's calculated-attribute list serializes concurrent registrations for
        // the same session.
        synchronized (sessionIDInfo.getCAL_ATTR_LIST()) {
            for (int i = 0; i < ja.size(); i++) {
                String id = ja.getString(i);
                JSONObject jsonObject = createComputeAttributeFromID(id, sessionIDInfo);
                Set<DBMonitorInfoProvider> dbMonitorInfoProviders = DBMonitorInfoParseUtils.parse(templateTableData, jsonObject, template);
                String monitorStatus;
                if (dbMonitorInfoProviders.isEmpty()) {
                    monitorStatus = "none";
                } else {
                    List<DBMonitorInfoProvider> list = new ArrayList<>(dbMonitorInfoProviders);
                    CalAttrMonitor calAttrMonitor = new CalAttrMonitor(list, id, sessionIDInfo.getSessionID());
                    monitorStatus = sessionIDInfo.registerCalAttrMonitor(calAttrMonitor) ? "success" : "fail";
                }
                JSONObject resultJO = JSONObject.create()
                        .put("id", id);
                resultJO.put("monitorStatus", monitorStatus);
                resultJA.add(resultJO);
            }
        }
        return resultJA;
    }

    /**
     * 检查计算组件是否存在普通数据集或内置插件数据集
     * 根据普通数据集或内置插件数据集解析出当前依赖的内置数据源，检查当前依赖的数据源是否支持数据推送
     */
    public static JSONArray checkComputes(JSONObject computes, DuchampTemplate duchampTemplate) {
        // Every key of computes gets one entry with the metadata of each data source it depends
        // on, plus whether that source supports data push.
        Map<String, DBTableData> templateTableData = getAllEditingDataSet(duchampTemplate);
        JSONArray result = JSONArray.create();
        Iterator<String> iterator = computes.keys();
        while (iterator.hasNext()) {
            String id = iterator.next();
            JSONObject options = computes.getJSONObject(id);

            JSONArray dataJA = JSONArray.create();
            Set<DBMonitorInfoProvider> dbMonitorInfoProviders = DBMonitorInfoParseUtils.parse(templateTableData, options, duchampTemplate);
            for (DBMonitorInfoProvider dbMonitorInfoProvider : dbMonitorInfoProviders) {
                JSONObject dbJSON = new JSONObject(dbMonitorInfoProvider.getMetaData());
                dbJSON.put("supportDataPush", dbMonitorInfoProvider.check());
                dataJA.add(dbJSON);
            }
            result.add(JSONObject.create()
                    .put("id", id)
                    .put("dataInfo", dataJA));
        }
        return result;
    }

    /**
     * 获取设计中的模板以及全局数据集，不包括插件数据集
     * 插件数据集要另外解析
     *
     * @param source 模板定义
     * @return 数据集
     */
    public static Map<String, DBTableData> getAllEditingDataSet(TableDataSource source) {
        // Template data sets are added first and server data sets second. When both have the same
        // name, the server one replaces the value but keeps the template entry's position. Only
        // DBTableData instances are kept.
        Map<String, DBTableData> resMap = new LinkedHashMap<>();
        addTemplateData(resMap, source);
        addServerData(resMap);
        return resMap;
    }

    private static void addTemplateData(Map<String, DBTableData> resMap, TableDataSource source) {
        // With no source, only server data sets are returned.
        if (source == null) {
            return;
        }
        Iterator<String> nameIt = source.getTableDataNameIterator();
        while (nameIt.hasNext()) {
            String name = nameIt.next();
            TableData td = source.getTableData(name);
            if (td instanceof DBTableData) {
                resMap.put(name, (DBTableData) td);
            }
        }
    }

    private static void addServerData(Map<String, DBTableData> resMap) {
        TableDataConfig tableDataConfig = TableDataConfig.getInstance();
        for (Iterator<Map.Entry<String, TableData>> iterator = tableDataConfig.getTableDatas().entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, TableData> entry = iterator.next();
            TableData tableData = entry.getValue();
            if (tableData instanceof DBTableData) {
                resMap.put(entry.getKey(), (DBTableData) tableData);
            }
        }
    }

    /**
     * 并发取数时，根据依赖控件为当前取数线程设置ECUnit
     *
     * @param sessionIDInfo session信息
     * @param payload       相关的JSON
     */
    public static void setCurrentThreadECUnit(@Nullable DuchampSessionIDInfo sessionIDInfo, JSONObject payload) {
        // The thread's ECUnit is set only when there is a session and the payload has
        // "depWidgets"; otherwise it is left unchanged.
        if (sessionIDInfo != null) {
            JSONArray dependenceWidgets = payload.optJSONArray("depWidgets");
            if (dependenceWidgets != null) {
                DuchampTemplateHelper.setCurrentThreadECUnit(
                        BaseCurrentThreadECUnit
                                .build(sessionIDInfo, dependenceWidgets)
                                .tryFindWidgetIDAgain(false));
            }
        }
    }

    /**
     * The session is checked once here. The returned supplier looks the id up in the session pool
     * on each call instead of keeping the passed object. An empty or unknown session id throws at
     * once.
     */
    public static Supplier<BaseCurrentThreadECUnit.RealDelegateProvider> createSafeECUnitDelegateSupplier4Session(DuchampSessionIDInfo sessionIDInfo) {
        String sessionID = sessionIDInfo.getSessionID();
        if (StringUtils.isNotEmpty(sessionID) && SessionPoolManager.hasSessionID(sessionID)) {
            return () -> SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class);
        }
        throw new RuntimeException("sessionID is empty or session not valid");
    }

    /**
     * Precompute requests take dependencies from the payload's "outsidePayload". Other requests
     * read the request's "depWidgets" JSON object, whose keys are group ids, and store the array
     * for this payload's "depGroupId".
     */
    public static void addDepWidgets2Payload(ExecuteContext context, HttpServletRequest req, JSONObject payload) {
        // 预加载传递的深度依赖信息
        if (context.isPrecompute()) {
            addDepWidgets2Payload4Pre(payload);
            return;
        }
        // 深度遍历依赖控件
        String depWidgets = WebUtils.getHTTPRequestParameter(req, "depWidgets");
        String depGroupId = payload.optString("depGroupId");
        if (StringUtils.isNotEmpty(depGroupId) && StringUtils.isNotEmpty(depWidgets)) {
            payload.put("depWidgets", new JSONObject(depWidgets).optJSONArray(depGroupId));
        }
    }

    /**
     * "features_accept" is copied whenever an outside payload exists, even when no dependency
     * group applies.
     */
    public static void addDepWidgets2Payload4Pre(JSONObject payload) {
        JSONObject outsidePayload = payload.optJSONObject("outsidePayload");
        if (outsidePayload == null) {
            return;
        }
        JSONObject depWidgets = outsidePayload.optJSONObject("depWidgets");
        String depGroupId = payload.optString("depGroupId");
        // 预加载请求支持深度遍历依赖控件
        if (StringUtils.isNotEmpty(depGroupId) && depWidgets != null) {
            payload.put("depWidgets", depWidgets.optJSONArray(depGroupId));
        }
        // 透传外部payload的特征标识
        payload.put("features_accept", outsidePayload.optString("features_accept"));
    }

    /**
     * A config without "params" yields an empty map.
     */
    public static Map<String, Object> getParametersFromComputeJO(JSONObject computeAttributeJO) {
        // 从compute内部的json拿参数
        JSONObject params = computeAttributeJO.optJSONObject("params");
        return processParamsFromReqParams(params);
    }

}
