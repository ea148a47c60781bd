/*
 * Builds the store's "computes" object by walking widget JSON and recording, per widget, the
 * formulas and dataset fields it refers to, each under a key made from the widget id plus a
 * suffix. The entry points read the template's store, reuse any existing "computes" object, create
 * one Calculator per pass holding the template, feed every widget of every story (or of the
 * controller panel) to the per-type handlers, and write "computes" back into the store. The
 * version entry point runs up to three such passes, chosen by comparing the template's version
 * mark against three compatibility versions. Calder map data is not inline: it is read as bytes
 * from the edit cache or the preview zip, depending on the current visit mode.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.data.TableDataSource;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.script.Calculator;
import com.fr.stable.CodeUtils;
import com.fr.stable.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * Stateless holder of static methods; the three constants pick which passes a template still
 * needs, and all other state lives in the template's store JSON.
 */
public class ComputeAttributeCompatibility {

    // 本次兼容所属版本
    private static final CompatibleVersion VERSION = CompatibleVersion.COMPUTE_ATTRIBUTE;
    /**
     * Version that gates the pass that handles only calder and unity widgets.
     */
    private static final CompatibleVersion CALDER_VERSION = CompatibleVersion.CALDER_COMPUTE_ATTRIBUTE;
    /**
     * Version that gates the pass that collects formulas from widget actions.
     */
    private static final CompatibleVersion ACTION_ID = CompatibleVersion.COMPUTE_ATTRIBUTE_ACTION_ID;


    /**
     * The three checks are independent and run in a fixed order, so an old template can go through
     * all three passes on the same store. Each pass adds to the "computes" object left by the one
     * before. Only the stories are handled here; the controller panel is handled by
     * addParaComputes2Store.
     */
    public static void compatible(DuchampTemplate template) {
        // 把模板中的计算属性抽取出来, key为组件的ID
        if (FVSVersionManager.getInstance().needProcessDataCompatible((TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"), FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calculate attribute(widgets) start: {}", template.getTplPath());
            // traverse the object and convert
            addComputes2Store(template, false,false);
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calculate attribute(widgets) success: {}", template.getTplPath());
        }
        // Second pass, with isCalder set: only calder and unity widgets are handled, and the
        // general widget handlers are skipped.
        if (FVSVersionManager.getInstance().needProcessDataCompatible((TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"), FVSVersionManager.getInstance().getDefaultVersion(CALDER_VERSION.getMinorVersion()))) {
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calculate attribute(calder only) start: {}", template.getTplPath());
            // traverse the object and convert
            addComputes2Store(template, true,false);
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calculate attribute(calder only) success: {}", template.getTplPath());
        }
        // Third pass, with isActionID set: every widget's actions are scanned whatever its type.
        // The flags are never both true, which keeps the rule stated on processWidgetsComputes.
        if (FVSVersionManager.getInstance().needProcessDataCompatible((TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"), FVSVersionManager.getInstance().getDefaultVersion(ACTION_ID.getMinorVersion()))) {
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calculate attribute action id start: {}", template.getTplPath());
            // traverse the object and convert
            addComputes2Store(template, false,true);
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calculate attribute action id success: {}", template.getTplPath());
        }
    }

    /**
     * 把参数面板中的 计算属性兼容到参数面板数据
     * @param template 模板信息
     * @param isCalder 是否处理gis类型的组件
     * @param isActionID 是否处理action id类型的组件
     * @return 兼容后模板信息
     */
    public static JSONObject addParaComputes2Store(DuchampTemplate template, boolean isCalder,boolean isActionID) {
        // Changes the store object returned by getStoreJO in place and returns that same object.
        // The controller panel is handled as one story holding a "widgets" array.
        JSONObject store = template.getStoreJO();
        if(!store.has("controllerPanel")) {
            // Without a controller panel the store is returned untouched, and no "computes" key is
            // created.
            return store;
        }
        // 获取已存在的计算属性
        JSONObject computes = store.optJSONObject("computes");
        // Starting from the existing object keeps entries from earlier passes; a later put under
        // the same key replaces the older entry.
        if (computes == null) {
            computes = JSONObject.create();
        }
        // 新建一个计算对象，仅仅是用来解析工作用
        Calculator calculator = Calculator.createCalculator();
        // Every handler gets this calculator, so each compute they build is produced with the
        // template set under TableDataSource.KEY.
        calculator.setAttribute(TableDataSource.KEY, template);
        JSONObject controllerPanel = store.getJSONObject("controllerPanel");
        if(controllerPanel != null) {
            processWidgetsComputes(template,isCalder,isActionID,controllerPanel,calculator,computes);
        }
        // Writing back is needed when the object was created just above; after this the store
        // always has a "computes" key, even if it is empty.
        store.put("computes", computes);
        return store;
    }

    /**
     * 添加计算属性到store对象
     * @param template 模板信息
     * @param isCalder 是否处理gis类型的组件
     * @param isActionID 是否处理action id类型的组件
     * @return 兼容后的store对象
     */
    public static JSONObject addComputes2Store(DuchampTemplate template, boolean isCalder,boolean isActionID) {
        // Same flow as addParaComputes2Store, except that it walks each entry of the "stories"
        // array, and a store with no "stories" key is returned unchanged.
        JSONObject store = template.getStoreJO();
        if (!store.has("stories")) {
            return store;
        }
        // 获取已存在的计算属性
        JSONObject computes = store.optJSONObject("computes");
        if (computes == null) {
            computes = JSONObject.create();
        }
        // 新建一个计算对象，仅仅是用来解析工作用
        Calculator calculator = Calculator.createCalculator();
        calculator.setAttribute(TableDataSource.KEY, template);
        // 开始遍历组件
        JSONArray stories = store.optJSONArray("stories");
        if (stories != null) {
            int len = stories.size();
            for (int i = 0; i < len; i++) {
                // Null or non-object entries reach the handler as null, and processWidgetsComputes
                // skips them.
                JSONObject story = stories.optJSONObject(i);
                processWidgetsComputes(template,isCalder,isActionID,story,calculator,computes);
            }
        }
        store.put("computes", computes);
        return store;
    }

    /**
     * 处理面板上的组件，注意：不允许同时 isCalder 和 isActionID 同时为true，要么都为false，要么其中之一为true
     * @param template 模板信息
     * @param isCalder 是否处理gis类型的组件
     * @param isActionID 是否处理action id类型的组件
     * @param story 面板信息
     * @param calculator 计算器
     * @param computes 计算属性
     */
    private static void processWidgetsComputes(DuchampTemplate template, boolean isCalder,boolean isActionID, JSONObject story, Calculator calculator, JSONObject computes){
        // Routes each widget to the handlers for the selected mode. isActionID wins: when it is
        // true, isCalder is not looked at. Stories without a "widgets" array, and widgets that are
        // not objects, are skipped.
        if (story != null && story.has("widgets")) {
            JSONArray widgets = story.optJSONArray("widgets");
            if (widgets != null) {
                int size = widgets.size();
                for (int j = 0; j < size; j++) {
                    JSONObject widget = widgets.optJSONObject(j);
                    if (widget == null) {
                        continue;
                    }
                    if(!isActionID){
                        if (isCalder) {
                            // The calder and unity checks are separate ifs, so a widget that
                            // matches both runs both handlers. Both write keys of the form id +
                            // "." + md5(name), so the unity entry replaces the calder entry for
                            // the same name.
                            if (CompatibleHelper.isCalder(widget)) {
                                compute4Calder(template, widget, calculator, computes);
                            }
                            // 更新融合面板的计算属性
                            if (CompatibleHelper.isUnity(widget)) {
                                compute4Unity(template, widget, calculator, computes);
                            }

                        } else {
                            // 按组件类型解析计算属性，收集组件中引用的数据集字段和公式列
                            // 1、文本组件, 计算标题
                            if (CompatibleHelper.isTitle(widget)) {
                                // The type checks below are not exclusive either. Title and rich
                                // text both write to "<id>.value", so a widget matching both keeps
                                // the rich-text entry.
                                compute4Title(widget, calculator, computes);
                            }
                            // 2、控件(输入框、单选、复选、树控件、日期控件)
                            if (CompatibleHelper.isWidget(widget)) {
                                compute4Widget(widget, calculator, computes);
                            }
                            // 3、富文本组件
                            if (CompatibleHelper.isRichText(widget)) {
                                compute4RichText(widget, calculator, computes);
                            }
                            // 4、IFrame组件
                            if (CompatibleHelper.isIFrame(widget)) {
                                compute4IFrame(widget, calculator, computes);
                            }
                            // 5、直播视频
                            if (CompatibleHelper.isLiveVideo(widget)) {
                                compute4LiveVideo(widget, calculator, computes);
                            }
                            // 6、电子表格组件
                            if (CompatibleHelper.isWorkBook(widget)) {
                                compute4WorkBook(template, widget, calculator, computes);
                            }
                            // 7、图表
                            if (JSONWidgetHelper.isChart(widget)) {
                                compute4Chart(widget, calculator, computes);
                            }
                        }
                    }else {
                        // 针对所有组件统计出所有的执行动作
                        String idPrefix = widget.getString("id");
                        // Action keys join the widget id and the action id with "-", unlike the
                        // "." used by the other handlers.
                        computeActions(widget, calculator, computes, idPrefix);
                    }

                }
            }
        }
    }

    /**
     * Parses nothing. It only stores a marker object with type "workbook" and the widget id; for
     * widget id "w1" the key is "w1.config".
     */
    private static void compute4WorkBook(DuchampTemplate template, JSONObject widget, Calculator calculator, JSONObject computes) {
        String id = widget.getString("id");
        JSONObject compute = new JSONObject();
        compute.put("type", "workbook");
        compute.put("id", id);
        computes.put(id + ".config", compute);
    }

    /**
     * Same marker as for the workbook, with type "chart", stored under "<id>.config".
     */
    private static void compute4Chart(JSONObject widget, Calculator calculator, JSONObject computes) {
        String id = widget.getString("id");
        JSONObject compute = new JSONObject();
        compute.put("type", "chart");
        compute.put("id", id);
        computes.put(widget.getString("id") + ".config", compute);
    }

    /**
     * 获取Calder的主图层信息
     * @param template
     * @param widget
     * @param calculator
     * @param computes
     */
    private static void compute4Calder(DuchampTemplate template, JSONObject widget, Calculator calculator, JSONObject computes) {
        // Each data layer gives fields from its dataSet and formulas or fields from its nested
        // condition tree. Fields are grouped by dataset name across all layers, and at the end one
        // compute is written per dataset and one per distinct formula. A missing or unparsable
        // calder file, or an empty "dataLayers", writes nothing.
        JSONObject calderData = readCalderData(template.getTplPath(), widget);
        if (calderData == null) {
            return;
        }
        JSONArray dataLayers = calderData.optJSONArray("dataLayers");
        if (dataLayers == null || dataLayers.length() <= 0) {
            return;
        }
        // HashMap iteration order is not defined, so the order in which dataset entries are put
        // into computes can vary; their keys differ by name.
        HashMap<String, LinkedList<String>> dataSetAndFields = new HashMap<>(); //包含的数据集和字段列
        // Duplicate formulas across layers collapse to one entry, and first-seen order is kept.
        LinkedHashSet<String> formulas = new LinkedHashSet<>(); // 包含的公式列，注意考虑顺序
        int length = dataLayers.length();
        for (int i = 0; i < length; i++) {
            JSONObject dataLayer = dataLayers.optJSONObject(i);
            if (dataLayer == null) {
                continue;
            }
            // The dataSet fields are collected even for layers with no condition; the continues
            // below only skip the condition part.
            collectFromDataSet(dataLayer, dataSetAndFields);
            // 获取条件
            JSONObject layerCondition = dataLayer.optJSONObject("condition");
            if (layerCondition == null) {
                continue;
            }
            JSONArray layerConditions = layerCondition.optJSONArray("conditions");
            if (layerConditions == null || layerConditions.length() <= 0) {
                continue;
            }
            collectFromLayerConditions(layerConditions, dataSetAndFields, formulas);
        }
        String idPrefix = widget.getString("id");
        // For widget "map1" and dataset "ds1", the entry lands under "map1." followed by the MD5
        // of "ds1"; formulas are keyed the same way using the formula text.
        addDataSetToComputes(dataSetAndFields, computes, calculator, idPrefix);
        addFormulaToComputes(formulas, computes, calculator, idPrefix);
    }

    /**
     * 提取融合画面中引用的数据集和公式列
     * @param template
     * @param widget
     * @param calculator
     * @param computes
     */
    private static void compute4Unity(DuchampTemplate template, JSONObject widget, Calculator calculator, JSONObject computes) {
        // Unlike compute4Calder, fields come from each layer's "fields" entries (their
        // "fieldName") and the dataset from the layer's "tableName", with no grouping. Two layers
        // with the same table write the same key, so the later layer's fields replace the earlier
        // ones.
        JSONObject calderData = readCalderData(template.getTplPath(), widget);
        if (calderData == null) {
            return;
        }
        JSONArray dataLayers = calderData.optJSONArray("dataLayers");
        if (dataLayers == null || dataLayers.length() <= 0) {
            return;
        }
        int length = dataLayers.length();
        for (int i = 0; i < length; i++) {
            JSONObject dataLayer = dataLayers.optJSONObject(i);
            if (dataLayer == null) {
                continue;
            }
            LinkedList<String> fields = new LinkedList<>();
            collectMultiFieldInCalderDataSet(dataLayer, "fields", fields, "fieldName");
            if (fields.isEmpty()) {
                // A layer with no usable field names produces no compute.
                continue;
            }
            String datasetName = dataLayer.optString("tableName");
            JSONObject compute = CompatibleHelper.generateComputeAttribute4Dataset(datasetName, fields.toArray(new String[]{}), false, calculator);
            computes.put(widget.getString("id") + "." + CodeUtils.md5Encode(datasetName, "", "MD5"), compute);
        }
    }

    /**
     * 添加数据集类型计算属性
     * @param dataSetAndFields
     * @param computes
     * @param calculator
     * @param idPrefix
     */
    private static void addDataSetToComputes(HashMap<String, LinkedList<String>> dataSetAndFields, JSONObject computes, Calculator calculator, String idPrefix) {
        // One compute per dataset, built from every field gathered for it. The list is not
        // deduplicated: if "lng" appears as lngField and again in a condition on the same table,
        // it is passed twice.
        dataSetAndFields.forEach((name, fields) -> {
            JSONObject compute = CompatibleHelper.generateComputeAttribute4Dataset(name, fields.toArray(new String[]{}), false, calculator);
            computes.put(idPrefix + "." + CodeUtils.md5Encode(name, "", "MD5"), compute);
        });
    }

    /**
     * 添加公式类型计算属性
     * @param formulas
     * @param computes
     * @param calculator
     * @param idPrefix
     */
    private static void addFormulaToComputes(LinkedHashSet<String> formulas, JSONObject computes, Calculator calculator, String idPrefix) {
        // Each formula gets its own compute built from a one-element array, so formulas here are
        // never bundled the way rich text bundles them.
        for (String formula : formulas) {
            JSONObject compute = CompatibleHelper.generateComputeAttribute4Formula(new String[]{formula}, calculator);
            computes.put(idPrefix + "." + CodeUtils.md5Encode(formula, "", "MD5"), compute);
        }
    }

    /**
     * 解析 calder 主图层的数据集和字段
     * @param dataLayer
     * @param dataSetAndFields
     */
    private static void collectFromDataSet(JSONObject dataLayer, HashMap<String, LinkedList<String>> dataSetAndFields) {
        // Fields are appended in a fixed order: longitude, latitude, target longitude, target
        // latitude, title, then each content field. A dataSet that yields no field is not recorded
        // at all.
        JSONObject dataSet = dataLayer.optJSONObject("dataSet");
        if (dataSet == null) {
            return;
        }
        LinkedList<String> fields = new LinkedList<>();
        collectSingleFieldInCalderDataSet(dataSet, "lngField", fields);
        collectSingleFieldInCalderDataSet(dataSet, "latField", fields);
        collectSingleFieldInCalderDataSet(dataSet, "targetLngField", fields);
        collectSingleFieldInCalderDataSet(dataSet, "targetLatField", fields);
        collectSingleFieldInCalderDataSet(dataSet, "titleField", fields);
        collectMultiFieldInCalderDataSet(dataSet, "contentField", fields, "field");
        if (fields.isEmpty()) {
            return;
        }
        String datasetName = dataSet.optString("name");
        // Appends to any list already held for this name, so fields from several layers on one
        // dataset end up together.
        addFieldToDataSetAndFields(datasetName, fields, dataSetAndFields);
    }

    private static void addFieldToDataSetAndFields(String datasetName, LinkedList<String> fields, HashMap<String, LinkedList<String>> dataSetAndFields) {
        // Get-or-create, then append. The put is needed so that a newly created list is stored;
        // for an existing list it puts the same object back.
        LinkedList<String> currentFields = dataSetAndFields.get(datasetName);
        if (currentFields == null) {
            currentFields = new LinkedList<>();
        }
        currentFields.addAll(fields);
        dataSetAndFields.put(datasetName, currentFields);
    }

    /**
     * 解析 condition 中的公式列和数据集字段
     * @param layerConditions
     * @param dataSetAndFields
     * @param formulas
     */
    private static void collectFromLayerConditions(JSONArray layerConditions, HashMap<String, LinkedList<String>> dataSetAndFields, LinkedHashSet<String> formulas) {
        // Expected shape: condition.conditions[i].condition is an array. Entries lacking that
        // array, or holding an empty one, are skipped.
        for (int i = 0; i < layerConditions.length(); i++) {
            JSONObject layerCondition = layerConditions.optJSONObject(i);
            if (layerCondition == null) {
                continue;
            }
            JSONArray conditions = layerCondition.optJSONArray("condition");
            if (conditions == null || conditions.length() <= 0) {
                continue;
            }
            collectFromConditions(conditions, dataSetAndFields, formulas);
        }
    }

    /**
     * Walks a condition array that may contain nested arrays, recursing into each one, so the
     * depth follows the JSON nesting. Object entries are read through their "value" object: type
     * "formula" adds its "value" text, and type "fields" adds "field" to "tableName" when both are
     * non-empty.
     */
    private static void collectFromConditions(JSONArray conditions, HashMap<String, LinkedList<String>> dataSetAndFields, LinkedHashSet<String> formulas) {
        for (int i = 0; i < conditions.length(); i++) {
            Object condition = conditions.opt(i);
            if (condition instanceof JSONObject) {
                JSONObject value = ((JSONObject) condition).optJSONObject("value");
                if (value == null) {
                    continue;
                }
                String type = value.optString("type");
                if (StringUtils.equals("formula", type)) {
                    String formulaContent = value.optString("value");
                    if (StringUtils.isNotEmpty(formulaContent)) {
                        formulas.add(formulaContent);
                    }
                } else if (StringUtils.equals("fields", type)) {
                    String field = value.optString("field");
                    String tableName = value.optString("tableName");
                    if (StringUtils.isNotEmpty(field) && StringUtils.isNotEmpty(tableName)) {
                        LinkedList<String> fields = new LinkedList<>();
                        fields.add(field);
                        addFieldToDataSetAndFields(tableName, fields, dataSetAndFields);
                    }
                }
            } else if (condition instanceof JSONArray) {
                collectFromConditions((JSONArray) condition, dataSetAndFields, formulas);
            }
        }
    }

    /**
     * Puts the compute when the key is absent. When the stored entry has type "formula", the
     * stored entry is replaced, so a formula entry always ends up as the new compute. A stored
     * "dataset" entry is kept as it was.
     */
    private static void addComputeToComputes(String key, JSONObject compute, JSONObject computes) {
        if (!computes.has(key)) {
            computes.put(key, compute);
        }
        JSONObject currentCompute = computes.getJSONObject(key);
        if (currentCompute == null) {
            return;
        }
        String type = currentCompute.optString("type");
        if (StringUtils.equals("formula", type)) {
            computes.put(key, compute);
        } else if (StringUtils.equals("dataset", type)) {
            // 数据集类型暂不处理
        }
    }

    // 需要解析文本组件中的公式计算
    private static void compute4RichText(JSONObject widget, Calculator calculator, JSONObject computes) {
        // Scans the "value" array for elements whose "insert" is an object carrying "fr-formula",
        // and takes its "fx". Plain-string inserts are ignored. All formulas found are
        // deduplicated in order and combined into one compute under "<id>.value"; with none found,
        // nothing is written.
        JSONObject props = widget.optJSONObject("props");
        if (props == null) {
            return;
        }
        JSONArray value = props.optJSONArray("value");
        if (value == null) {
            return;
        }
        LinkedHashSet<String> formulas = new LinkedHashSet<>();
        int length = value.length();
        for (int i = 0; i < length; i++) {
            JSONObject element = value.optJSONObject(i);
            if (element == null) {
                continue;
            }
            // "insert" can hold plain text or an embedded object; only the object form can carry a
            // formula.
            Object insert = element.get("insert");
            if (insert instanceof JSONObject) {
                JSONObject formula = ((JSONObject) insert).optJSONObject("fr-formula");
                if (formula != null) {
                    formulas.add(formula.getString("fx"));
                }
            }


        }
        if (formulas.isEmpty()) {
            return;
        }
        computes.put(widget.getString("id") + ".value", CompatibleHelper.generateComputeAttribute4Formula(formulas.toArray(new String[]{}), calculator));
    }

    // 需要解析IFrame组件中参数parameters 和 url path中的公式计算
    private static void compute4IFrame(JSONObject widget, Calculator calculator, JSONObject computes) {
        // "parameters" and the URL path are handled separately, under "<id>.parameters" and
        // "<id>.path". A missing path ends the method after the parameters have already been
        // written.
        JSONObject props = widget.optJSONObject("props");
        if (props == null) {
            return;
        }
        // 处理 parameters
        JSONArray parameters = props.optJSONArray("parameters");
        if (parameters != null) {
            readFormulasFromJSONArray(parameters, computes, widget.getString("id") + ".parameters", calculator);
        }
        JSONObject path = props.optJSONObject("path");
        if (path == null) {
            return;
        }
        // Only the array form of the path value is scanned for formula segments; any other form
        // adds nothing.
        Object value = path.get("value");
        if (!(value instanceof JSONArray)) {
            return;
        }
        JSONArray valueJSONArray = (JSONArray)value;
        // 处理url path
        readFormulasFromJSONArray(valueJSONArray, computes, widget.getString("id") + ".path", calculator);
    }

    // 需要解析直播视频中的公式计算
    private static void compute4LiveVideo(JSONObject widget, Calculator calculator, JSONObject computes) {
        // Like the IFrame path: formulas are taken only when "src" is an array of typed segments,
        // and go under "<id>.src".
        JSONObject props = widget.optJSONObject("props");
        if (props == null) {
            return;
        }
        Object src = props.get("src");
        if (!(src instanceof JSONArray)) {
            return;
        }
        JSONArray srcJSONArray = (JSONArray)src;
        readFormulasFromJSONArray(srcJSONArray, computes, widget.getString("id") + ".src", calculator);
    }

    /**
     * Keeps elements whose "type" is "formula" and collects their "value" text, deduplicated in
     * first-seen order. For
     * [{type:"text",value:"abc"},{type:"formula",value:"=A1"},{type:"formula",value:"=A1"}], one
     * compute is built from ["=A1"]. When no formula is found, the key is not written.
     */
    private static void readFormulasFromJSONArray(JSONArray valueJSONArray, JSONObject computes, String key, Calculator calculator) {
        LinkedHashSet<String> formulas = new LinkedHashSet<>();
        int length = valueJSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject element = valueJSONArray.optJSONObject(i);
            if (element == null) {
                continue;
            }
            if (!StringUtils.equals("formula", element.getString("type"))) {
                continue;
            }
            formulas.add(element.getString("value"));
        }
        if (formulas.isEmpty()) {
            return;
        }
        computes.put(key, CompatibleHelper.generateComputeAttribute4Formula(formulas.toArray(new String[]{}), calculator));
    }

    /**
     * Two sources are checked in turn. A plain value that starts with "=" is a formula. After
     * that, a "values" object with a source of type "formula" or "dataset" is handled as a
     * dictionary.
     */
    private static void compute4Title(JSONObject widget, Calculator calculator, JSONObject computes) {
        JSONObject props = widget.optJSONObject("props");
        if (props == null) {
            return;
        }
        String value = props.getString("value");
        JSONObject compute = null;
        // "=SUM(1,2)" is treated as a formula, while "Total" is left alone.
        if (value != null && value.startsWith("=")) {
            compute = CompatibleHelper.generateComputeAttribute4Formula(new String[]{value}, calculator);
            computes.put(widget.getString("id") + ".value", compute);
        }
        // 处理字典的情况
        Object values = props.get("values");
        if (!(values instanceof JSONObject)) {
            return;
        }
        JSONObject sourceJSON = ((JSONObject) values).getJSONObject("source");
        String type = sourceJSON.getString("type");
        String key = "";
        switch (type) {
            case "formula":
                // Same key as the plain-value formula above, so a formula dictionary source
                // replaces that entry.
                key = widget.getString("id") + ".value";
                compute = CompatibleHelper.generateComputeAttribute4Formula(new String[]{sourceJSON.optString("formula", "")}, calculator);
                break;
            case "dataset":
                // Dataset dictionaries are keyed by the "values" object's own id, so for widget
                // "t1" with values id "d1" the key is "t1.d1", and "<id>.value" is left as it was.
                key = widget.getString("id") + "." + ((JSONObject) values).getString("id");
                compute = CompatibleHelper.generateComputeAttribute4Dataset(sourceJSON.optString("dataSet"), new String[]{sourceJSON.optString("field")}, false, calculator);
                break;
            default:
                break;
        }
        if (compute != null) {
            computes.put(key, compute);
        }
    }

    /**
     * 所有的组件都可以配置执行动作，统一把执行动作里面使用到的公式列找出来
     * @param widget 组件信息
     * @param calculator 计算器
     * @param computes 计算属性
     * @param idPrefix id前缀
     */
    public static void computeActions(JSONObject widget, Calculator calculator, JSONObject computes, String idPrefix) {
        // Public so it can be called per widget, with the caller's prefix. Each action gets at
        // most two entries, "<prefix>-<actionId>.parameters" and "<prefix>-<actionId>.url"; for
        // widget "w1" and action "a2" the first is "w1-a2.parameters". Only parameters and URL
        // segments typed "formula" count, deduplicated in order.
        JSONArray actions = widget.optJSONArray("actions");
        if (actions == null) {
            return;
        }

        for (int m = 0; m < actions.length(); m++) {
            JSONObject action = actions.optJSONObject(m);
            if (action == null) {
                continue;
            }
            LinkedHashSet<String> parameterFormulas = new LinkedHashSet<>();
            JSONArray parameters = action.optJSONArray("parameters");
            if (parameters != null) {
                for (int n = 0; n < parameters.length(); n++) {
                    JSONObject parameter = parameters.optJSONObject(n);
                    if (parameter == null) {
                        continue;
                    }
                    if (!StringUtils.equals(parameter.optString("type"), "formula")) {
                        continue;
                    }
                    parameterFormulas.add(parameter.optString("value"));
                }
            }
            if (!parameterFormulas.isEmpty()) {
                computes.put(idPrefix + "-" + action.getString("id") + ".parameters", CompatibleHelper.generateComputeAttribute4Formula(parameterFormulas.toArray(new String[]{}), calculator));
            }

            // 处理url
            JSONObject url = action.optJSONObject("url");
            // This skips only the URL part of this action; its parameter entry has already been
            // written.
            if (url == null) {
                continue;
            }
            Object value = url.get("value");
            if (!(value instanceof JSONArray)) {
                continue;
            }
            LinkedHashSet<String> urlFormulas = new LinkedHashSet<>();
            JSONArray valueJSONArray = (JSONArray) value;
            for (int n = 0; n < valueJSONArray.length(); n++) {
                JSONObject urlContent = valueJSONArray.optJSONObject(n);
                if (urlContent == null) {
                    continue;
                }
                if(!StringUtils.equals(urlContent.optString("type"), "formula")){
                    continue;
                }
                urlFormulas.add(urlContent.optString("value"));
            }
            if (!urlFormulas.isEmpty()) {
                computes.put(idPrefix + "-" + action.getString("id") + ".url", CompatibleHelper.generateComputeAttribute4Formula(urlFormulas.toArray(new String[]{}), calculator));
            }
        }
    }

    /**
     * Writes up to four keys: "<id>.valueConfig", "<id>.dataDictionaryConfig", "<id>.startDate"
     * and "<id>.endDate".
     */
    private static void compute4Widget(JSONObject widget, Calculator calculator, JSONObject computes) {
        JSONObject props = widget.optJSONObject("props");
        if (props == null) {
            return;
        }
        String keyPrefix = widget.getString("id");
        // 1、处理valueConfig 进行计算
        compute4ValueConfig(props, computes, keyPrefix + ".valueConfig", CompatibleHelper.isWidgetHasSingleValue(widget), calculator);
        // 2、处理dataDictionaryConfig中可以使用数据集的字典
        compute4DataConfig(props, computes, keyPrefix + ".dataDictionaryConfig", calculator);
        // Runs after compute4DataConfig on the same key, so for a tree with a non-empty
        // extend.dataDictionary the tree entry replaces the dictionary entry.
        if (CompatibleHelper.isTree(widget)) {
            compute4TreeDataConfig(props, computes, keyPrefix + ".dataDictionaryConfig", calculator);
        }
        // 3、处理日期控件的时间段
        compute4StartEndDate(props, true, computes, keyPrefix, calculator);
        compute4StartEndDate(props, false, computes, keyPrefix, calculator);
    }

    private static void compute4StartEndDate(JSONObject widgetProps, boolean isStart, JSONObject computes, String keyPrefix, Calculator calculator) {
        JSONObject extend = widgetProps.optJSONObject("extend");
        if (extend == null) {
            return;
        }
        JSONObject dateRange = extend.optJSONObject("dateRange");
        if (dateRange == null) {
            return;
        }
        // Path read: props.extend.dateRange.start or props.extend.dateRange.end. A missing level
        // at any step ends the call quietly.
        JSONObject date = dateRange.optJSONObject(isStart ? "start" : "end");
        if (date == null) {
            return;
        }
        String type = date.optString("type", "");
        JSONObject payload = date.optJSONObject("payload");
        if ("formula".equals(type) && payload != null) {
            JSONObject compute = CompatibleHelper.generateComputeAttribute4Formula(new String[]{payload.optString("formula", "")}, calculator);
            computes.put(keyPrefix + (isStart ? ".startDate" : ".endDate"), compute);
        }
    }

    /**
     * The dictionary's "value" object is handed to the helper as it is; when the helper returns
     * null, nothing is written.
     */
    private static void compute4DataConfig(JSONObject widgetProps, JSONObject computes, String key, Calculator calculator) {
        JSONObject dataConfig = widgetProps.optJSONObject("dataDictionaryConfig");
        if (dataConfig == null) {
            return;
        }
        JSONObject compute = CompatibleHelper.generateComputeAttribute4Dictionary(dataConfig.optJSONObject("value"), calculator);
        if (compute == null) {
            return;
        }
        computes.put(key, compute);
    }

    /**
     * Stores the raw extend.dataDictionary string, unparsed, inside a "dataTree" entry under the
     * dictionary key.
     */
    private static void compute4TreeDataConfig(JSONObject widgetProps, JSONObject computes, String key, Calculator calculator) {
        JSONObject extend = widgetProps.optJSONObject("extend");
        if (extend == null) {
            return;
        }
        String dataDictionaryStr = extend.optString("dataDictionary");
        if (StringUtils.isNotEmpty(dataDictionaryStr)) {
            JSONObject compute = new JSONObject();
            compute.put("type", "dataTree");
            compute.put("config", dataDictionaryStr);
            computes.put(key, compute);
        }
    }

    // 处理valueConfig中的公式和数据集字段
    private static void compute4ValueConfig(JSONObject widgetProps, JSONObject computes, String key, boolean isSingle, Calculator calculator) {
        // Type "formula" uses payload.formula, and type "field" uses payload.dataSet and
        // payload.field. isSingle is passed only in the field case, and any other type or a
        // missing payload writes nothing.
        JSONObject valueConfig = widgetProps.optJSONObject("valueConfig");
        if (valueConfig == null) {
            return;
        }
        String type = valueConfig.optString("type");
        JSONObject compute = null;
        JSONObject payload = valueConfig.optJSONObject("payload");
        if (payload != null) {
            switch (type) {
                case "formula":
                    compute = CompatibleHelper.generateComputeAttribute4Formula(new String[]{payload.optString("formula", "")}, calculator);
                    break;
                case "field":
                    compute = CompatibleHelper.generateComputeAttribute4Dataset(payload.optString("dataSet"), new String[]{payload.optString("field")}, isSingle, calculator);
                    break;
                default:
                    break;
            }
        }
        if (compute != null) {
            computes.put(key, compute);
        }
    }

    /**
     * A field can be given as an object with a "field" member or as a plain string; either form
     * adds one non-empty name, and other shapes add nothing.
     */
    private static void collectSingleFieldInCalderDataSet(JSONObject dataSet, String fieldName, LinkedList<String> fields) {
        Object fieldJO = dataSet.opt(fieldName);
        String field = null;
        if (fieldJO instanceof JSONObject) {
            field = ((JSONObject) fieldJO).optString("field");
        } else if (fieldJO instanceof String) {
            field = fieldJO.toString();
        }
        if (StringUtils.isNotEmpty(field)) {
            fields.add(field);
        }
    }

    /**
     * A single string is wrapped as [{fieldDisplayName: string}] so that both shapes go through
     * the same loop. For example, contentField "name" with display key "field" becomes
     * [{field:"name"}] and adds "name".
     */
    private static void collectMultiFieldInCalderDataSet(JSONObject dataSet, String fieldName, LinkedList<String> fields, String fieldDisplayName) {
        Object fieldsObj = dataSet.opt(fieldName);
        JSONArray fieldsJA = new JSONArray();
        if (fieldsObj instanceof String) {
            // 单字段
            JSONObject field = new JSONObject();
            field.put(fieldDisplayName, fieldsObj.toString());
            fieldsJA.add(field);
        } else if (fieldsObj instanceof JSONArray) {
            // 多字段
            fieldsJA = (JSONArray) fieldsObj;
        }
        if (fieldsJA.length() <= 0) {
            return;
        }
        for (int i = 0; i < fieldsJA.length(); i++) {
            JSONObject fieldJO = fieldsJA.optJSONObject(i);
            if (fieldJO == null) {
                continue;
            }
            String field = fieldJO.optString(fieldDisplayName);
            if (StringUtils.isNotEmpty(field)) {
                fields.add(field);
            }
        }
    }

    /**
     * Returns null when there are no props, no calderName, or the content fails to parse, and
     * callers treat null as nothing to process.
     */
    private static JSONObject readCalderData(String tplPath, JSONObject widget){
        JSONObject calderData = null;
        JSONObject props = widget.optJSONObject("props");
        if(props != null){
            String calderName = props.getString("calderName");
            if (StringUtils.isNotEmpty(calderName)) {
                // The source is picked by the visit mode at call time: the edit cache in edit
                // mode, otherwise the preview zip, both looked up by template path and calder
                // name.
                byte[] data = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.readFully(tplPath, calderName) : DuchampIO.PREVIEW_ZIP.readFully(tplPath, calderName);
                try {
                    calderData = new JSONObject(new String(data, StandardCharsets.UTF_8));
                } catch (Exception e){
                    // A failure in building or parsing the text is logged and swallowed, so one
                    // bad calder file does not stop the rest of the pass.
                    DuchampLoggerFactory.getCompatibleLogger().error("calder has invalid content", e);
                }
            }
        }
        return calderData;
    }
}
