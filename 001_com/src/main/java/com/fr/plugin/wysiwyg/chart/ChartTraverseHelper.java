/*
 * Walks a chart model and hands each text-bearing or styled part (titles, legends, labels,
 * tooltips, axes, alert values, data sheet and the fonts of big-screen charts) to a
 * ChartTraverseProcessor or to plain Consumers. traverseChart on a ChartCollection reads only the
 * first chart, once as a VanChart and once as an AbstractChartWithData, and each of those
 * overloads returns without work when the chart is not of its type. The VanChart path goes from
 * plot to condition collections, axes and nested custom plots. The big-screen path parses the
 * chart ID into a SubChartType and dispatches to one callback of a
 * BigScreenChartTypeTraverseProcessor. The class has no fields, so calls share no state and need
 * no order.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.chart.base.AttrChangeConfig;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.Legend;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.chart.attr.axis.VanChartAlertValue;
import com.fr.plugin.chart.attr.axis.VanChartAxis;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.attr.plot.VanChartRectanglePlot;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrLabelDetail;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.box.attr.AttrBoxTooltip;
import com.fr.plugin.chart.custom.VanChartCustomPlot;
import com.fr.plugin.chart.custom.type.CustomPlotType;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.gantt.VanChartGanttPlot;
import com.fr.plugin.chart.gantt.attr.AttrGanttLabel;
import com.fr.plugin.chart.gantt.attr.AttrGanttTooltip;
import com.fr.plugin.chart.gauge.VanChartGaugePlot;
import com.fr.plugin.chart.map.attr.AttrMapLabel;
import com.fr.plugin.chart.map.attr.AttrMapTooltip;
import com.fr.plugin.chart.scatter.attr.ScatterAttrLabel;
import com.fr.plugin.chart.scatter.attr.ScatterAttrTooltip;
import com.fr.plugin.chart.type.GaugeStyle;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.attr.ELegend;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogChart;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnAxis;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLabel;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLegend;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnTooltip;
import com.fr.plugin.wysiwyg.chart.config.EditorChartType;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.globe.AbstractGlobeECharts;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIGraphic;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.pixelgrid.PixelGridChart;
import com.fr.plugin.wysiwyg.chart.time.TimeGearChart;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;
import com.fr.plugin.wysiwyg.compatible.ChartTraverseProcessor;

import java.awt.Color;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stateless static helpers; every traversal visits parts in a fixed order and skips null or
 * mismatched parts instead of failing on them.
 */
public class ChartTraverseHelper {

    /**
     * Maps a custom-plot sub type to the editor chart type by a plain switch; for example
     * DIFFERENT_PIE gives PIE_DIFFERENT_ARC and POINTER_180 gives GAUGE_POINTER_SEMI. plotType
     * must not be null, because switching on a null enum throws NullPointerException.
     */
    public static EditorChartType getEditorType(CustomPlotType plotType) {
        // Starts at COLUMN so that any plot type the switch does not list falls through the
        // default branch and still returns COLUMN.
        EditorChartType chartType = EditorChartType.COLUMN;
        switch (plotType) {
            case COLUMN:
                chartType = EditorChartType.COLUMN;
                break;
            case LINE:
                chartType = EditorChartType.LINE;
                break;
            case AREA:
                chartType = EditorChartType.AREA;
                break;
            case PIE:
                chartType = EditorChartType.PIE;
                break;
            case DIFFERENT_PIE:
                chartType = EditorChartType.PIE_DIFFERENT_ARC;
                break;
            case SAME_PIE:
                chartType = EditorChartType.PIE_SAME_ARC;
                break;
            case RING:
                chartType = EditorChartType.GAUGE_RING;
                break;
            case SLOT:
                chartType = EditorChartType.GAUGE_SLOT;
                break;
            case POINTER_360:
                chartType = EditorChartType.GAUGE_POINTER;
                break;
            case POINTER_180:
                chartType = EditorChartType.GAUGE_POINTER_SEMI;
                break;
            case CUVETTE:
                chartType = EditorChartType.GAUGE_THERMOMETER;
                break;
            case BUBBLE:
                chartType = EditorChartType.BUBBLE;
                break;
            case RADAR:
                chartType = EditorChartType.RADAR;
                break;
            case STACK_RADAR:
                chartType = EditorChartType.STACK_RADAR;
                break;
            case SCATTER:
                chartType = EditorChartType.SCATTER;
                break;
            default:
                break;
        }
        return chartType;
    }

    /**
     * Both typed overloads receive chart 0, so whichever type it really is gets walked and the
     * other overload returns early; charts at later indexes are not visited here.
     */
    public static void traverseChart(ChartCollection cc, ChartTraverseProcessor chartTraverseProcessor) {
        VanChart vanChart = (VanChart) cc.getChart(0, VanChart.class);
        traverseChart(vanChart, chartTraverseProcessor);
        AbstractChartWithData chart = (AbstractChartWithData) cc.getChart(0, AbstractChartWithData.class);
        traverseChart(chart, chartTraverseProcessor);

        // The color defaults are applied after the walk and only touch the collection's change
        // config; a collection without one ends here.
        AttrChangeConfig attrChangeConfig = cc.getChangeConfigAttr();
        if (attrChangeConfig == null) {
            return;
        }
        // Each color is filled only while unset, so a color already chosen on the config is never
        // overwritten by the default.
        if (attrChangeConfig.getButtonColor() == null) {
            attrChangeConfig.setButtonColor(new Color(153, 153, 153));
        }
        if (attrChangeConfig.getCarouselColor() == null) {
            attrChangeConfig.setCarouselColor(new Color(127, 127, 127));
        }
    }

    /**
     * Handles the title first, then, for VanChartPlot plots only, legend, labels and tooltips, the
     * type-specific parts, and last the data sheet font.
     */
    public static void traverseChart(VanChart vanChart, ChartTraverseProcessor chartTraverseProcessor) {
        // vanchart
        if (vanChart == null) {
            return;
        }
        // 标题
        chartTraverseProcessor.dealWithTextAttr(vanChart.getTitle().getTextAttr());
        Plot plot = vanChart.getPlot();
        // A plot that is not a VanChartPlot, including a null plot, gets only its title handled;
        // nothing after this check runs for it.
        if (!(plot instanceof VanChartPlot)) {
            return;
        }
        VanChartPlot vanChartPlot = (VanChartPlot) plot;
        // 图例
        traverseChartLegend(vanChartPlot, chartTraverseProcessor::dealWithLegend);
        // 图形属性,索引、数据点 -> 索引、数据点、区域、线
        traverseVanChartLabelAndTooltip(vanChartPlot, attrLabel -> ChartTraverseHelper.processAttrLabel(attrLabel, vanChartPlot, labelDetail -> chartTraverseProcessor.dealWithTextAttr(labelDetail.getTextAttr())), attrTooltip -> chartTraverseProcessor.dealWithTextAttr(attrTooltip.getTextAttr()));
        // The chain is exclusive, so a plot gets at most one of axes, Gantt or drill-map handling.
        // Because traverseVanChartAxis is only called for rectangle plots here, its
        // thermometer-gauge branch is never reached from this method.
        if (vanChartPlot instanceof VanChartRectanglePlot) {
            // 坐标轴字体、报警线值
            traverseVanChartAxis(vanChartPlot, axis -> {
                chartTraverseProcessor.dealWithTextAttr(axis.getTextAttr());
                // Every alert value on every visited axis is handed over, including axes of nested
                // custom plots.
                for (VanChartAlertValue alertValue : axis.getAlertValues()) {
                    chartTraverseProcessor.dealWithAlertValue(alertValue);
                }
            });
        } else if (vanChartPlot instanceof VanChartGanttPlot) {
            chartTraverseProcessor.dealWithVanChartGanttPlot((VanChartGanttPlot) vanChartPlot);
        } else if (vanChartPlot instanceof VanChartDrillMapPlot) {
            chartTraverseProcessor.dealWithVanChartDrillMapPlot((VanChartDrillMapPlot) vanChartPlot);
        }
        // 透视表字体
        chartTraverseProcessor.dealWithTextAttr(vanChartPlot.getDataSheet().getTextAttr());
    }

    /**
     * Adapts the generic processor to the per-type big-screen callbacks and dispatches through the
     * overload that takes a chart, so the package-name filter of the ChartCollection overload does
     * not apply. Group map, meter and time charts are dispatched to callbacks this adapter does
     * not override.
     */
    public static void traverseChart(AbstractChartWithData chart, ChartTraverseProcessor chartTraverseProcessor) {
        traverseBigScreenChart(chart, new BigScreenChartTypeTraverseProcessor() {
            @Override
            public void dealKPI(KPIChart chart) {
                // KPI charts expose three separate fonts on their graphic; each goes through
                // dealWithAutoCustomTextFont.
                KPIGraphic kpiGraphic = chart.getKPIGraphic();
                chartTraverseProcessor.dealWithAutoCustomTextFont(kpiGraphic.getNameFont());
                chartTraverseProcessor.dealWithAutoCustomTextFont(kpiGraphic.getTitleFont());
                chartTraverseProcessor.dealWithAutoCustomTextFont(kpiGraphic.getValueFont());
            }

            @Override
            public void dealParticle(ParticleCounterChart chart) {
                // Particle counters carry only a title font and a value font on their EGraphics.
                EGraphics eGraphics = chart.getEGraphics();
                chartTraverseProcessor.dealWithAutoCustomTextFont(eGraphics.getTitleFont());
                chartTraverseProcessor.dealWithAutoCustomTextFont(eGraphics.getValueFont());
            }

            @Override
            public void dealArcColumn(ArcColumnChart chart) {
                // Title, label and tooltip each go through the E-chart helpers, which do nothing
                // unless the chart is also an AbstractECharts.
                traverseChartETitle(chart, chartTraverseProcessor);
                traverseChartELabel(chart, chartTraverseProcessor);
                traverseChartEToolTip(chart, chartTraverseProcessor);
            }

            @Override
            public void dealShapeColumn(ShapeColumnChart chart) {
                // The default label and the chart itself are handled before the per-condition
                // overrides, so conditional labels are processed after the base one.
                chartTraverseProcessor.dealWithShapeColumnLabel(chart.getLabel());
                chartTraverseProcessor.dealWithShapeColumnChart(chart);
                ConditionCollection conditionCollection = chart.getConditionCollection();
                // A condition may hold a label, a tooltip, both or neither, so each lookup is
                // tested on its own; a tooltip contributes only its font.
                int len = conditionCollection.getConditionAttrSize();
                for (int i = 0; i < len; i++) {
                    //必须判断是否为空
                    ConditionAttr conditionAttr = conditionCollection.getConditionAttr(i);
                    ShapeColumnLabel label = (ShapeColumnLabel) conditionAttr.getExisted(ShapeColumnLabel.class);
                    if (label != null) {
                        chartTraverseProcessor.dealWithShapeColumnLabel(label);
                    }
                    ShapeColumnTooltip tooltip = (ShapeColumnTooltip) conditionAttr.getExisted(ShapeColumnTooltip.class);
                    if (tooltip != null) {
                        chartTraverseProcessor.dealWithAutoCustomTextFont(tooltip.getFont());
                    }
                }
            }

            @Override
            public void dealCarouselBar(CarouselBarChart chart) {
                traverseChartETitle(chart, chartTraverseProcessor);
            }

            @Override
            public void dealCarouselPie(CarouselPieChart chart) {
                // Order is title, then the chart-specific carousel handling, then the tooltip.
                traverseChartETitle(chart, chartTraverseProcessor);
                chartTraverseProcessor.dealWithCarouselPieChart(chart);
                traverseChartEToolTip(chart, chartTraverseProcessor);
            }

            @Override
            public void dealWater(FluidChart chart) {
                traverseChartETitle(chart, chartTraverseProcessor);
                traverseChartELabel(chart, chartTraverseProcessor);
            }

            @Override
            public void dealPixelGrid(PixelGridChart chart) {
                traverseChartETitle(chart, chartTraverseProcessor);
                traverseChartELabel(chart, chartTraverseProcessor);
            }

            // Only the title font of the catalog graphic is handled; no value font is read here.
            @Override
            public void dealCatalogGear(CatalogChart chart) {
                EGraphics eGraphics = chart.getEGraphics();
                chartTraverseProcessor.dealWithAutoCustomTextFont(eGraphics.getTitleFont());
            }

            @Override
            public void dealWisdom(AbstractWisdomTreeChart chart) {
                chartTraverseProcessor.dealWithAbstractWisdomTreeChart(chart);
            }

            @Override
            public void dealSlideShowMap(SlideShowMapChart chart) {
                traverseChartETitle(chart, chartTraverseProcessor);
            }

            // All three globe sub types get title and legend, but the tooltip only for bar and
            // scatter, so the lines-on-globe variant passes through without tooltip handling.
            @Override
            public void deal3DGlobe(AbstractGlobeECharts chart, SubChartType subChartType) {
                traverseChartETitle(chart, chartTraverseProcessor);
                traverseChartElegend(chart, chartTraverseProcessor);
                if (subChartType == SubChartType.MAP_ECHARTS_BAR_3D_ON_GLOBE
                        || subChartType == SubChartType.MAP_ECHARTS_SCATTER_3D_ON_GLOBE) {
                    traverseChartEToolTip(chart, chartTraverseProcessor);
                }
            }
        });

    }

    /**
     * The four E-chart helpers below share one guard: a chart that is not an AbstractECharts,
     * including null, is skipped because instanceof is false for null.
     */
    private static void traverseChartElegend(AbstractChartWithData chart, ChartTraverseProcessor chartTraverseProcessor) {
        if (chart instanceof AbstractECharts) {
            chartTraverseProcessor.dealWithELegend((AbstractECharts) chart);
        }
    }

    private static void traverseChartEToolTip(AbstractChartWithData chart, ChartTraverseProcessor chartTraverseProcessor) {
        if (chart instanceof AbstractECharts) {
            chartTraverseProcessor.dealWithETooltip((AbstractECharts) chart);
        }
    }

    /**
     * Hands the whole E-chart object over; the processor decides which title parts it touches.
     */
    private static void traverseChartETitle(AbstractChartWithData chart, ChartTraverseProcessor chartTraverseProcessor) {
        if (chart instanceof AbstractECharts) {
            chartTraverseProcessor.dealWithAbstractECharts((AbstractECharts) chart);
        }
    }

    /**
     * Reads the label font through getLabel() without a null check, so an AbstractECharts reaching
     * here must return a label.
     */
    private static void traverseChartELabel(AbstractChartWithData chart, ChartTraverseProcessor chartTraverseProcessor) {
        if (chart instanceof AbstractECharts) {
            chartTraverseProcessor.dealWithAutoCustomTextFont(((AbstractECharts) chart).getLabel().getTextFont());
        }
    }


    /**
     * Entry point for callers holding a collection; only chart 0 is considered, and it is dropped
     * unless its runtime class name begins with the plugin's own package prefix.
     */
    public static void traverseBigScreenChart(ChartCollection chartCollection, BigScreenChartTypeTraverseProcessor typeProcessor) {
        AbstractChartWithData chart = (AbstractChartWithData) chartCollection.getChart(0, AbstractChartWithData.class);
        //只处理本插件包下的图表类
        if (chart == null || !chart.getClass().getName().startsWith("com.fr.plugin.wysiwyg")) {
            return;
        }
        traverseBigScreenChart(chart, typeProcessor);
    }

    /**
     * Parses the chart ID into a SubChartType and calls one callback. Each case also checks the
     * runtime class, so an ID and class that disagree, such as a PIXEL_GRID ID on a chart that is
     * not a PixelGridChart, trigger no callback instead of a ClassCastException.
     */
    public static void traverseBigScreenChart(AbstractChartWithData chart, BigScreenChartTypeTraverseProcessor typeProcessor) {
        if (chart == null) {
            return;
        }
        String id = chart.getID();
        SubChartType subChartType = SubChartType.parse(id);
        switch (subChartType) {
            // Both KPI card sub types share the dealKPI callback, which is therefore not told
            // which of the two it received.
            case KPI_CARD_ELECTRON:
            case KPI_CARD_SHINE:
                if (chart instanceof KPIChart) {
                    typeProcessor.dealKPI((KPIChart) chart);
                }
                break;
            case PARTICLE_COUNTER_CHART:
                if (chart instanceof ParticleCounterChart) {
                    typeProcessor.dealParticle((ParticleCounterChart) chart);
                }
                break;
            case ARC_COLUMN_CHART:
                if (chart instanceof ArcColumnChart) {
                    typeProcessor.dealArcColumn((ArcColumnChart) chart);
                }
                break;
            case SHAPE_COLUMN_CHART:
                if (chart instanceof ShapeColumnChart) {
                    typeProcessor.dealShapeColumn((ShapeColumnChart) chart);
                }
                break;
            case CAROUSEL_BAR_CHART:
                if (chart instanceof CarouselBarChart) {
                    typeProcessor.dealCarouselBar((CarouselBarChart) chart);
                }
                break;
            case CAROUSEL_PIE_CHART:
                if (chart instanceof CarouselPieChart) {
                    typeProcessor.dealCarouselPie((CarouselPieChart) chart);
                }
                break;
            case WATER_FLOW:
                if (chart instanceof FluidChart) {
                    typeProcessor.dealWater((FluidChart) chart);
                }
                break;
            case PIXEL_GRID:
                if (chart instanceof PixelGridChart) {
                    typeProcessor.dealPixelGrid((PixelGridChart) chart);
                }
                break;
            case CATALOG_GEAR:
                if (chart instanceof CatalogChart) {
                    typeProcessor.dealCatalogGear((CatalogChart) chart);
                }
                break;
            // Both wisdom-tree sub types share one callback and are not told apart.
            case WISDOM_TREE_ELECTRON:
            case WISDOM_TREE_MODEL:
                if (chart instanceof AbstractWisdomTreeChart) {
                    typeProcessor.dealWisdom((AbstractWisdomTreeChart) chart);
                }
                break;
            case SLIDE_SHOW_MAP:
                if (chart instanceof SlideShowMapChart) {
                    typeProcessor.dealSlideShowMap((SlideShowMapChart) chart);
                }
                break;
            // All three globe sub types share one callback but pass the parsed sub type along,
            // which deal3DGlobe uses to decide on tooltip handling.
            case MAP_ECHARTS_BAR_3D_ON_GLOBE:
            case MAP_ECHARTS_LINES_3D_ON_GLOBE:
            case MAP_ECHARTS_SCATTER_3D_ON_GLOBE:
                if (chart instanceof AbstractGlobeECharts) {
                    typeProcessor.deal3DGlobe((AbstractGlobeECharts) chart, subChartType);
                }
                break;
            case GROUP_MAP:
                if (chart instanceof GroupMapChart) {
                    typeProcessor.dealGroupMap((GroupMapChart) chart);
                }
                break;
            case METER_LUMOS:
                if (chart instanceof MeterChart) {
                    typeProcessor.dealMeter((MeterChart) chart);
                }
                break;
            case TIME_CHART_GEAR:
                if (chart instanceof TimeGearChart) {
                    typeProcessor.dealTime((TimeGearChart) chart);
                }
                break;
            default:
                break;
        }
    }

    /**
     * ELegend
     */
    public static void traverseBigScreenELegend(AbstractChartWithData chart, Consumer<ELegend> consumer) {
        // Passes the E-chart legend on; charts that are not AbstractECharts, and null, are
        // skipped.
        if (chart instanceof AbstractECharts) {
            consumer.accept(((AbstractECharts) chart).getELegend());
        }
    }

    /**
     * ShapeColumnChart 图例
     */
    public static void traverseShapeColumnLegend(ShapeColumnChart chart, Consumer<ShapeColumnLegend> consumer) {
        // A null chart is skipped; the legend itself is passed on without a null check.
        if (chart != null) {
            consumer.accept(chart.getLegend());
        }
    }

    /**
     * ShapeColumnChart 坐标轴
     */
    public static void traverseShapeColumnAxis(ShapeColumnChart columnChart, Consumer<ShapeColumnAxis> consumer) {
        // Always passes the X axis before the Y axis, one consumer call each.
        if (columnChart != null) {
            consumer.accept(columnChart.getxAxis());
            consumer.accept(columnChart.getyAxis());
        }
    }

    /**
     * VanChartPlot
     */
    public static void traverseVanChartPlot(ChartCollection chartCollection, Consumer<VanChartPlot> function) {
        // Unlike traverseChart, this visits every chart in the collection, in index order; entries
        // that are not VanCharts arrive as null and are skipped by the helper.
        for (int i = 0; i < chartCollection.getChartCount(); i++) {
            VanChart vanChart = (VanChart) chartCollection.getChart(i, VanChart.class);
            traverseVanChartPlot(function, vanChart);
        }
    }

    /**
     * Only plots that are VanChartPlot instances reach the consumer; a null chart or other plot
     * type is ignored.
     */
    private static void traverseVanChartPlot(Consumer<VanChartPlot> function, VanChart vanChart) {
        if (vanChart == null) {
            return;
        }
        Plot plot = vanChart.getPlot();
        if (plot instanceof VanChartPlot) {
            VanChartPlot vanChartPlot = (VanChartPlot) plot;
            function.accept(vanChartPlot);
        }
    }

    /**
     * VanChartAxis
     */
    public static void traverseVanChartAxis(VanChartPlot vanChartPlot, Consumer<VanChartAxis> function) {
        // For rectangle plots the consumer sees every X axis, then every Y axis, then recursively
        // the axes of each custom sub plot, so parent axes always come first. Gauges contribute
        // their single gauge axis only in thermometer style; other plot types contribute nothing.
        if (vanChartPlot instanceof VanChartRectanglePlot) {
            VanChartRectanglePlot vanChartRectanglePlot = (VanChartRectanglePlot) vanChartPlot;
            for (VanChartAxis axis : vanChartRectanglePlot.getXAxisList()) {
                function.accept(axis);
            }
            for (VanChartAxis axis : vanChartRectanglePlot.getYAxisList()) {
                function.accept(axis);
            }
            if (vanChartPlot instanceof VanChartCustomPlot) {
                List<VanChartPlot> list = ((VanChartCustomPlot) vanChartPlot).getCustomPlotList();
                for (VanChartPlot temp : list) {
                    traverseVanChartAxis(temp, function);
                }
            }
        } else if (vanChartPlot instanceof VanChartGaugePlot) {
            VanChartGaugePlot gaugePlot = (VanChartGaugePlot) vanChartPlot;
            if (gaugePlot.getGaugeStyle() == GaugeStyle.THERMOMETER) {
                function.accept(gaugePlot.getGaugeAxis());
            }
        }
    }

    /**
     * Legend
     */
    public static void traverseChartLegend(VanChartPlot vanChartPlot, Consumer<Legend> function) {
        // Plots without a legend are skipped; the getter is called twice, once for the check and
        // once for the value.
        if (vanChartPlot.getLegend() != null) {
            function.accept(vanChartPlot.getLegend());
        }
    }

    /**
     * AttrLabel,AttrTooltip
     */
    public static void traverseVanChartLabelAndTooltip(VanChartPlot vanChartPlot, Consumer<AttrLabel> labelConsumer, Consumer<AttrTooltip> tooltipConsumer) {
        // Visits the default attribute set first, then each condition in index order, then
        // recurses into custom sub plots. For example a custom plot with two conditions and one
        // sub plot with none yields default, condition 0, condition 1, then the sub plot's
        // default.
        ConditionCollection conditionCollection = vanChartPlot.getConditionCollection();
        traverseVanChartLabelAndTooltip(conditionCollection.getDefaultAttr(), labelConsumer, tooltipConsumer);
        int len = conditionCollection.getConditionAttrSize();
        for (int i = 0; i < len; i++) {
            traverseVanChartLabelAndTooltip(conditionCollection.getConditionAttr(i), labelConsumer, tooltipConsumer);
        }
        if (vanChartPlot instanceof VanChartCustomPlot) {
            List<VanChartPlot> list = ((VanChartCustomPlot) vanChartPlot).getCustomPlotList();
            for (VanChartPlot temp : list) {
                traverseVanChartLabelAndTooltip(temp, labelConsumer, tooltipConsumer);
            }
        }
    }

    /**
     * Looks up each attribute class separately, because a condition keys its attributes by class:
     * the base AttrLabel and AttrTooltip lookups do not return the scatter, Gantt or box
     * subclasses, so those need their own lookups. Every non-null hit is handed to the consumer,
     * in the order written.
     */
    private static void traverseVanChartLabelAndTooltip(ConditionAttr conditionAttr, Consumer<AttrLabel> labelConsumer, Consumer<AttrTooltip> tooltipConsumer) {
        traverseVanChartAttrLabel(AttrLabel.class, conditionAttr, labelConsumer);
        traverseVanChartAttrTooltip(AttrTooltip.class, conditionAttr, tooltipConsumer);
        // 散点图的label & tooltip 继承 AttrLabel AttrTooltip
        traverseVanChartAttrLabel(ScatterAttrLabel.class, conditionAttr, labelConsumer);
        traverseVanChartAttrTooltip(ScatterAttrTooltip.class, conditionAttr, tooltipConsumer);
        traverseVanChartAttrLabel(AttrGanttLabel.class, conditionAttr, labelConsumer);
        traverseVanChartAttrTooltip(AttrGanttTooltip.class, conditionAttr, tooltipConsumer);
        traverseVanChartAttrTooltip(AttrBoxTooltip.class, conditionAttr, tooltipConsumer);
        // A map label is not passed on itself; it is split into its area and point labels, giving
        // up to two consumer calls.
        AttrMapLabel attrMapLabel = (AttrMapLabel) conditionAttr.getExisted(AttrMapLabel.class);
        if (attrMapLabel != null) {
            traverseVanChartAttrLabel(attrMapLabel.getAreaLabel(), labelConsumer);
            traverseVanChartAttrLabel(attrMapLabel.getPointLabel(), labelConsumer);
        }
        AttrMapTooltip attrMapTooltip = (AttrMapTooltip) conditionAttr.getExisted(AttrMapTooltip.class);
        // A map tooltip expands into area, point and line tooltips, each skipped when null.
        if (attrMapTooltip != null) {
            traverseVanChartAttrTooltip(attrMapTooltip.getAreaTooltip(), tooltipConsumer);
            traverseVanChartAttrTooltip(attrMapTooltip.getPointTooltip(), tooltipConsumer);
            traverseVanChartAttrTooltip(attrMapTooltip.getLineTooltip(), tooltipConsumer);
        }
    }

    /**
     * Fetches the attribute stored under the given class and forwards it only when present; the
     * cast is valid because T is bounded by AttrTooltip.
     */
    private static <T extends AttrTooltip> void traverseVanChartAttrTooltip(Class<T> cls, ConditionAttr conditionAttr,
                                                                            Consumer<AttrTooltip> tooltipConsumer) {
        AttrTooltip attrTooltip = (AttrTooltip) conditionAttr.getExisted(cls);
        traverseVanChartAttrTooltip(attrTooltip, tooltipConsumer);
    }

    private static void traverseVanChartAttrTooltip(AttrTooltip attrTooltip, Consumer<AttrTooltip> tooltipConsumer) {
        if (attrTooltip != null) {
            tooltipConsumer.accept(attrTooltip);
        }
    }

    /**
     * Same lookup-then-forward pattern as the tooltip helper, bounded by AttrLabel.
     */
    private static <T extends AttrLabel> void traverseVanChartAttrLabel(Class<T> cls, ConditionAttr conditionAttr, Consumer<AttrLabel> labelConsumer) {
        AttrLabel attrLabel = (AttrLabel) conditionAttr.getExisted(cls);
        traverseVanChartAttrLabel(attrLabel, labelConsumer);
    }

    private static void traverseVanChartAttrLabel(AttrLabel attrLabel, Consumer<AttrLabel> labelConsumer) {
        if (attrLabel != null) {
            labelConsumer.accept(attrLabel);
        }
    }

    /**
     * Shorthand for processTheme false, which for gauges always forwards both the main and the
     * value detail whatever the gauge style.
     */
    public static void processAttrLabel(AttrLabel attrLabel, VanChartPlot vanChartPlot, Consumer<AttrLabelDetail> labelDetailConsumer) {
        processAttrLabel(attrLabel, vanChartPlot, labelDetailConsumer, false);
    }

    /**
     * Splits one label into the details the plot actually renders. Pies forward the second detail
     * first when present, then the main one. Other non-gauge plots forward only the main detail.
     */
    public static void processAttrLabel(AttrLabel attrLabel, VanChartPlot vanChartPlot,
                                        Consumer<AttrLabelDetail> labelDetailConsumer,
                                        boolean processTheme) {
        if (vanChartPlot instanceof PiePlot4VanChart) {
            if (attrLabel.getSecondLabelDetail() != null) {
                labelDetailConsumer.accept(attrLabel.getSecondLabelDetail());
            }
            labelDetailConsumer.accept(attrLabel.getAttrLabelDetail());
        } else if (vanChartPlot instanceof VanChartGaugePlot) {
            VanChartGaugePlot gaugePlot = (VanChartGaugePlot) vanChartPlot;
            AttrLabelDetail detail = attrLabel.getAttrLabelDetail();
            AttrLabelDetail valueDetail = attrLabel.getGaugeValueLabelDetail();
            // Without theme processing both gauge details are forwarded regardless of style, and a
            // null detail is passed to the consumer unchecked.
            if (!processTheme) {
                labelDetailConsumer.accept(detail);
                labelDetailConsumer.accept(valueDetail);
            } else {
                // With theme processing the style decides: pointer, semicircle pointer and
                // thermometer forward main then value detail, ring and slot forward only the value
                // detail, and any other style forwards nothing.
                switch (gaugePlot.getGaugeStyle()) {
                    case POINTER:
                    case POINTER_SEMI:
                    case THERMOMETER:
                        labelDetailConsumer.accept(detail);
                        labelDetailConsumer.accept(valueDetail);
                        break;
                    case RING:
                    case SLOT:
                        labelDetailConsumer.accept(valueDetail);
                        break;
                    default:
                        break;
                }
            }
        } else {
            labelDetailConsumer.accept(attrLabel.getAttrLabelDetail());
        }
    }

}
