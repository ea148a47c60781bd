/*
 * Works out which click actions a chart offers and stores them as the tab's click attribute.
 * parseChartTabConfig asks ExtChartHyperLinkType.getExtChartHyper for the first enum constant
 * whose accept matches the chart. getPlotClickAttr then asks that constant for its action array
 * and wraps it in an enabled ClickAttr. accept returns true, so this parser runs for every chart.
 * A chart of an unlisted type falls back to NONE_ACTION, whose null actions leave the click
 * attribute set to null.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.chartx.attr.ChartProvider;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.transform.parser.ChartTabAttrParserProvider;
import com.fr.plugin.transform.parser.ChartTabConfig;
import com.fr.plugin.transform.parser.ClickAttr;
import com.fr.plugin.transform.parser.ParserConfig;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.globe.bar3D.Bar3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.globe.scatter3D.Scatter3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.NameAndScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;

public class ParseClickAttr implements ChartTabAttrParserProvider {
    @Override
    public void parseChartTabConfig(ChartProvider chart, ChartTabConfig chartTabConfig, ParserConfig parserConfig) {
        // The category is chosen by chart class alone; the parser config plays no part in the
        // choice.
        ExtChartHyperLinkType extChartHyperType = ExtChartHyperLinkType.getExtChartHyper(chart);
        chartTabConfig.setClickAttr(getPlotClickAttr(extChartHyperType, chart));
    }

    /**
     * Returns null only when the category yields null, which is what NONE_ACTION does. Any
     * non-null array, even an empty one, still produces an enabled ClickAttr.
     */
    private ClickAttr getPlotClickAttr(ExtChartHyperLinkType extChartHyperType, ChartProvider chart) {
        JSONArray actions = extChartHyperType.getActions(chart);
        if (actions != null) {
            ClickAttr clickAttr = new ClickAttr();
            clickAttr.setEnable(true);
            clickAttr.setActionJA(actions);
            return clickAttr;
        }
        return null;
    }

    @Override
    public boolean accept(ParserConfig parserConfig, ChartProvider chart) {
        return true;
    }

    /**
     * Each constant except NONE_ACTION overrides accept and getActions. The base versions reject
     * every chart and return null, which is how NONE_ACTION acts as the fallback.
     */
    enum ExtChartHyperLinkType {
        NONE_ACTION,
        CLICK_ACTION {
            @Override
            public boolean accept(ChartProvider chart) {
                // Matches the two globe charts and ShapeColumnChart, which are the charts handled
                // by the single plain click group below.
                return chart instanceof Bar3DOnGlobeChart || chart instanceof Scatter3DOnGlobeChart || chart instanceof ShapeColumnChart;
            }

            @Override
            public JSONArray getActions(ChartProvider chart) {
                // ShapeColumnChart keeps its own link group. The other accepted charts are cast to
                // AbstractECharts, so they must extend it or the cast throws. The empty string is
                // passed as the tag in both branches.
                if (chart instanceof ShapeColumnChart) {
                    NameJavaScriptGroup linkGroup = ((ShapeColumnChart) chart).getLinkGroup();
                    return TransformUtils.processJavascriptGroup(linkGroup, "");
                } else {
                    return TransformUtils.processJavascriptGroup(((AbstractECharts) chart).getNameJavaScriptGroup(), "");
                }

            }
        },
        TAB_SWITCH_ACTION {
            @Override
            public boolean accept(ChartProvider chart) {
                return chart instanceof SlideShowMapChart
                        || chart instanceof GroupMapChart
                        || chart instanceof MeterChart
                        || chart instanceof FluidChart
                        || chart instanceof KPIChart
                        || chart instanceof CarouselPieChart || chart instanceof CatalogChart;
            }

            @Override
            public JSONArray getActions(ChartProvider chart) {
                // Reads the link group from the chart's auto link, not from its own script group,
                // and passes "DUCHAMP_CAROUSEL_TRIGGER" as the tag. Like the click case, it needs
                // the chart to be an AbstractECharts.
                return TransformUtils.processJavascriptGroup(((AbstractECharts) chart).getAutoLink().getLinkGroup(),
                        "DUCHAMP_CAROUSEL_TRIGGER");
            }
        },
        CLICK_AND_TAB_SWITCH_ACTION {
            @Override
            public boolean accept(ChartProvider chart) {
                return chart instanceof AbstractWisdomTreeChart;
            }

            @Override
            public JSONArray getActions(ChartProvider chart) {
                // When the call comes through getExtChartHyper this check always passes, because
                // accept requires the same type. A direct call with any other chart gets an empty
                // array rather than null.
                if (chart instanceof AbstractWisdomTreeChart) {
                    // With hyperlinks enabled on the graphic, "DUCHAMP_CAROUSEL_TRIGGER" is passed
                    // as an extra argument. Otherwise only the empty tag is passed.
                    if (((AbstractWisdomTreeChart) chart).getGraphic().isHyperLinkEnabled()) {
                        return TransformUtils.processJavascriptGroup(((AbstractECharts) chart).getNameJavaScriptGroup(),
                                "", "DUCHAMP_CAROUSEL_TRIGGER");
                    } else {
                        return TransformUtils.processJavascriptGroup(((AbstractECharts) chart).getNameJavaScriptGroup(),
                                "");
                    }
                }
                return JSONArray.create();
            }
        },
        CUSTOM_ACTION {
            @Override
            public boolean accept(ChartProvider chart) {
                return chart instanceof UGeoLandChart;
            }

            @Override
            public JSONArray getActions(ChartProvider chart) {
                // Only the first entry of the scene list is read. The list must hold at least one
                // entry, or get(0) throws IndexOutOfBoundsException.
                UGeoLandScene landScene = (UGeoLandScene) ((NameAndScene) ((UGeoLandChart) chart).getNameAndSceneList().get(0)).getChart();
                JSONArray ja = JSONArray.create();
                // isCallLink decides whether every group also gets the "DUCHAMP_CAROUSEL_TRIGGER"
                // argument. In both branches the five groups are merged in the order area,
                // cylinder, line, point, drillLink, each tagged with its element name.
                if (landScene.isCallLink()) {
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getAreaHyperlinkGroup(), "area", "DUCHAMP_CAROUSEL_TRIGGER"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getCylinderHyperlinkGroup(), "cylinder", "DUCHAMP_CAROUSEL_TRIGGER"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getLineHyperlinkGroup(), "line", "DUCHAMP_CAROUSEL_TRIGGER"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getPointHyperlinkGroup(), "point", "DUCHAMP_CAROUSEL_TRIGGER"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getDrillHyperlinkGroup(), "drillLink", "DUCHAMP_CAROUSEL_TRIGGER"));
                } else {
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getAreaHyperlinkGroup(), "area"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getCylinderHyperlinkGroup(), "cylinder"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getLineHyperlinkGroup(), "line"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getPointHyperlinkGroup(), "point"));
                    ja.addAll(TransformUtils.processJavascriptGroup(landScene.getDrillHyperlinkGroup(), "drillLink"));
                }
                return ja;
            }
        };

        /**
         * Verifies whether the chartProvider applied
         *
         * @param chart the chart to be verified
         * @return true if the chart applied, false otherwise
         */
        protected boolean accept(ChartProvider chart) {
            return false;
        }

        /**
         * When the method(accept) verifies legal, got the click action list.
         *
         * @param chart the chart to read the actions from
         * @return the click actions, or null if there are none
         */
        public JSONArray getActions(ChartProvider chart) {
            return null;
        }

        /**
         * Constants are tried in declaration order and the first match wins. NONE_ACTION is
         * declared first but its accept is always false, so it is reached only through the final
         * return.
         */
        public static ExtChartHyperLinkType getExtChartHyper(ChartProvider chart) {
            for (ExtChartHyperLinkType extChartHyperType : ExtChartHyperLinkType.values()) {
                if (extChartHyperType.accept(chart)) {
                    return extChartHyperType;
                }
            }
            return NONE_ACTION;
        }
    }
}
