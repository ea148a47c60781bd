/*
 * Static helpers that let the Java designer drive the embedded browser preview. One method
 * computes geo-land chart data with a calculator seeded by global parameter values and pushes it
 * into the page as options. Others run page-script calls for save, save-and-exit and performance
 * data, and read resource details and custom-chart editor types through the bridge provider.
 * Another blocks a Java thread until a browser promise settles. The methods share no state and can
 * be called in any order.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs;

import com.fr.base.ParameterMapNameSpace;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.Plot;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.custom.CustomPlotFactory;
import com.fr.plugin.chart.custom.VanChartCustomPlot;
import com.fr.plugin.chart.custom.type.CustomPlotType;
import com.fr.plugin.chart.custom.type.CustomStyle;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.chart.ChartTraverseHelper;
import com.fr.plugin.wysiwyg.preview.AbstractBrowserEditPane;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.web.backendcompute.ChartExecutor;
import com.fr.plugin.wysiwyg.web.compute.ComputeHelper;
import com.fr.stable.StringUtils;
import com.fr.stable.script.CalculatorProvider;
import com.teamdev.jxbrowser.js.JsPromise;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaCall Js method bridge
 *
 */
public class JavaCallJSBridge {
    /**
     * Computes the geo-land chart JSON and hands it to the current geo-land pane through
     * Van.preview.setOptions. Before computing, it pushes a namespace with the global values of
     * the parameters the chart depends on.
     */
    public static void setGeoLandValue(ChartCollection chartCollection, JDuchamp duchamp) {
        String widgetID = DesignerUtils.getCurrentWidgetFileName();

        try {
            CalculatorProvider calculator = DesignerUtils.createCalculator(duchamp);
            // A failure while collecting parameters is only logged at debug level, so the chart is
            // still computed without that namespace.
            try {
                List<String> paras = ComputeHelper.dealWithParameters(chartCollection.dependence(calculator));
                Map globalMap = DesignerUtils.getJavaCallJSBridge(duchamp).getGlobalParameterValue(paras);
                calculator.pushNameSpace(ParameterMapNameSpace.create(globalMap));
            } catch (Throwable throwable) {
                FineLoggerFactory.getLogger().debug(throwable.getMessage(), throwable);
            }
            JSONObject jsonObject = ChartExecutor.executeChart4DesignerGeoLand(widgetID, chartCollection, calculator);
            DesignerUtils.getCurrentGeoLandEditPane().executeJavaScript("Van.preview.setOptions(" + jsonObject + ");");
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public static JSONArray getResources(JDuchamp duchamp) {
        return getResourceList(duchamp);
    }

    public static Object saveAndExitWidget(AbstractBrowserEditPane browserEditPane) {
        return browserEditPane.executeJavaScript("Van.preview.saveAndExitProject()");
    }

    public static Object autoSaveWidget(AbstractBrowserEditPane browserEditPane) {
        return browserEditPane.executeJavaScript("Van.preview.saveProject()");
    }

    /**
     * Blocks the caller until the promise resolves, rejects or the timeout passes, whichever comes
     * first. The latch.await result is ignored, so the caller cannot tell a timeout from
     * completion.
     */
    public static void waitJsPromiseDone(@NotNull JsPromise promise, long timeout, @NotNull TimeUnit unit, @Nullable Consumer<Object[]> resultConsumer) {
        CountDownLatch latch = new CountDownLatch(1);
        promise.then(results -> {
            // The consumer runs inside try/finally so the latch is released even if the consumer
            // throws.
            try {
                if (null != resultConsumer) {
                    resultConsumer.accept(results);
                }
            } finally {
                latch.countDown();
            }
            return promise;
        }).catchError(errors-> {
            latch.countDown();
            return promise;
        });
        try {
            latch.await(timeout, unit);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    public static void waitJsPromiseDone(@NotNull JsPromise promise, long timeout, @NotNull TimeUnit unit) {
        waitJsPromiseDone(promise, timeout, unit, null);
    }

    public static String getFrontPerformanceMeasures(AbstractBrowserEditPane browserEditPane) {
        // The cast needs the script result to be a String or null; any other value type throws
        // ClassCastException.
        return (String)browserEditPane.executeJavaScript("Van.preview.performanceMeasures()");
    }

    private static JSONArray getResourceList(JDuchamp duchamp) {
        // 后台获取 resource
        String resourceDetailsStr = DesignerUtils.getJavaCallJSBridge(duchamp).getResourceDetails();
        // A null or empty detail string gives an empty array instead of being parsed.
        if (StringUtils.isEmpty(resourceDetailsStr)) {
            return JSONArray.create();
        }
        return new JSONArray(resourceDetailsStr);
    }

    /**
     * Sends triggers only when the selected chart is a VanChart whose plot is a custom plot in
     * CUSTOM style; in every other case nothing is sent. Exceptions are logged and not rethrown.
     */
    static void setCustomChartWidgetTriggers(ChartCollection chartCollection, JavaCallJSBridgeProvider javaCallJSBridge){
        try {
            VanChart vanChart = (VanChart) chartCollection.getSelectedChartProvider(VanChart.class);
            if (vanChart != null) {
                Plot plot = vanChart.getPlot();
                if (plot instanceof VanChartCustomPlot) {
                    VanChartCustomPlot customPlot = (VanChartCustomPlot) plot;
                    CustomStyle customStyle = customPlot.getCustomStyle();
                    if (customStyle == CustomStyle.CUSTOM) {
                        List<VanChartPlot> plotList = customPlot.getCustomPlotList();
                        JSONArray jsArray = new JSONArray();
                        // One editor-type string is added per sub-plot, so the array index matches
                        // the order of the custom plot list.
                        for (VanChartPlot vanChartPlot : plotList) {
                            CustomPlotType plotType = CustomPlotFactory.getCustomType(vanChartPlot);
                            jsArray.put(ChartTraverseHelper.getEditorType(plotType).getString());
                        }
                        javaCallJSBridge.setCustomChartWidgetTriggers(jsArray);
                    }
                }
            }
        } catch (Exception e){
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }
}
