/*
 * Classifies a chart's plot and turns its hyperlinks into JSON click actions and trigger lists for
 * the front end. getChartPlotType checks the constants in declaration order and returns the first
 * whose accept matches, falling back to PLAIN_PLOT. Each matching constant then casts
 * chart.getPlot() to the class it accepted, so the chosen constant must be used with the same
 * chart whose plot picked it. Actions come from TransformUtils.processJavascriptGroup, which tags
 * each link group with a trigger name.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chart.chartattr.Chart;
import com.fr.chart.chartattr.Plot;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.custom.CustomPlotFactory;
import com.fr.plugin.chart.custom.VanChartCustomPlot;
import com.fr.plugin.chart.custom.type.CustomPlotType;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.map.VanChartMapPlot;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.wysiwyg.chart.ChartTraverseHelper;

public enum ChartPlotType {
    PLAIN_PLOT {
        @Override
        public JSONArray getPlotClickAttrActions(Chart plot, boolean isHorizontalChart) {
            // Only the plot's single hot hyperlink group is used, tagged with an empty trigger
            // name.
            NameJavaScriptGroup group = plot.getPlot().getHotHyperLink();

            return TransformUtils.processJavascriptGroup(group, "");
        }
    },

    Drill_Map_Plot {
        @Override
        protected boolean accept(Plot plotProvider) {
            return plotProvider instanceof VanChartDrillMapPlot;
        }

        @Override
        public JSONArray getPlotClickAttrActions(Chart plot, boolean isHorizontalChart) {
            VanChartDrillMapPlot drillMapPlot = (VanChartDrillMapPlot) plot.getPlot();
            // Area links are tagged areaMap and drill-up links dTools, and both go into one array
            // in that order.
            JSONArray ja = TransformUtils.processJavascriptGroup(drillMapPlot.getHotHyperLink(), "areaMap");
            ja.addAll(TransformUtils.processJavascriptGroup(drillMapPlot.getDrillUpHyperLink(), "dTools"));
            return ja;
        }
    },

    MAP_PLOT {
        @Override
        protected boolean accept(Plot plotProvider) {
            return plotProvider instanceof VanChartMapPlot;
        }

        @Override
        public JSONArray getPlotClickAttrActions(Chart plot, boolean isHorizontalChart) {
            VanChartMapPlot mapPlot = (VanChartMapPlot) plot.getPlot();
            // Area, point and line link groups are appended in that order, each under its own
            // trigger name.
            JSONArray ja = TransformUtils.processJavascriptGroup(mapPlot.getAreaHotHyperLink(), "areaMap");
            ja.addAll(TransformUtils.processJavascriptGroup(mapPlot.getPointHotHyperLink(), "pointMap"));
            ja.addAll(TransformUtils.processJavascriptGroup(mapPlot.getLineHotHyperLink(), "lineMap"));
            return ja;
        }
    },

    CUSTOM_PLOT {
        @Override
        protected boolean accept(Plot plotProvider) {
            return plotProvider instanceof VanChartCustomPlot;
        }

        @Override
        public JSONArray getPlotClickAttrActions(Chart plot, boolean isHorizontalChart) {
            JSONArray ja = JSONArray.create();
            VanChartCustomPlot customPlot = (VanChartCustomPlot) plot.getPlot();
            // Each sub-plot adds its links tagged with its editor type string, kept as it is for a
            // horizontal chart and lowercased otherwise.
            for (VanChartPlot vanChartPlot : customPlot.getCustomPlotList()) {
                CustomPlotType plotType = CustomPlotFactory.getCustomType(vanChartPlot);
                String editorType = ChartTraverseHelper.getEditorType(plotType).getString();
                ja.addAll(TransformUtils.processJavascriptGroup(vanChartPlot.getHotHyperLink(),
                        isHorizontalChart ? editorType : editorType.toLowerCase()));
            }
            return ja;
        }

        @Override
        public JSONArray getPlotTriggers(Chart plot, boolean isHorizontalChart) {
            JSONArray ja = new JSONArray();
            VanChartCustomPlot customPlot = (VanChartCustomPlot) plot.getPlot();
            for (VanChartPlot vanChartPlot : customPlot.getCustomPlotList()) {
                CustomPlotType plotType = CustomPlotFactory.getCustomType(vanChartPlot);
                String editorType = ChartTraverseHelper.getEditorType(plotType).getString();
                // Adds one trigger entry per sub-plot, named the same way as in
                // getPlotClickAttrActions, so that triggers match the action tags.
                ja.add(JSONObject.create().put("value", isHorizontalChart ? editorType : editorType.toLowerCase()));
            }
            return ja;
        }
    };

    /**
     * Default false means a constant is only picked by an explicit override; PLAIN_PLOT is reached
     * through the fallback instead. If a plot matched two checks, the earlier constant would win.
     */
    protected boolean accept(Plot plotProvider) {
        return false;
    }

    public JSONArray getPlotClickAttrActions(Chart plot, boolean isHorizontalChart) {
        // The base returns null, but each of the four constants overrides this method.
        return null;
    }

    public JSONArray getPlotTriggers(Chart plotProvider, boolean isHorizontalChart) {
        // Only CUSTOM_PLOT overrides this; the other constants yield an empty array.
        return JSONArray.create();
    }

    public static ChartPlotType getChartPlotType(Plot plotProvider) {
        for (ChartPlotType chartPlotType : ChartPlotType.values()) {
            if (chartPlotType.accept(plotProvider)) {
                return chartPlotType;
            }
        }
        return PLAIN_PLOT;
    }
}
