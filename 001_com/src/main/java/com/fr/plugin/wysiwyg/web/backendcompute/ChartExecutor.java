/*
 * Computes chart widgets on the server and returns either a JSON attribute config for the front
 * end or a rendered image. The request-based entry points go through commonPre. It pushes the
 * request parameters as a calculator namespace, flags designer or edit mode, optionally preloads
 * data sources in parallel, and runs the work with px-based execution switched on, removing that
 * flag in a finally block. The computation itself goes through the session's
 * ComputeLifecycleProcessor, which hands a possibly null dimension to a callback that clones the
 * chart collection and builds a BaseChartPainter. On the JSON path, dependence entries are
 * rewritten and the toolbar's toImage entry gets an export URL that carries the filtered
 * parameters.
 */
package com.fr.plugin.wysiwyg.web.backendcompute;

import com.fr.base.ParameterMapNameSpace;
import com.fr.base.Utils;
import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.result.WebChartIDInfo;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.ChartPainter;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.chart.vanchart.VanChartGlyph;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.config.DefaultDataHelper;
import com.fr.plugin.wysiwyg.chart.config.EditorChartType;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.component.execute.ComputableWidgetExecutor;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.plugin.wysiwyg.web.compute.ComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.impl.ScheduleLoadComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.plugin.wysiwyg.web.exception.ExtendedChartNotSupportScheduleResultPreviewException;
import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;
import com.fr.stable.fun.DataSourcePoolProcessor;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.Repository;
import com.fr.web.RepositoryDeal;
import com.fr.web.request.EmptyRepository;
import com.fr.web.utils.WebUtils;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 后端计算图表
 */
public class ChartExecutor {
    /**
     * Keys in the config from createAttributeConfig: dependence holds a JSON array as a string,
     * and chartAttr.tools.toImage is the toolbar export entry filled in below.
     */
    private static final String DEPENDENCE = "dependence";
    private static final String CHART_ATTR = "chartAttr";
    private static final String TOOLS = "tools";
    private static final String TO_IMAGE = "toImage";

    public static JSONObject executeChart4DesignerGeoLand(String widgetID, ChartCollection chartCollection, CalculatorProvider calculatorProvider) {
        // Skips commonPre, so the caller's calculator provider is used as it is, with no parameter
        // namespace, no preload and no fontDependency. It also passes an empty repository and null
        // session info.
        return executeChart(widgetID, EditorChartType.GEO_LAND.getString(), chartCollection, calculatorProvider, new EmptyRepository(), new HashMap<>(), null);
    }

    public static JSONObject executeChart4Theme(ChartCollection chartCollection, String type) {
        // A fresh calculator for theme previews, released in the finally block even when
        // computation throws. With an empty parameter map the export URL's params encode "{}".
        Calculator calculator = Calculator.createCalculator();
        try {
            return executeChart("", type, chartCollection, calculator, new EmptyRepository(), new HashMap<>(), null);
        } finally {
            CalculatorGeneratorWrapper.releaseCal(calculator);
        }
    }

    @Trace
    public static JSONObject executeChart(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo, String widgetID,
                                          String type, DuchampChartCollection duchampChartCollection, Map<String, Object> params, Calculator calculator) throws Exception {
        // The repository wraps the request and session and is captured by the lambda, so both
        // createAttributeConfig and the font-face JSON use it.
        Repository repositoryDeal = new RepositoryDeal(req, sessionIDInfo);
        return commonPre(sessionIDInfo, params,
                c -> executeChart(widgetID, type, duchampChartCollection, c, repositoryDeal, params, sessionIDInfo), calculator);
    }

    public static BufferedImage executeChartReturnImage(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo, String widgetID, String type,
                                                        ChartCollection chartCollection) throws Exception {
        // Image size comes from the request's width and height parameters and is passed through to
        // VanChartGlyph.toImage.
        int width = Utils.string2Number(WebUtils.getHTTPRequestParameter(req, "width")).intValue();
        int height = Utils.string2Number(WebUtils.getHTTPRequestParameter(req, "height")).intValue();
        Map<String, Object> parameters = DuchampComputeRequestHelper.getParametersFromReq(req);
        return commonPre(sessionIDInfo, parameters,
                calculatorProvider -> executeChartReturnImage(widgetID, type, chartCollection, calculatorProvider, width, height, sessionIDInfo),
                DuchampComputeRequestHelper.getCalculatorGenerator(sessionIDInfo).generate());
    }

    @Trace
    private static <T> T commonPre(@Nullable DuchampSessionIDInfo sessionIDInfo, Map<String, Object> params, Function<Calculator, T> function, @NotNull Calculator calculatorProvider) throws Exception {
        calculatorProvider.pushNameSpace(ParameterMapNameSpace.create(params));
        // True when there is no session info at all, or when the session is in edit mode for the
        // web module.
        calculatorProvider.set("__chartExecuteDataInDesigner__", sessionIDInfo == null
                || TemplateVisitModeUtils.isEditMode4WebModule(sessionIDInfo.getSessionID()));
        // Looked up by name from the extra-class registry; when nothing is registered the preload
        // step is skipped.
        DataSourcePoolProcessor dataSourcePoolProcessor = (DataSourcePoolProcessor) ExtraClassManager.getInstance().getSingle("DataSourcePoolProcessor");
        if (dataSourcePoolProcessor != null) {
            // 先并行加载图表所需的数据
            dataSourcePoolProcessor.parallelLoad(calculatorProvider, false, "ChartWidget");
        }
        try {
            ChartBaseUtils.setExecuteWithPx(true);
            // A null result from function becomes a NullPointerException here, and the finally
            // block still removes the px flag.
            return Objects.requireNonNull(function.apply(calculatorProvider));
        } finally {
            ChartBaseUtils.removeExecuteWithPx();
        }
    }

    @Trace
    private static JSONObject executeChart(String widgetID, String type, DuchampChartCollection duchampChartCollection,
                                           CalculatorProvider calculatorProvider, Repository repositoryDeal, Map<String, Object> params, DuchampSessionIDInfo sessionIDInfo) {
        JSONObject jsonObject = executeChart(widgetID, type, duchampChartCollection.getChartCollection(), calculatorProvider, repositoryDeal, params, sessionIDInfo);
        // The DuchampChartCollection overload adds only this fontDependency entry on top of the
        // plain chart result.
        jsonObject.put("fontDependency", duchampChartCollection.createFontFaceJSON(repositoryDeal));
        return jsonObject;
    }

    private static JSONObject executeChart(String widgetID, String type, ChartCollection chartCollection,
                                           CalculatorProvider calculatorProvider, Repository repositoryDeal, Map<String, Object> params, DuchampSessionIDInfo sessionIDInfo) {
        BaseChartPainter chartPainter = executeChartReturnChartPainter(widgetID, type, chartCollection, calculatorProvider, sessionIDInfo);
        JSONObject result = chartPainter.createAttributeConfig(repositoryDeal);
        // A null config under the scheduled-load lifecycle is reported as an extended chart that
        // cannot preview scheduled results.
        if (result == null && (ComputeLifecycleProcessor.from(sessionIDInfo) instanceof ScheduleLoadComputeLifecycleProcessor)) {
            throw new ExtendedChartNotSupportScheduleResultPreviewException();
        }

        if (result.has(DEPENDENCE)) {
            // The dependence value is read as a string, parsed into an array and replaced by the
            // rewritten dependence list.
            JSONArray originalDep = new JSONArray(result.optString(DEPENDENCE));
            result.put(DEPENDENCE, ComputableWidgetExecutor.dealWidgetDependence(originalDep));
        }

        // Copied so that filterInnerAuthParam does not change the caller's map; the filtered copy
        // only feeds the export URL.
        params = new HashMap<>(params);
        DuchampComputeRequestHelper.filterInnerAuthParam(params);

        // 拼一下 工具条中的toImage属性
        if (result.has(CHART_ATTR)) {
            JSONObject chartAttr = result.getJSONObject(CHART_ATTR);
            if (chartAttr.has(TOOLS)) {
                JSONObject tools = chartAttr.getJSONObject(TOOLS);
                if (tools.has(TO_IMAGE)) {
                    JSONObject toImage = tools.getJSONObject(TO_IMAGE);
                    try {
                        JSONObject paramsJSON = new JSONObject();
                        for (String key : params.keySet()) {
                            Object value = params.get(key);
                            if (value instanceof Date) {
                                // Dates are wrapped as an object of milliseconds; for example, a
                                // Date at epoch 0 becomes {"__time__":0}.
                                value = new JSONObject().put("__time__", ((Date) value).getTime());
                            }

                            paramsJSON.put(key, value);
                        }

                        // servletURL is evaluated by the calculator, and the params JSON is
                        // URL-encoded twice. If evaluation throws UtilEvalError, none of the three
                        // toImage fields below is written and only a warning is logged.
                        String imageUrl = String.format("%s/chart/export?widgetID=%s&chartType=%s&sessionID=%s&params=%s", calculatorProvider.eval("servletURL"), widgetID, type, repositoryDeal.getSessionID(), DuchampRequestHelper.encodeURLTwice(paramsJSON.toString()));
                        toImage.put("imageUrl", imageUrl);
                        toImage.put("checkFormat", "duchampchart");
                        toImage.put("checkParams", new JSONObject().put("widgetID", widgetID).put("chartType", type));
                    } catch (UtilEvalError utilEvalError) {
                        FineLoggerFactory.getLogger().warn(utilEvalError.getMessage(), utilEvalError);
                    }
                }
            }
        }

        return result;
    }

    private static BufferedImage executeChartReturnImage(String widgetID, String type, ChartCollection chartCollection,
                                                         CalculatorProvider calculatorProvider, int width, int height, DuchampSessionIDInfo sessionIDInfo) {
        BaseChartPainter chartPainter = executeChartReturnChartPainter(widgetID, type, chartCollection, calculatorProvider, sessionIDInfo);
        // Assumes the painter is a ChartPainter whose first glyph is a VanChartGlyph; any other
        // type makes these casts throw ClassCastException.
        VanChartGlyph chartGlyph = (VanChartGlyph) ((ChartPainter) chartPainter).getGlyph(0);
        return (BufferedImage) chartGlyph.toImage(width, height, 96);
    }

    @Trace
    private static BaseChartPainter executeChartReturnChartPainter(String widgetID, String type, ChartCollection chartCollection,
                                                                   CalculatorProvider calculatorProvider, @Nullable DuchampSessionIDInfo sessionIDInfo) {
        // The lifecycle processor chosen for the session wraps the computation and decides which
        // dimension, possibly null, reaches the callback.
        ComputeLifecycleProcessor lifecycleProcessor = ComputeLifecycleProcessor.from(sessionIDInfo);
        return lifecycleProcessor.executeChartCompute(widgetID, dimension -> executeChartReturnChartPainter2(widgetID, type, chartCollection, calculatorProvider, dimension));
    }

    private static BaseChartPainter executeChartReturnChartPainter2(String widgetID, String type, ChartCollection chartCollection,
                                                                    CalculatorProvider calculatorProvider, Dimension dimension) {
        // 按图表类型补全默认配置
        DefaultDataHelper.completeWithDefault(chartCollection, type);

        WebChartIDInfo chartIDInfo = WebChartIDInfo.createDuchampChartIDInfo(widgetID);

        // 克隆后再计算，克隆失败时使用原图表
        try {
            // The painter is built from the copy; if cloning fails the original collection is used
            // instead.
            chartCollection = chartCollection.clone();
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }

        // A null dimension uses the overload without size; otherwise the dimension's width and
        // height are passed on.
        return dimension == null
                ? chartCollection.createResultChartPainter(calculatorProvider, chartIDInfo)
                : chartCollection.createResultChartPainter(calculatorProvider, chartIDInfo, dimension.width, dimension.height);
    }
}
