/*
 * Works out what a compute attribute depends on and returns it as JSON with optional "field",
 * "parameter" and "dataResourceKeys" arrays. execute creates a calculator generator wrapper,
 * collects the dependencies, and releases the wrapper in a finally block. Workbook attributes
 * gather every dependency of their element case, and chart attributes combine the chart
 * collection's dependence with the parameters of formulas found inside it. Other types are parsed
 * into a ComputeAttribute, whose parameters are used. The collected names are then split into
 * fields and parameters by a block-name prefix, and data source names are added from the
 * template's editing datasets.
 */
package com.fr.plugin.wysiwyg.web.compute.impl;

import com.fr.base.BaseFormula;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.data.impl.DBTableData;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.component.result.ElementCaseResultHelper;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.plugin.wysiwyg.web.compute.ComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.ComputeHelper;
import com.fr.plugin.wysiwyg.web.compute.ExecuteContext;
import com.fr.plugin.wysiwyg.web.compute.formula.FormulaAttribute;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampWidgetRequestHelper;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class ComputeAttributeParaParser {
    private ComputeAttributeParaParser() {
    }

    /**
     * 解析参数依赖
     *
     * @param context 执行上下文
     * @return 返回参数依赖
     * @throws Exception
     */
    @Trace
    public static Object execute(ExecuteContext context) throws Exception {
        if (context.getSessionIDInfo() != null && context.getSessionIDInfo().needParseDependence()) {
            return JSONObject.create();
        }
        // The inner finally releases the generator even if collecting the dependencies throws.
        CalculatorGeneratorWrapper calculatorGeneratorWrapper = new CalculatorGeneratorWrapper(DuchampComputeRequestHelper.getCalculatorGenerator(context.getSessionIDInfo()));
        try {
            return computeAttributeDependence(context, context.getComputeAttributeJO(), context.getReq(), context.getSessionIDInfo(), calculatorGeneratorWrapper);
        } finally {
            calculatorGeneratorWrapper.release();
        }
    }

    /**
     * 计算单个组件参数的依赖
     *
     * @param computeAttributeJO 组件参数
     * @param req                request请求
     * @param sessionIDInfo      sessionIDInfo
     * @return 组件参数的依赖
     */
    @Trace
    private static JSONObject computeAttributeDependence(ExecuteContext context,
                                                         JSONObject computeAttributeJO,
                                                         HttpServletRequest req,
                                                         DuchampSessionIDInfo sessionIDInfo,
                                                         AbstractComputeAttribute.CalculatorGenerator calculatorGenerator) {
        // A set, so a name reached from several sources, such as chart dependence and a chart
        // formula, appears only once in the output.
        HashSet<String> dependence = new HashSet<String>();
        // This calculator is used for chart dependence; the workbook branch takes its own
        // calculator from the generator.
        Calculator calculator = calculatorGenerator.generate();
        if (computeAttributeJO != null) {
            String type = computeAttributeJO.optString("type");
            JSONObject payload = computeAttributeJO.optJSONObject("payload");

            if (payload == null) {
                payload = new JSONObject();
            }

            //电子表格：收集其全部依赖
            if (StringUtils.equals("workbook", type)) {
                String id = computeAttributeJO.getString("id");
                String widgetFilePath = payload.optString("widgetFilePath");

                // As in live computing, dependent widgets are added to the payload before the
                // element-case unit is set from it.
                DuchampComputeRequestHelper.addDepWidgets2Payload(context, req, payload);

                DuchampComputeRequestHelper.setCurrentThreadECUnit(sessionIDInfo, payload);
                // The element case is reread with needRecalculate false and an empty parameter
                // map, because only its structure is needed to find dependencies.
                DuchampElementCaseWidget duchampElementCaseWidget = DuchampWidgetRequestHelper.rereadElementCaseIfNeeded(
                        req, sessionIDInfo, id, widgetFilePath, false, new HashMap<>(), payload.optString("widgetName"));
                ElementCaseEditor elementCaseEditor = duchampElementCaseWidget.getEditor();
                ElementCaseResultHelper.addAllDependence(dependence, elementCaseEditor, calculatorGenerator.generate(), sessionIDInfo);
                DuchampTemplateHelper.resetCurrentECUnit();
            } else if (StringUtils.equals("chart", type)) {
                String id = computeAttributeJO.getString("id");
                String chartType = payload.getString("chartType");
                String widgetFilePath = payload.optString("widgetFilePath");

                DuchampChartCollection duchampChartCollection = sessionIDInfo.getForm().getDuchampChartCollectionByID(
                        id,
                        chartType,
                        widgetFilePath,
                        TemplateVisitModeUtils.isEditMode4WebModule(sessionIDInfo.getSessionID()) && payload.optBoolean("_refresh", false)
                );
                ChartCollection chartCollection = duchampChartCollection.getChartCollection();
                // Chart dependencies are the union of the collection's own dependence, after
                // ComputeHelper processing, and the parameters of the formulas collected from it.
                FormulaAttribute formulaAttribute = createFormulaAttributeFromChartCollection(chartCollection, calculatorGenerator);
                dependence.addAll(ComputeHelper.dealWithParameters(chartCollection.dependence(calculator)));
                dependence.addAll(formulaAttribute.parameters());
            } else {
                // Any other type is parsed as a regular compute attribute, and its parameters are
                // taken as the dependencies.
                ComputeAttribute computeAttribute = ComputeHelper.parseFRComputeAttribute(context, computeAttributeJO, calculatorGenerator);
                dependence.addAll(computeAttribute.parameters());
            }
        }

        JSONObject result = new JSONObject();
        JSONArray fields = new JSONArray();
        JSONArray parameters = new JSONArray();
        // Names that start with the block-name prefix are fields with the prefix removed, and all
        // others are parameters. For example, "__fvs-block-name__sales" becomes field "sales",
        // while "region" stays a parameter.
        for (String singleDependence : dependence) {
            if (singleDependence.startsWith("__fvs-block-name__")) {
                fields.add(singleDependence.substring("__fvs-block-name__".length()));
            } else {
                parameters.add(singleDependence);
            }
        }
        // Empty arrays are left out, so a result with no dependencies can be an empty object.
        if (fields.size() > 0) {
            result.put("field", fields);
        }
        if (parameters.size() > 0) {
            result.put("parameter", parameters);
        }

        DuchampTemplate template = sessionIDInfo.getForm();
        // Data source names are matched against every dataset the template is editing, and the key
        // is added only when at least one is found.
        Map<String, DBTableData> templateTableData = DuchampComputeRequestHelper.getAllEditingDataSet(template);
        Set<String> dataSourceNames = DBMonitorInfoParseUtils.parseDSName(templateTableData, computeAttributeJO, template);
        if (!dataSourceNames.isEmpty()) {
            result.put("dataResourceKeys", new JSONArray(dataSourceNames));
        }

        return result;
    }

    /**
     * Walks every formula-bearing value in the chart collection. Non-null values whose text can be
     * a formula are built into formulas, and the formulas and their content strings are kept in
     * two parallel lists with the same index.
     */
    private static FormulaAttribute createFormulaAttributeFromChartCollection(ChartCollection chartCollection, AbstractComputeAttribute.CalculatorGenerator calculatorGenerator) {
        final List<FormulaProvider> formulaProviders = new ArrayList<FormulaProvider>();
        final List<String> originalContent = new ArrayList<String>();
        chartCollection.dealFormula(new FormulaProcessor() {
            @Override
            public void dealWith(Object value) {
                if (value != null && StableUtils.canBeFormula(value.toString())) {
                    BaseFormula formula = BaseFormula.createFormulaBuilder().build(value);
                    formulaProviders.add(formula);
                    originalContent.add(formula.getContent());
                }
            }

            @Override
            public Type getType() {
                return null;
            }
        });
        return new FormulaAttribute(formulaProviders.toArray(new FormulaProvider[0]), originalContent.toArray(new String[0]), -1, calculatorGenerator, null);
    }
}
