/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.charttypes;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's chart registry: the chart types by chart id, in the order they were registered.
 * A type is registered under the id of its first chart unless an id is given.
 */
public class ChartTypeManager {

    private static final ChartTypeManager INSTANCE = new ChartTypeManager();

    private final Map<String, AbstractChartType> types = new LinkedHashMap<String, AbstractChartType>();
    /** The designer's side of each chart type, by chart id; kept as objects so the server needs no designer classes. */
    private final Map<String, Object> uis = new LinkedHashMap<String, Object>();

    private ChartTypeManager() {
        registerBuiltIn();
    }

    /**
     * The host's own chart types, registered under their plot id with their variants in the order
     * its chart dialog lists them; each variant is a chart of that plot id with a legend.
     */
    private void registerBuiltIn() {
        builtIn("VanChartColumnPlot", 4);
        builtIn("VanChartBarPlot", 4);
        builtIn("VanChartPiePlot", 3);
        builtIn("VanChartMultiPiePlot", 1);
        builtIn("VanChartLinePlot", 3);
        builtIn("VanChartAreaPlot", 4);
        builtIn("VanChartRadarPlot", 2);
        builtIn("VanChartGaugePlot", com.fr.plugin.chart.type.GaugeStyle.values().length);
        builtIn("VanChartMapPlot", com.fr.plugin.chart.type.MapType.values().length);
        builtIn("VanChartHeatMapPlot", 1);
        builtIn("VanChartDrillMapPlot", 3);
        builtIn("VanChartScatterPlot", 1);
        builtIn("VanChartBubblePlot", 2);
        builtIn("VanChartTreeMapPlot", 1);
        builtIn("VanChartWordCloudPlot", 1);
        builtIn("VanChartFunnelPlot", 1);
        builtIn("VanChartCustomPlot", com.fr.plugin.chart.custom.type.CustomStyle.values().length);
        builtIn("VanChartGanttPlot", 1);
        builtIn("VanChartStructurePlot", com.fr.plugin.chart.type.StructureType.values().length);
        builtIn("VanChartBoxPlot", 1);
    }

    private void builtIn(final String plotID, int variants) {
        final ChartProvider[] charts = new ChartProvider[variants];
        for (int i = 0; i < variants; i++) {
            com.fr.plugin.chart.attr.plot.VanChartPlot plot = builtInPlot(plotID, i);
            plot.setPlotID(plotID);
            plot.setLegend(plot instanceof com.fr.plugin.chart.map.VanChartMapPlot
                    ? new com.fr.plugin.chart.range.VanChartRangeLegend() : new com.fr.chart.chartattr.Legend());
            charts[i] = new com.fr.plugin.chart.vanchart.VanChart(plotID, plot);
        }
        register(plotID, new AbstractChartType() {
            @Override
            public ChartProvider[] getChartTypes() {
                return charts;
            }
        });
    }

    /** The plot of variant i of a built-in chart type. */
    private static com.fr.plugin.chart.attr.plot.VanChartPlot builtInPlot(String plotID, int i) {
        switch (plotID) {
            case "VanChartPiePlot":
                return new com.fr.plugin.chart.PiePlot4VanChart();
            case "VanChartMultiPiePlot":
                return new com.fr.plugin.chart.multilayer.VanChartMultiPiePlot();
            case "VanChartGaugePlot":
                com.fr.plugin.chart.gauge.VanChartGaugePlot gauge = new com.fr.plugin.chart.gauge.VanChartGaugePlot();
                gauge.setGaugeStyle(com.fr.plugin.chart.type.GaugeStyle.values()[i]);
                return gauge;
            case "VanChartMapPlot":
            case "VanChartHeatMapPlot":
                com.fr.plugin.chart.map.VanChartMapPlot map = new com.fr.plugin.chart.map.VanChartMapPlot();
                map.setMapType(com.fr.plugin.chart.type.MapType.values()[i]);
                return map;
            case "VanChartDrillMapPlot":
                com.fr.plugin.chart.drillmap.VanChartDrillMapPlot drill = new com.fr.plugin.chart.drillmap.VanChartDrillMapPlot();
                // area, point and custom drill maps
                drill.setMapType(com.fr.plugin.chart.type.MapType.values()[i == 2 ? 3 : i]);
                drill.setDrillMapTools(new com.fr.chart.base.DrillMapTools());
                return drill;
            case "VanChartBubblePlot":
                com.fr.plugin.chart.bubble.VanChartBubblePlot bubble = new com.fr.plugin.chart.bubble.VanChartBubblePlot();
                bubble.setForceBubble(i == 1);
                return bubble;
            case "VanChartFunnelPlot":
                return new com.fr.plugin.chart.funnel.VanChartFunnelPlot();
            case "VanChartCustomPlot":
                com.fr.plugin.chart.custom.VanChartCustomPlot custom = new com.fr.plugin.chart.custom.VanChartCustomPlot();
                custom.setCustomStyle(com.fr.plugin.chart.custom.type.CustomStyle.values()[i]);
                return custom;
            case "VanChartGanttPlot":
                return new com.fr.plugin.chart.gantt.VanChartGanttPlot();
            case "VanChartStructurePlot":
                com.fr.plugin.chart.structure.VanChartStructurePlot structure = new com.fr.plugin.chart.structure.VanChartStructurePlot();
                structure.setStructureType(com.fr.plugin.chart.type.StructureType.values()[i]);
                return structure;
            case "VanChartBoxPlot":
                return new com.fr.plugin.chart.box.VanChartBoxPlot();
            default:
                return new com.fr.plugin.chart.attr.plot.VanChartPlot();
        }
    }

    public static ChartTypeManager getInstance() {
        return INSTANCE;
    }

    /** The registry; the types are registered by the time a caller gets it. */
    public static ChartTypeManager getInstanceWithCheck() {
        return INSTANCE;
    }

    public synchronized String register(AbstractChartType type) {
        ChartProvider[] charts = type.getChartTypes();
        if (charts == null || charts.length == 0 || charts[0].getID() == null) {
            throw new IllegalArgumentException("chart type " + type.getClass().getName() + " has no chart with an id");
        }
        String id = charts[0].getID();
        register(id, type);
        return id;
    }

    public synchronized void register(String chartID, AbstractChartType type) {
        types.put(chartID, type);
    }

    public synchronized void remove(String chartID) {
        types.remove(chartID);
        uis.remove(chartID);
    }

    /** Registers how the designer offers the chart type of the id. */
    public synchronized void registerUI(String chartID, Object ui) {
        uis.put(chartID, ui);
    }

    public synchronized Object getUI(String chartID) {
        return uis.get(chartID);
    }

    /** The ids the designer's chart dialog offers: those with both a type and a designer side. */
    public synchronized List<String> getOfferedChartIDs() {
        List<String> ids = new ArrayList<String>();
        for (String id : types.keySet()) {
            if (uis.containsKey(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public synchronized AbstractChartType getChartType(String chartID) {
        return types.get(chartID);
    }

    /** The charts of the type registered under the id; none when no type is. */
    public synchronized ChartProvider[] getCharts(String chartID) {
        AbstractChartType type = types.get(chartID);
        return type == null ? new ChartProvider[0] : type.getChartTypes();
    }

    public synchronized List<String> getChartIDs() {
        return new ArrayList<String>(types.keySet());
    }
}
