/*
 * Rewrites the chart settings saved in a template so that their font and text attributes go
 * through the DefaultStyleHelper4PtPx pt-to-px helpers. It does this only when the template's
 * version mark says the data still needs it. The entry point walks the stored JSON from stories to
 * widgets to props, decodes each serialised chart collection, and adjusts it. The first chart is
 * adjusted once as a VanChart and once as an AbstractChartWithData, and the collection is then
 * written back as a string. The VanChart path goes through the plot's legend, its condition
 * attributes, axes and plot-specific tools. The other path dispatches on the chart's ID string.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.chart.base.AttrChangeConfig;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.chart.attr.axis.VanChartAxis;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.attr.plot.VanChartRectanglePlot;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrLabelDetail;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.custom.VanChartCustomPlot;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.gantt.VanChartGanttPlot;
import com.fr.plugin.chart.gauge.VanChartGaugePlot;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.ChartConvertHelper;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLabel;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnTooltip;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper4PtPx;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIGraphic;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.stable.StringUtils;

import java.awt.Color;
import java.util.List;

public class ChartPT2PXCompatibility {

    /**
     * Its minor version picks the default version that the template's mark is compared against in
     * compatible.
     */
    static CompatibleVersion VERSION = CompatibleVersion.CHART_PT_PX;

    /**
     * 兼容历史模板元素。
     */
    public static void compatible(DuchampTemplate template) {
        // The mark is looked up by its string key and cast directly, so any other object stored
        // under that key fails the cast here.
        TemplateVersionAttrMark mark = (TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark");
        // Nothing is changed or logged unless the version manager reports that this mark still
        // needs processing for the chart pt/px version.
        if (FVSVersionManager.getInstance().needProcessDataCompatible(mark, FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {
            compatibleTpl4ChartPtPx(template);
            // The success message is logged only after compatibleTpl4ChartPtPx returns without
            // throwing.
            FineLoggerFactory.getLogger().info("compatible fvs tpl: " + template.getTplPath() + " success");
        }
    }

    /**
     * The template JSON is edited in place, and a template without "stories", or stories without
     * "widgets" or "props", is left as it is.
     */
    private static void compatibleTpl4ChartPtPx(DuchampTemplate template) {
        JSONObject store = template.getStoreJO();
        if (store.has("stories")) {
            JSONArray stories = store.optJSONArray("stories");
            // The lengths are read once before each loop, which works because the loops only
            // replace string values inside props and never add or remove elements.
            int len = stories.size();
            for (int i = 0; i < len; i++) {
                JSONObject story = stories.optJSONObject(i);
                if (story.has("widgets")) {
                    JSONArray widgets = story.optJSONArray("widgets");
                    int size = widgets.size();
                    for (int j = 0; j < size; j++) {
                        JSONObject widget = widgets.optJSONObject(j);
                        if (widget.has("props")) {
                            JSONObject props = widget.optJSONObject("props");
                            if (props.has("stringChartCollection")) {
                                String string = props.optString("stringChartCollection");
                                // An empty stringChartCollection is skipped, so widgets that hold
                                // no chart are never decoded.
                                if (StringUtils.isNotEmpty(string)) {
                                    // The chart type handed to the decoder is the widget type with
                                    // every "d-chart-" removed, for example "d-chart-kpi" becomes
                                    // "kpi".
                                    String type = widget.optString("type").replace("d-chart-", "");
                                    ChartCollection cc = ChartConvertHelper.convert(string, type);
                                    // The same collection is asked for its first chart twice,
                                    // under two classes, and each of the two overloads returns at
                                    // once on null.
                                    VanChart vanChart = (VanChart) cc.getChart(0, VanChart.class);
                                    compatibleChartPtPx(vanChart);

                                    // This call handles the plugin's own chart kinds, which are
                                    // picked by ID in the AbstractChartWithData overload.
                                    AbstractChartWithData chart = (AbstractChartWithData) cc.getChart(0, AbstractChartWithData.class);
                                    compatibleChartPtPx(chart);

                                    // Button and carousel colours are filled in only when unset,
                                    // so colours a user already chose are kept.
                                    AttrChangeConfig attrChangeConfig = cc.getChangeConfigAttr();
                                    if (attrChangeConfig != null) {
                                        if (attrChangeConfig.getButtonColor() == null) {
                                            // The default button colour is grey RGB(153,153,153),
                                            // and the carousel default just below is
                                            // RGB(127,127,127).
                                            attrChangeConfig.setButtonColor(new Color(153, 153, 153));
                                        }
                                        if (attrChangeConfig.getCarouselColor() == null) {
                                            attrChangeConfig.setCarouselColor(new Color(127, 127, 127));
                                        }
                                    }
                                    // All changes so far live only in the decoded collection, so
                                    // without serialising it back here the template JSON would
                                    // keep the old chart string.
                                    props.put("stringChartCollection", ChartConvertHelper.convert(cc));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles one condition attribute, either the default one or a conditional one. Which label
     * text attributes are passed to pt2px depends on the plot type. The tooltip text attribute is
     * handled in every case.
     */
    private static void compatibleChartPtPx(ConditionAttr conditionAttr, VanChartPlot vanChartPlot) {

        AttrLabel attrLabel = (AttrLabel) conditionAttr.getExisted(AttrLabel.class);
        if (attrLabel != null) {
            // For pie plots the second label detail is handled too, but only when it exists, and
            // then the main label text.
            if (vanChartPlot instanceof PiePlot4VanChart) {
                if (attrLabel.getSecondLabelDetail() != null) {
                    DefaultStyleHelper4PtPx.pt2px(attrLabel.getSecondLabelDetail().getTextAttr());
                }

                DefaultStyleHelper4PtPx.pt2px(attrLabel.getTextAttr());

            } else if (vanChartPlot instanceof VanChartGaugePlot) {
                VanChartGaugePlot gaugePlot = (VanChartGaugePlot) vanChartPlot;
                AttrLabelDetail detail = attrLabel.getAttrLabelDetail();
                AttrLabelDetail valueDetail = attrLabel.getGaugeValueLabelDetail();
                // Pointer and semicircle gauges handle both the label and value details. Ring and
                // slot gauges handle only the value detail. Thermometer gauges also handle the
                // gauge axis text. Any other style is left unchanged.
                switch (gaugePlot.getGaugeStyle()) {
                    case POINTER:
                    case POINTER_SEMI:
                        //普通仪表盘 && 半圆形仪表盘
                        DefaultStyleHelper4PtPx.pt2px(detail.getTextAttr());
                        DefaultStyleHelper4PtPx.pt2px(valueDetail.getTextAttr());
                        break;
                    case RING:
                    case SLOT:
                        //圆环仪表盘 && 槽型仪表盘
                        DefaultStyleHelper4PtPx.pt2px(valueDetail.getTextAttr());
                        break;
                    case THERMOMETER:
                        //温度计仪表盘
                        DefaultStyleHelper4PtPx.pt2px(detail.getTextAttr());
                        DefaultStyleHelper4PtPx.pt2px(valueDetail.getTextAttr());
                        DefaultStyleHelper4PtPx.pt2px(gaugePlot.getGaugeAxis().getTextAttr());
                        break;
                    default:
                        break;
                }
            } else {
                DefaultStyleHelper4PtPx.pt2px(attrLabel.getTextAttr());
            }
        }

        AttrTooltip attrTooltip = (AttrTooltip) conditionAttr.getExisted(AttrTooltip.class);
        if (attrTooltip != null) {
            DefaultStyleHelper4PtPx.pt2px(attrTooltip.getTextAttr());
        }
    }

    /**
     * Public so other code can reuse it on a single VanChart. Null is ignored, and a plot that is
     * not a VanChartPlot gets only its title handled.
     */
    public static void compatibleChartPtPx(VanChart vanChart) {
        if (vanChart != null) {
            DefaultStyleHelper4PtPx.pt2px(vanChart.getTitle().getTextAttr());

            Plot plot = vanChart.getPlot();
            if (plot instanceof VanChartPlot) {
                VanChartPlot vanChartPlot = (VanChartPlot) plot;
                if (vanChartPlot.getLegend() != null) {
                    // pt2px returns a font, which is stored back on the legend, so the legend
                    // keeps whatever object the helper gives back.
                    vanChartPlot.getLegend().setFRFont(DefaultStyleHelper4PtPx.pt2px(vanChartPlot.getLegend().getFRFont()));
                }

                ConditionCollection conditionCollection = vanChartPlot.getConditionCollection();
                // The default attribute is handled first, then conditional attributes 0 to size-1.
                // With no conditions, only the default is processed.
                compatibleChartPtPx(conditionCollection.getDefaultAttr(), vanChartPlot);
                int len = conditionCollection.getConditionAttrSize();
                for (int i = 0; i < len; i++) {
                    compatibleChartPtPx(conditionCollection.getConditionAttr(i), vanChartPlot);
                }

                // Rectangle plots have X and Y axis lists. For a custom combination plot, each
                // sub-plot in its list also has its axes handled, but only sub-plots that are
                // rectangle plots.
                if (vanChartPlot instanceof VanChartRectanglePlot) {
                    compatibleAxisPtPx(vanChartPlot);

                    //自定义组合图
                    if (vanChartPlot instanceof VanChartCustomPlot) {
                        List<VanChartPlot> list = ((VanChartCustomPlot) vanChartPlot).getCustomPlotList();
                        for (VanChartPlot temp : list) {
                            compatibleAxisPtPx(temp);
                        }
                    }

                } else if (vanChartPlot instanceof VanChartGanttPlot) {
                    //甘特图
                    DefaultStyleHelper4PtPx.dealGantt4PtPx((VanChartGanttPlot) vanChartPlot);

                } else if (vanChartPlot instanceof VanChartDrillMapPlot) {
                    //层级地图
                    DefaultStyleHelper4PtPx.dealDrillMap4PtPx(((VanChartDrillMapPlot) vanChartPlot).getDrillMapTools());
                }

                // The data sheet text is handled for every VanChartPlot, whichever branch above
                // was taken.
                DefaultStyleHelper4PtPx.pt2px(vanChartPlot.getDataSheet().getTextAttr());
            }
        }
    }

    /**
     * Plots that are not rectangle plots are ignored. All X axes are handled first, then all Y
     * axes.
     */
    private static void compatibleAxisPtPx(VanChartPlot vanChartPlot) {
        if (vanChartPlot instanceof VanChartRectanglePlot) {
            VanChartRectanglePlot vanChartRectanglePlot = (VanChartRectanglePlot) vanChartPlot;
            for (VanChartAxis axis : vanChartRectanglePlot.getXAxisList()) {
                DefaultStyleHelper4PtPx.pt2px(axis.getTextAttr());
            }
            for (VanChartAxis axis : vanChartRectanglePlot.getYAxisList()) {
                DefaultStyleHelper4PtPx.pt2px(axis.getTextAttr());
            }
        }
    }

    /**
     * Picks the work by comparing the chart's ID with SubChartType IDs, not by its class. An
     * unmatched ID or a null chart changes nothing. Most branches also check the class before
     * casting.
     */
    public static void compatibleChartPtPx(AbstractChartWithData chart) {
        if (chart == null) {
            return;
        }
        String id = chart.getID();

        //kpi图：电子报、指标卡
        if (SubChartType.KPI_CARD_SHINE.getId().equals(id) || SubChartType.KPI_CARD_ELECTRON.getId().equals(id)) {
            if (chart instanceof KPIChart) {
                KPIGraphic kpiGraphic = ((KPIChart) chart).getKPIGraphic();
                // The return value of pt2Px, if any, is not stored, so any change has to be made
                // on the font object passed in.
                DefaultStyleHelper4PtPx.pt2Px(kpiGraphic.getNameFont());
                DefaultStyleHelper4PtPx.pt2Px(kpiGraphic.getTitleFont());
                DefaultStyleHelper4PtPx.pt2Px(kpiGraphic.getValueFont());
            }
        } else if (SubChartType.PARTICLE_COUNTER_CHART.getId().equals(id)) {
            if (chart instanceof ParticleCounterChart) {
                EGraphics eGraphics = ((ParticleCounterChart) chart).getEGraphics();
                DefaultStyleHelper4PtPx.pt2Px(eGraphics.getTitleFont());
                DefaultStyleHelper4PtPx.pt2Px(eGraphics.getValueFont());
            }

        } else if (SubChartType.ARC_COLUMN_CHART.getId().equals(id)) {
            //弧形柱形图
            compatibleETitlePtPx(chart);
            compatibleELabelPtPx(chart);
            compatibleETooltipPtPx(chart);

        } else if (SubChartType.SHAPE_COLUMN_CHART.getId().equals(id)) {
            //图形填充图
            ShapeColumnChart shapeColumnChart = (ShapeColumnChart) chart;
            // The shape column branch casts without an instanceof check, first handling the
            // chart-level label font and then the helper's own shape column settings.
            shapeColumnChart.getLabel().setFont(DefaultStyleHelper4PtPx.pt2px(shapeColumnChart.getLabel().getFont()));
            DefaultStyleHelper4PtPx.dealShapeColumn4PtPx(shapeColumnChart);

            // Only conditional attributes are walked here, and an attribute without a label or
            // tooltip skips that part.
            ConditionCollection conditionCollection = shapeColumnChart.getConditionCollection();
            int len = conditionCollection.getConditionAttrSize();
            for (int i = 0; i < len; i++) {
                ConditionAttr conditionAttr = conditionCollection.getConditionAttr(i);
                ShapeColumnLabel label = (ShapeColumnLabel) conditionAttr.getExisted(ShapeColumnLabel.class);
                if (label != null) {
                    label.setFont(DefaultStyleHelper4PtPx.pt2px(label.getFont()));
                }
                ShapeColumnTooltip tooltip = (ShapeColumnTooltip) conditionAttr.getExisted(ShapeColumnTooltip.class);
                if (tooltip != null) {
                    DefaultStyleHelper4PtPx.pt2Px(tooltip.getFont());
                }
            }

        } else if (SubChartType.CAROUSEL_BAR_CHART.getId().equals(id)) {
            //轮播条形
            compatibleETitlePtPx(chart);

        } else if (SubChartType.CAROUSEL_PIE_CHART.getId().equals(id)) {
            //轮播饼图
            compatibleETitlePtPx(chart);
            if (chart instanceof CarouselPieChart) {
                // Carousel pie charts get their title, then the helper's carousel pie handling
                // when the class matches, then their tooltip.
                DefaultStyleHelper4PtPx.dealCarouselPie4PtPx((CarouselPieChart) chart);
            }
            compatibleETooltipPtPx(chart);

        } else if (SubChartType.WATER_FLOW.getId().equals(id) || SubChartType.PIXEL_GRID.getId().equals(id)) {
            //流动水球、像素点阵
            compatibleETitlePtPx(chart);
            compatibleELabelPtPx(chart);

        } else if (SubChartType.CATALOG_GEAR.getId().equals(id)) {
            //类目齿轮
            if (chart instanceof CatalogChart) {
                EGraphics eGraphics = ((CatalogChart) chart).getEGraphics();
                DefaultStyleHelper4PtPx.pt2Px(eGraphics.getTitleFont());
            }

        } else if (SubChartType.WISDOM_TREE_ELECTRON.getId().equals(id) || SubChartType.WISDOM_TREE_MODEL.getId().equals(id)) {
            //智慧树（电子图，模型树）
            if (chart instanceof AbstractWisdomTreeChart) {
                // Both wisdom tree IDs share one helper call, guarded by the class check.
                DefaultStyleHelper4PtPx.dealWisdomTree4PtPx((AbstractWisdomTreeChart) chart);
            }

        } else if (SubChartType.SLIDE_SHOW_MAP.getId().equals(id)) {
            //地图轮播
            compatibleETitlePtPx(chart);

        } else if (SubChartType.MAP_ECHARTS_BAR_3D_ON_GLOBE.getId().equals(id) || SubChartType.MAP_ECHARTS_SCATTER_3D_ON_GLOBE.getId().equals(id)) {
            //3D柱形地球、散点地球
            compatibleETitlePtPx(chart);
            // Globe bar and scatter charts get title, legend and tooltip, while the globe lines
            // branch below gets only title and legend.
            compatibleELegendPtPx(chart);
            compatibleETooltipPtPx(chart);

        } else if (SubChartType.MAP_ECHARTS_LINES_3D_ON_GLOBE.getId().equals(id)) {
            //3D航线地球
            compatibleETitlePtPx(chart);
            compatibleELegendPtPx(chart);
        }
    }

    /**
     * Each of these ECharts helpers does nothing when the chart is not an AbstractECharts, so
     * callers can pass any chart kind without checking it first.
     */
    private static void compatibleELegendPtPx(AbstractChartWithData chart) {
        if (chart instanceof AbstractECharts) {
            DefaultStyleHelper4PtPx.dealELegend4PtPx((AbstractECharts) chart);
        }
    }

    private static void compatibleETooltipPtPx(AbstractChartWithData chart) {
        if (chart instanceof AbstractECharts) {
            DefaultStyleHelper4PtPx.dealETooltip4PtPx((AbstractECharts) chart);
        }
    }

    private static void compatibleETitlePtPx(AbstractChartWithData chart) {
        if (chart instanceof AbstractECharts) {
            ((AbstractECharts) chart).getETitle().setTextStyle(DefaultStyleHelper4PtPx.pt2px(((AbstractECharts) chart).getETitle().getTextStyle()));
        }
    }

    private static void compatibleELabelPtPx(AbstractChartWithData chart) {
        if (chart instanceof AbstractECharts) {
            // Only the label's text font is passed on, and its result is not stored.
            DefaultStyleHelper4PtPx.pt2Px(((AbstractECharts) chart).getLabel().getTextFont());
        }
    }
}
