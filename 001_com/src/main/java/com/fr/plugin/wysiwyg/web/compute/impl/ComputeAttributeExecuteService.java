/*
 * Computes the result of one compute request given as a JSON attribute with "type", "id" and
 * "payload". A "workbook" type produces an element-case page result and a "chart" type produces a
 * chart result. Any other type is computed as a widget value through the session's lifecycle
 * processor. execute first tries a stored precompute result, and otherwise computes live with a
 * calculator generator wrapper that is released afterwards. For calls that are not precomputes,
 * the session's performance recorder gets a start time before the work and an end time after it,
 * even when computing throws.
 */
package com.fr.plugin.wysiwyg.web.compute.impl;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.license.exception.RegistEditionException;
import com.fr.license.function.VT4FR;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.config.EditorChartType;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.backendcompute.ChartExecutor;
import com.fr.plugin.wysiwyg.web.component.result.ElementCaseResultHelper;
import com.fr.plugin.wysiwyg.web.compute.AbstractComputeAttribute;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.plugin.wysiwyg.web.compute.ComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.ExecuteContext;
import com.fr.plugin.wysiwyg.web.compute.MissingFontHelper;
import com.fr.plugin.wysiwyg.web.compute.pre.PrecomputeHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampWidgetRequestHelper;
import com.fr.report.VersionTransition;
import com.fr.stable.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static methods; the private constructor stops instances from being created.
 */
public class ComputeAttributeExecuteService {

    private ComputeAttributeExecuteService() {
    }

    /**
     * 执行计算
     *
     * @param context 执行上下文
     * @return 返回参数计算结果
     * @throws Exception
     */
    @Trace
    public static Object execute(ExecuteContext context) throws Exception {
        try {
            // Precompute runs are left out of the first/last compute times, so only real requests
            // are timed; the matching end time is written in the outer finally.
            if (!context.isPrecompute()) {
                context.getSessionIDInfo().getPerformanceRecorder().recordFirstComputeStartTime();
            }
            if (needGetPrecomputeResult(context)) {
                Object preComputeResult = PrecomputeHelper.getPreComputeResult(context.getComputeAttributeJO(),
                        context.getSessionIDInfo(), context);
                // A null stored result falls through to a live compute instead of being returned.
                if (preComputeResult != null) {
                    return preComputeResult;
                }
            }
            // The wrapper is created only after the precompute check, so a stored hit never builds
            // a generator; the inner finally releases it even when computeAttribute throws.
            CalculatorGeneratorWrapper calculatorGeneratorWrapper = new CalculatorGeneratorWrapper(DuchampComputeRequestHelper.getCalculatorGenerator(context.getSessionIDInfo()));
            try {
                return computeAttribute(context, calculatorGeneratorWrapper);
            } finally {
                calculatorGeneratorWrapper.release();
            }
        } finally {
            if (!context.isPrecompute()) {
                context.getSessionIDInfo().getPerformanceRecorder().recordLastComputeEndTime();
            }
        }
    }

    /**
     * All three conditions must hold. For example, with precomputing enabled on a live request,
     * notUsePreResult=true returns false and forces a live compute, while any other value or no
     * value at all keeps the stored-result lookup.
     */
    private static boolean needGetPrecomputeResult(ExecuteContext context) {
        return FVSConfig.getInstance().isPrecomputable()
                && !context.isPrecompute()
                && !"true".equals(context.getSessionIDInfo().getParameterValue("notUsePreResult"));
    }

    /**
     * 计算单个组件参数
     *
     * @param context             执行上下文
     * @param calculatorGenerator 计算器生成器
     * @return 计算结果
     * @throws Exception
     */
    @Trace
    private static Object computeAttribute(ExecuteContext context, AbstractComputeAttribute.CalculatorGenerator calculatorGenerator) throws Exception {
        JSONObject computeAttributeJO = context.getComputeAttributeJO();
        HttpServletRequest req = context.getReq();
        @Nullable
        DuchampSessionIDInfo sessionIDInfo = context.getSessionIDInfo();
        ComputeLifecycleProcessor lifecycleProcessor = ComputeLifecycleProcessor.from(sessionIDInfo);
        // Defaults to an empty JSON object, which is what a null compute attribute returns.
        Object result = new JSONObject();
        if (computeAttributeJO != null) {
            String type = computeAttributeJO.optString("type");
            JSONObject payload = computeAttributeJO.optJSONObject("payload");

            // A missing payload is replaced by an empty one so the helpers below can add to it and
            // read from it.
            if (payload == null) {
                payload = new JSONObject();
            }

            // Dependent widgets are added before the current element-case unit is set, so that
            // call receives the completed payload.
            DuchampComputeRequestHelper.addDepWidgets2Payload(context, req, payload);

            DuchampComputeRequestHelper.setCurrentThreadECUnit(sessionIDInfo, payload);
            // The try starts right after the unit is set, so the finally resets it on every path
            // out of the dispatch, including exceptions.
            try {
                String id = computeAttributeJO.getString("id");
                final Map<String, Object> parameterMap = DuchampComputeRequestHelper.getParametersFromComputeJO(computeAttributeJO);

                if (StringUtils.equals("workbook", type)) {
                    result = computeEC(context, payload, id, parameterMap);
                } else if (StringUtils.equals("chart", type)) {
                    result = computeChart(context, payload, id, parameterMap, calculatorGenerator);
                } else {
                    // The copy is needed because payload is reassigned above, and the lambda can
                    // only capture an effectively final variable.
                    JSONObject finalPayload = payload;
                    // The processor receives the compute key and may return a stored result
                    // without running the supplier, as the schedule-load processor does.
                    result = lifecycleProcessor.executeControllerCompute(context.getComputeKey(),
                            () -> DuchampComputeRequestHelper.computeWidgetValue(context, computeAttributeJO, calculatorGenerator, finalPayload, parameterMap));
                }
            } finally {
                DuchampTemplateHelper.resetCurrentECUnit();
            }
        }
        return result;
    }


    /**
     * 计算电子表格的结果
     *
     * @param payload payload值
     * @param id      电子表格的id
     * @return 电子表格的计算结果
     * @throws Exception
     */
    private static Object computeEC(ExecuteContext context, JSONObject payload, String id, Map<String, Object> parameterMap)
            throws Exception {
        boolean streamEnable = context.isStreamEnable();
        HttpServletRequest req = context.getReq();
        HttpServletResponse res = context.getRes();
        @Nullable
        DuchampSessionIDInfo sessionIDInfo = context.getSessionIDInfo();
        // Page index defaults to 1 and simpleJson defaults to false when the payload omits them.
        int pageIndex = payload.optInt("pageIndex", 1);
        boolean simpleJson = payload.optBoolean("simpleJson", false);
        String widgetFilePath = payload.optString("widgetFilePath");

        // The map from the request is changed in place, so the sort info travels with the
        // parameters into rereading and result generation.
        JSONObject sessionHeaderSortInfo = payload.optJSONObject("sessionHeaderSortInfo");
        if (sessionHeaderSortInfo != null) {
            parameterMap.put("sessionHeaderSortInfo", sessionHeaderSortInfo);
        }

        // needRecalculate defaults to true, so the element case is recalculated unless the payload
        // sets it to false.
        DuchampElementCaseWidget duchampElementCaseWidget = DuchampWidgetRequestHelper.rereadElementCaseIfNeeded(
                req, sessionIDInfo, id, widgetFilePath, needRecalculate(payload), parameterMap, payload.optString("widgetName"));
        // A precompute returns a page set without page index or missing fonts, and returns null
        // for an element case that depends on more than one block.
        if (context.isPrecompute()) {
            if (ComputeAttributeExecuteService.dependenceOtherECs(duchampElementCaseWidget)) {
                return null;
            }
            return ElementCaseResultHelper.generatePageSet(req, sessionIDInfo, duchampElementCaseWidget, id, parameterMap);
        }
        // Missing fonts are gathered only for live requests and are passed to both output forms.
        JSONArray missingFonts = MissingFontHelper.collectElementCaseMissingFonts(context, duchampElementCaseWidget);
        // streamEnable chooses between writing through the response stream and building a JSON
        // result; both get the same arguments.
        return streamEnable ? ElementCaseResultHelper.generateResult4Stream(req, res, sessionIDInfo, duchampElementCaseWidget, id, pageIndex, parameterMap, simpleJson, missingFonts)
                : ElementCaseResultHelper.generateJSONResult(req, res, sessionIDInfo, duchampElementCaseWidget, id, pageIndex, parameterMap, simpleJson, missingFonts);
    }

    private static boolean needRecalculate(JSONObject payload) {
        return payload.optBoolean("needRecalculate", true);
    }

    /**
     * True only when dependenceBlocks has more than one entry: zero or one entry gives false, and
     * two give true.
     */
    private static boolean dependenceOtherECs(DuchampElementCaseWidget duchampElementCaseWidget) {
        String[] depEcs = duchampElementCaseWidget.getEditor().getElementCase().dependenceBlocks();
        return depEcs.length > 1;
    }

    /**
     * 计算节点图表的结果
     *
     * @param payload payload值
     * @param id      图表的id
     * @return 返回的图表结果
     * @throws Exception
     */
    private static Object computeChart(ExecuteContext context,
                                       JSONObject payload,
                                       String id,
                                       Map<String, Object> parameterMap,
                                       AbstractComputeAttribute.CalculatorGenerator calculatorGenerator)
            throws Exception {
        HttpServletRequest req = context.getReq();
        @Nullable
        DuchampSessionIDInfo sessionIDInfo = context.getSessionIDInfo();
        // The calculator context is saved under "/view/duchamp" only for live requests, not for
        // precompute runs.
        if (!context.isPrecompute()) {
            VersionTransition.saveCalculatorContext(req, "/view/duchamp");
        }

        String chartType = payload.getString("chartType");
        Object result;
        // An extended chart is refused only outside edit mode and only when the "extendedChart"
        // function point is unsupported. In that case the result is a JSON object holding the
        // function point error, and no chart is computed. In edit mode, extended charts are always
        // computed.
        if (EditorChartType.parse(chartType).isExtendChart() && !TemplateVisitModeUtils.isEditMode4WebModule(sessionIDInfo.getSessionID())
                && !DuchampRequestHelper.isFunctionPointSupport("extendedChart")) {
            JSONObject jsonObject = new JSONObject();
            DuchampRequestHelper.addFunctionPointErrorInfo(VT4FR.ExtendedChart, jsonObject);
            result = jsonObject;
        } else {
            try {
                String widgetFilePath = payload.optString("widgetFilePath");

                // The trailing flag asks for a refreshed collection, but only when the session is
                // in edit mode and the payload sets _refresh.
                DuchampChartCollection duchampChartCollection = sessionIDInfo.getForm().getDuchampChartCollectionByID(
                        id,
                        chartType,
                        widgetFilePath,
                        TemplateVisitModeUtils.isEditMode4WebModule(sessionIDInfo.getSessionID()) && payload.optBoolean("_refresh", false)
                );
                // Each chart run takes a new calculator from the generator.
                result = ChartExecutor.executeChart(req, sessionIDInfo, id, chartType, duchampChartCollection, parameterMap, calculatorGenerator.generate());
            } catch (RegistEditionException registEditionException) {
                JSONObject jsonObject = new JSONObject();
                DuchampRequestHelper.addFunctionPointErrorInfo(registEditionException.getFunc(), jsonObject);
                result = jsonObject;
                FineLoggerFactory.getLogger().error(registEditionException, registEditionException.getMessage());
            }
        }
        return result;
    }
}
