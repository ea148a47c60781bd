/*
 * Finds which tables a set of editor components depend on, and rewrites those components when some
 * of those tables are replaced. Each entry of the input JSON array is dispatched on its "type". A
 * "workbook" entry is loaded as an element case editor from the edit cache. A "chart" entry is
 * read as a chart collection from its widget file. Any other entry is used as the raw JSON itself
 * under the COMPUTE key. ReplaceHelper does the per-key dependency and replacement work. After a
 * replacement, workbook and chart targets are saved back to their widget file. Both public methods
 * wrap their output under a "result" key.
 */
package com.fr.plugin.wysiwyg.replace;

import com.fr.base.Formula;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.component.helper.ChartCollector;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.remote.DuchampRPC4DesignerHelper;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;
import com.fr.plugin.wysiwyg.replace.util.ReplaceSerializeUtils;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class DuchampReplaceDesignHelper {

    /**
     * Values of an entry's "type" field that select element case or chart handling; every other
     * type is treated as a plain compute attribute.
     */
    private static final String WORKBOOK = "workbook";
    private static final String CHART = "chart";

    /**
     * 传入需要计算依赖的 FVS Component, 返回该组件所关联的表名
     *
     * @param configsStr JSObject 组成的 JSArray 的字符串
     */
    public static JSONObject computeAttributeTableDepsWhenEdit(String configsStr,
                                                               JDuchamp jDuchamp) {


        // The string must parse as a JSON array; an element that is not a JSON object makes
        // optJSONObject return null and is skipped.
        JSONArray computeAttributes = new JSONArray(configsStr);
        Set<String> tableNames = new HashSet<>();
        Set<String> formulas = new HashSet<>();
        int size = computeAttributes.size();
        for (int i = 0; i < size; i++) {
            JSONObject computeAttributeJO = computeAttributes.optJSONObject(i);
            if (Objects.nonNull(computeAttributeJO)) {
                // Tables and formulas from all entries go into the same two sets, so a table used
                // by several components is reported once.
                computeAttributeTableDependence(computeAttributeJO, jDuchamp, tableNames, formulas);

            }
        }

        // 这里把 computeAttribute 里面的所有的属性值里面的公式计算其依赖的表格
        for (String formula : formulas) {
            // Only values starting with "=" are parsed as formulas, so "=..." adds the tables it
            // references while plain text such as "abc" adds nothing.
            if (StringUtils.isNotEmpty(formula)
                    && formula.startsWith("=")) {
                tableNames.addAll(ReplaceHelper.getDependenceTables(ReplaceObjKey.FORMULA, new Formula(formula)));
            }
        }

        // Produces {"result": [table names]}; because the names come from a HashSet, their order
        // is unspecified.
        return JSONObject.create().put("result", new JSONArray(tableNames));
    }

    /**
     * Resolves the target for one entry and adds its tables and formulas to the caller's sets. A
     * missing payload becomes an empty object so the extract methods always receive one. A null
     * target, for example an element case that could not be read, contributes nothing.
     */
    private static void computeAttributeTableDependence(@NotNull JSONObject computeAttributeJO,
                                                        JDuchamp jDuchamp,
                                                        Set<String> tableDependence,
                                                        Set<String> formulaDependence) {
        String type = computeAttributeJO.optString("type");
        JSONObject payload = computeAttributeJO.optJSONObject("payload");
        payload = Objects.isNull(payload) ? new JSONObject() : payload;

        // Default case: the entry's own JSON is the target, handled by the COMPUTE provider.
        ReplaceObjKey key = ReplaceObjKey.COMPUTE;
        Object target = computeAttributeJO;
        if (StringUtils.equals(WORKBOOK, type)) {
            /* editor 状态的 WorkBook */
            key = ReplaceObjKey.EC;
            target = extractWorkbook(jDuchamp, payload);
        } else if (StringUtils.equals(CHART, type)) {
            key = ReplaceObjKey.CHART;
            target = extractChart(jDuchamp, payload);
        }


        if (Objects.nonNull(target)) {
            tableDependence.addAll(ReplaceHelper.getDependenceTables(key, target));
            formulaDependence.addAll(ReplaceHelper.getDependenceFormulas(key, target));
        }
    }


    /**
     * 替换本次编辑要替换的 表格
     *
     * @return 替换后的需要更新的 FVS Component
     */
    public static JSONObject replaceAttributeWhenEdit(String configsStr, String replacement, JDuchamp jDuchamp) {

        JSONArray computeAttributes = new JSONArray(configsStr);

        // The map keys are the table names to replace; ReplaceHelper.needReplace matches them
        // against each target's dependent tables.
        Map<String, TableReplacementEntity> replacementEntityMap = ReplaceSerializeUtils.toReplacement(replacement);

        return replaceAttributes(computeAttributes, jDuchamp, replacementEntityMap);
    }


    /**
     * Builds {"result": {entryKey: updatedEntry}}, with only the entries that actually needed a
     * replacement.
     */
    private static JSONObject replaceAttributes(JSONArray computeAttributes, JDuchamp jDuchamp, Map<String, TableReplacementEntity> replacementEntityMap) {
        JSONObject jo = JSONObject.create();
        JSONObject result = JSONObject.create();
        int len = computeAttributes.length();
        for (int i = 0; i < len; i++) {
            JSONObject computeAttributeJO = computeAttributes.optJSONObject(i);
            if (Objects.nonNull(computeAttributeJO)) {
                JSONObject value = replaceAttribute(computeAttributeJO, jDuchamp, replacementEntityMap);
                if (Objects.nonNull(value)) {
                    // "key" is read from the entry before it is removed from the value. For
                    // workbook and chart entries the value is that same entry object, so the order
                    // matters. getString requires every replaced entry to carry "key".
                    result.put(computeAttributeJO.getString("key"), value);
                    value.remove("key");
                    value.remove("payload");
                }
            }
        }
        jo.put("result", result);
        return jo;
    }

    /**
     * Returns null when none of the target's tables are being replaced. For compute entries it
     * returns the replaced JSON. For workbook and chart entries it returns the original entry,
     * after the replaced object has been written to its file through the consumer. payload is kept
     * in its own never-reassigned variable because the lambdas capture it.
     */
    private static JSONObject replaceAttribute(@NotNull JSONObject computeAttributeJO,
                                               JDuchamp jDuchamp,
                                               Map<String, TableReplacementEntity> replacementEntityMap) {
        String type = computeAttributeJO.optString("type");
        JSONObject payloadOpt = computeAttributeJO.optJSONObject("payload");
        JSONObject payload = payloadOpt == null ? new JSONObject() : payloadOpt;

        ReplaceObjKey key = ReplaceObjKey.COMPUTE;
        Object target = computeAttributeJO;
        Consumer<Object> replacedTargetComsumer = null;
        if (StringUtils.equals(WORKBOOK, type)) {
            /* editor 状态的 WorkBook */
            key = ReplaceObjKey.EC;
            target = extractWorkbook(jDuchamp, payload);
            // The widget id is captured now so the element case reread after saving targets the
            // right widget.
            String id = computeAttributeJO.optString("id");
            replacedTargetComsumer = targetReplaced -> writeElementCase((ElementCaseEditor) targetReplaced, jDuchamp, payload, id);
        } else if (StringUtils.equals(CHART, type)) {
            key = ReplaceObjKey.CHART;
            target = extractChart(jDuchamp, payload);
            replacedTargetComsumer = targetReplaced -> writeChart((ChartCollection) targetReplaced, jDuchamp, payload);
        }


        // The pair holds (true, replaced object) or (false, original target); only the true case
        // writes anything.
        Pair<Boolean, Object> checkReplace = ReplaceHelper.checkIfNeedReplace(key, target, replacementEntityMap);
        if (Boolean.TRUE.equals(checkReplace.getFirst())) {
            Object replace = checkReplace.getSecond();
            // Only a JSON result, which comes from the compute case, replaces the returned entry;
            // editor and chart results are persisted by the consumer instead.
            if (replace instanceof JSONObject) {
                computeAttributeJO = (JSONObject) replace;
            }

            if (Objects.nonNull(replacedTargetComsumer)) {
                replacedTargetComsumer.accept(replace);
            }
        } else {
            computeAttributeJO = null;
        }


        return computeAttributeJO;

    }

    /**
     * Does nothing without a widget file path. Otherwise it wraps the editor in a fresh widget and
     * saves it relative to the current template. Only after that does it ask the designer to
     * reread the element case, so the reread sees the new content.
     */
    private static void writeElementCase(ElementCaseEditor elementCaseEditor, JDuchamp jDuchamp, JSONObject payload, String widgetId) {
        String widgetFilePath = payload.optString("widgetFilePath");
        if (StringUtils.isNotEmpty(widgetFilePath)) {
            DuchampElementCaseWidget elementCaseWidget = new DuchampElementCaseWidget();
            elementCaseWidget.setEditor(elementCaseEditor);
            elementCaseWidget.saveAndWrite2File(widgetFilePath, DesignerUtils.getCurrentTemplatePath(jDuchamp));
            DuchampRPC4DesignerHelper.rereadEC(widgetFilePath, widgetId);
        }
    }

    /**
     * Same save step as writeElementCase, for a chart, but with no reread afterwards.
     */
    private static void writeChart(ChartCollection chartCollection, JDuchamp jDuchamp, JSONObject payload) {
        String widgetFilePath = payload.optString("widgetFilePath");
        if (StringUtils.isNotEmpty(widgetFilePath)) {
            DuchampChartCollection duchampChartCollection = new DuchampChartCollection(chartCollection);
            duchampChartCollection.saveAndWrite2File(widgetFilePath, DesignerUtils.getCurrentTemplatePath(jDuchamp));
        }
    }

    private static ChartCollection extractChart(JDuchamp jDuchamp, JSONObject payload) {
        // getString requires "chartType" in the payload, unlike widgetFilePath, which falls back
        // through optString.
        String chartType = payload.getString("chartType");
        String widgetFilePath = payload.optString("widgetFilePath");
        DuchampChartCollection duchampChartCollection = ChartCollector.readChartCollection(
                DesignerUtils.getCurrentTemplatePath(jDuchamp), widgetFilePath, true, chartType);
        return duchampChartCollection.getChartCollection();
    }

    /**
     * Read failures are logged and turned into null, which makes both callers skip the entry's
     * dependencies or replacement.
     */
    private static ElementCaseEditor extractWorkbook(JDuchamp jDuchamp, JSONObject payload) {
        String widgetFilePath = payload.optString("widgetFilePath");
        DuchampElementCaseWidget duchampElementCaseWidget = null;
        try {
            duchampElementCaseWidget =
                    DuchampIO.EDIT_CACHE.readElementCaseReturnNull(
                            DesignerUtils.getCurrentTemplatePath(jDuchamp),
                            widgetFilePath);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return duchampElementCaseWidget != null ? duchampElementCaseWidget.getEditor() : null;
    }


}
