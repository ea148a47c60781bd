/*
 * Builds the node data for a tree widget from a serialized tree dictionary config and the current
 * request. parse reads the "config" string and the payload, and takes the filter text and the
 * request attribute key from the payload. On every call, compute converts the config into a fresh
 * TreeComboBoxEditor and pushes the parameter map onto the shared calculator. It then applies the
 * tree options from the payload and copies the payload and filter into request attributes before
 * the widget data outlet produces the JSON. The static helpers walk the editor's build-model
 * config to collect formula texts and named table data names.
 */
package com.fr.plugin.wysiwyg.web.compute.dataset;

import com.fr.base.ParameterMapNameSpace;
import com.fr.base.TableData;
import com.fr.data.Dictionary;
import com.fr.data.impl.FormulaDictionary;
import com.fr.data.impl.FormulaDisplayDictionary;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.TableDataDictionary;
import com.fr.data.impl.TreeNodeAttr;
import com.fr.data.impl.TreeNodeWrapper;
import com.fr.form.data.WidgetOutletFactory;
import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.tree.LayerConfig;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.component.convert.TreeDictionaryConvertHelper;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.ExecuteContext;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.Nullable;

public class TreeDatasetAttribute extends AbstractComputeAttribute {
    private static final String MULTI_SELECTION = "multiSelection";
    private final String dataDictionary;
    private final Calculator calculator;
    private final ExecuteContext executeContext;
    private final String dataFilter;
    /**
     * Request attribute name that carries dataFilter: "dataFilter" by default, or "filter" when
     * the payload's multiSelection flag is true.
     */
    private final String filterKey;

    /**
     * Starts as an empty object, and the constructor keeps it when the payload is null, so the
     * optBoolean reads and the key iteration in compute still work without a payload.
     */
    private JSONObject treeConfig = new JSONObject();

    public TreeDatasetAttribute(String dataDictionary, String filterKey, String dataFilter, Calculator calculator, ExecuteContext executeContext, JSONObject treeConfig) {
        this.dataDictionary = dataDictionary;
        this.dataFilter = dataFilter;
        this.calculator = calculator;
        this.filterKey = filterKey;
        this.executeContext = executeContext;
        if (treeConfig != null) {
            this.treeConfig = treeConfig;
        }
    }

    @Override
    protected String[] getOriginalParameters() {
        // A new editor is converted from the dictionary string on each call, so the dependencies
        // always match that string; they are resolved with the shared calculator.
        TreeComboBoxEditor editor = TreeDictionaryConvertHelper.convert(dataDictionary);
        return editor.dependence(calculator);
    }

    @Trace
    @Override
    public JSONArray compute(Map<String, Object> parameters) throws Exception {
        TreeComboBoxEditor editor = TreeDictionaryConvertHelper.convert(dataDictionary);
        // Parameters are pushed as a namespace so that formulas inside the dictionary can resolve
        // request parameter values while the outlet builds the data.
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
        try {
            // The attributes must be on the request before the outlet runs. The finally block
            // removes only the filter attribute, so attributes copied from the payload stay on the
            // request.
            addAttributeToRequest();
            // When the payload leaves them out, the defaults are: async loading on,
            // multi-selection off, full path off, leaf-only selection on.
            editor.getTreeAttr().setAjax(treeConfig.optBoolean("async", true));
            editor.getTreeAttr().setMultipleSelection(treeConfig.optBoolean(MULTI_SELECTION, false));
            editor.getTreeAttr().setReturnFullPath(treeConfig.optBoolean("returnFullPath", false));
            editor.getTreeAttr().setSelectLeafOnly(treeConfig.optBoolean("selectLeafOnly", true));

            JSONArray result = WidgetOutletFactory
                    .createWidgetDataOutlet(executeContext.getReq(), editor)
                    .createJSONData(executeContext.getSessionIDInfo(), calculator, executeContext.getReq(), editor);
            // A null from the outlet is turned into an empty array, so callers never receive null.
            if (result != null) {
                return result;
            }
            return JSONArray.create();
        } finally {
            clearAttributeInRequest();
        }
    }

    /**
     * A missing config gives an empty string. A missing payload leaves the filter empty, the key
     * "dataFilter" and the tree config empty. Example: a payload of
     * {"multiSelection":true,"filter":{"content":"x"}} gives filterKey "filter" and dataFilter
     * "x".
     */
    public static TreeDatasetAttribute parse(JSONObject attributeJO, Calculator calculator, ExecuteContext executeContext) {
        String dataDictionaryStr = attributeJO.optString("config", StringUtils.EMPTY);
        JSONObject payload = attributeJO.optJSONObject("payload");
        String dataFilter = StringUtils.EMPTY;
        String filterKey = "dataFilter";
        if (payload != null) {
            JSONObject filter = payload.optJSONObject("filter");
            if (filter != null) {
                dataFilter = filter.optString("content", StringUtils.EMPTY);
            }
            // multi-selection trees read the filter under the "filter" key
            if (payload.optBoolean(MULTI_SELECTION)) {
                filterKey = "filter";
            }
        }
        return new TreeDatasetAttribute(dataDictionaryStr, filterKey, dataFilter, calculator, executeContext, payload);
    }

    public static List<String> parseFormulas(JSONObject attributeJO) {
        String dataDictionaryStr = attributeJO.optString("config", StringUtils.EMPTY);
        // The set removes duplicates, so a formula shared by two layers is listed once; the order
        // of the returned list is not defined.
        Set<String> result = new HashSet<>();
        TreeComboBoxEditor editor = TreeDictionaryConvertHelper.convert(dataDictionaryStr);
        dealWithDictionary(editor, (dictionary) -> addFormula(dictionary, result), null);
        return new ArrayList<>(result);
    }

    /**
     * A display dictionary adds its formula content only when the formula is non-null. A formula
     * dictionary adds both its produce and execute formula strings.
     */
    private static void addFormula(Dictionary dictionary, Set<String> result) {
        if (dictionary instanceof FormulaDisplayDictionary) {
            FormulaProvider formula = ((FormulaDisplayDictionary) dictionary).getFormula();
            if (formula != null) {
                result.add(formula.getContent());
            }
        } else if (dictionary instanceof FormulaDictionary) {
            result.add(((FormulaDictionary) dictionary).getProduceFormula());
            result.add(((FormulaDictionary) dictionary).getExcuteFormula());
        }
    }

    public static List<String> parseTableDataNames(JSONObject attributeJO) {
        String dataDictionaryStr = attributeJO.optString("config", StringUtils.EMPTY);
        Set<String> result = new HashSet<>();
        TreeComboBoxEditor editor = TreeDictionaryConvertHelper.convert(dataDictionaryStr);
        dealWithDictionary(editor, (dictionary) -> {
            if (dictionary instanceof TableDataDictionary) {
                addTableData((TableDataDictionary) dictionary, result);
            }
        }, null);
        return new ArrayList<>(result);
    }

    /**
     * Only NameTableData contributes a name; any other kind of table data adds nothing.
     */
    private static void addTableData(TableDataDictionary dictionary, Set<String> result) {
        TableData tableData = dictionary.getTableData();
        if (tableData instanceof NameTableData) {
            String name = tableData.getName();
            result.add(name);
        }
    }

    /**
     * Handles three config shapes: a single TableDataDictionary, an array of layer configs, or a
     * TreeNodeWrapper whose node attributes each supply a dictionary. For layers, the optional
     * layer consumer runs before the dictionary consumer for that layer. Any other config,
     * including null, triggers no callbacks.
     */
    public static void dealWithDictionary(TreeEditor editor, Consumer<Dictionary> dictionaryConsumer, @Nullable Consumer<LayerConfig> layerConfigConsumer) {
        Object config = editor.getBuildModelConfig();
        if (config instanceof TableDataDictionary) {
            dictionaryConsumer.accept((TableDataDictionary) config);
        } else if (config instanceof LayerConfig[]) {
            LayerConfig[] layerConfigs = (LayerConfig[]) config;
            for (LayerConfig layerConfig : layerConfigs) {
                if (layerConfigConsumer != null) {
                    layerConfigConsumer.accept(layerConfig);
                }
                dictionaryConsumer.accept(layerConfig.getDictionary());
            }
        } else if (config instanceof TreeNodeWrapper) {
            TreeNodeAttr[] treeNodeAttrs = ((TreeNodeWrapper) config).getTreeNodeAttrs();
            for (TreeNodeAttr treeNodeAttr : treeNodeAttrs) {
                Dictionary dictionary = treeNodeAttr.getDictionary();
                dictionaryConsumer.accept(dictionary);
            }
        }
    }

    private void addAttributeToRequest() {
        Iterator<String> iterator = treeConfig.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            executeContext.getReq().setAttribute(key, treeConfig.opt(key));
        }
        // The filter is set after the payload copy, so it overwrites any payload key with the same
        // name.
        executeContext.getReq().setAttribute(filterKey, dataFilter);
    }

    private void clearAttributeInRequest() {
        executeContext.getReq().removeAttribute(filterKey);
    }

    @Override
    public boolean supportFilter() {
        return false;
    }
}
