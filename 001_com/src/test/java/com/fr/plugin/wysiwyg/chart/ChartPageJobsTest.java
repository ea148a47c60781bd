/*
 * Checks the path from a chart to the JSON and resources a page needs. Charts come from
 * DefaultStyleHelper.createDefaultCC, and some are first sent through the widget-text form a
 * template stores. Each chart then goes to ChartExecutor.executeChart4Theme, whose result must
 * hold a chartAttr object. The last test collects the paths named by the JS and CSS handlers the
 * running server has mounted and checks that each one exists on the classpath.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.background.GradientBackground;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.chartx.attr.ChartProvider;
import com.fr.host.RunningServer;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.web.backendcompute.ChartExecutor;
import com.fr.stable.fun.impl.AbstractCssFileHandler;
import com.fr.stable.fun.impl.AbstractJavaScriptFileHandler;
import org.junit.Rule;
import org.junit.Test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3 in a server start: a chart of a viewed template hands the page its JSON, and the page gets
 * the chart scripts and styles through the mounted JS/CSS handlers.
 */
public class ChartPageJobsTest {

    /**
     * JUnit applies this rule around each test; its launcher is where the handler test finds the
     * mounted extensions.
     */
    @Rule
    public RunningServer server = new RunningServer();

    @Test
    public void savedChartHandsThePageItsJsonWithItsAttributes() {
        ChartCollection edited = DefaultStyleHelper.createDefaultCC("CAROUSEL_GAUGE");
        MeterChart meter = edited.getSelectedChartProvider(MeterChart.class);
        // Switching off the automatic gradual config gives the round trip a non-default value to
        // carry through the stored form.
        meter.getMeterGraphic().getACGradualConfig().setAuto(false);
        // the template keeps the chart as its widget text; viewing reads it from there
        String widget = ChartConvertHelper.convert(new DuchampChartCollection(edited));
        DuchampChartCollection viewed = ChartConvertHelper.convert2DuchampChartCollection(widget, "CAROUSEL_GAUGE");

        // The theme argument is the widget type name, yet chartAttr must report the meter chart's
        // own id, as the asserts below show.
        JSONObject config = ChartExecutor.executeChart4Theme(viewed.getChartCollection(), "CAROUSEL_GAUGE");

        JSONObject chartAttr = config.getJSONObject("chartAttr");
        assertEquals("METER_LUMOS", chartAttr.getString("chartID"));
        assertEquals("#00fcfc", chartAttr.getString("themeColor"));
        assertFalse(viewed.getChartCollection().getSelectedChartProvider(MeterChart.class).getMeterGraphic().getACGradualConfig().isAuto());
    }

    @Test
    public void carouselBarHandsThePageItsCustomBarSize() {
        ChartCollection edited = DefaultStyleHelper.createDefaultCC("CAROUSEL_BAR");
        CarouselBarChart bar = edited.getSelectedChartProvider(CarouselBarChart.class);
        // The size is fixed at 5 with auto off, and chartAttr.size must come out as exactly 5.0.
        bar.getGraphic().getSize().setAuto(false);
        bar.getGraphic().getSize().setNumber(5);

        JSONObject config = ChartExecutor.executeChart4Theme(edited, "CAROUSEL_BAR");

        assertEquals(5, config.getJSONObject("chartAttr").getDouble("size"), 0);
    }

    @Test
    public void everyRegisteredChartTypeMakesItsPageJson() throws Exception {
        List<String> ids = new ArrayList<>();
        for (String id : ChartTypeManager.getInstance().getChartIDs()) {
            // Only the first chart registered under each id is tried, and only if it carries data;
            // other charts are skipped and not counted.
            ChartProvider chart = ChartTypeManager.getInstance().getCharts(id)[0];
            if (chart instanceof com.fr.chart.impl.AbstractChartWithData) {
                // The registered chart is cloned so that the executor works on a copy and not on
                // the registry's instance; the id is the assertion message, so a failure names the
                // chart type.
                JSONObject config = ChartExecutor.executeChart4Theme(new ChartCollection((ChartProvider) chart.clone()), "");
                assertTrue(id, config.has("chartAttr"));
                ids.add(id);
            }
        }
        // This is the same 16 as the plugin.xml check in ChartTypeRegistryTest, so adding or
        // removing a data chart type means changing both numbers.
        assertEquals(16, ids.size());
    }

    @Test
    public void kpiChartWithAGradientBackgroundMakesItsPageJson() {
        KPIChart kpi = new KPIChart();
        // The gradient background is the case under test: the executor must still produce
        // chartAttr for a KPI chart that has one.
        kpi.setBackground(new GradientBackground(Color.BLACK, Color.BLUE));
        JSONObject config = ChartExecutor.executeChart4Theme(new ChartCollection(kpi), "");
        assertTrue(config.has("chartAttr"));
    }

    @Test
    public void mountedHandlersHandThePageScriptsAndStylesThatShipWithThePlugin() {
        List<String> paths = new ArrayList<>();
        // Extensions come back as plain objects and are cast to the abstract handler types, so an
        // extension of another class would fail here with ClassCastException.
        for (Object handler : server.launcher().extensions("JavaScriptFileHandler")) {
            for (String path : ((AbstractJavaScriptFileHandler) handler).pathsForFiles()) {
                paths.add(path);
            }
        }
        for (Object handler : server.launcher().extensions("CssFileHandler")) {
            for (String path : ((AbstractCssFileHandler) handler).pathsForFiles()) {
                paths.add(path);
            }
        }
        assertTrue(paths.contains("com/fr/plugin/wysiwyg/chart/js/openvideo.min.js"));
        assertTrue(paths.contains("com/fr/plugin/wysiwyg/chart/css/openvideo.min.css"));
        // Every collected path, not just the two named above, must resolve as a classpath
        // resource; the path is the assertion message, so a missing file is named.
        for (String path : paths) {
            assertNotNull(path, getClass().getClassLoader().getResource(path));
        }
    }
}
