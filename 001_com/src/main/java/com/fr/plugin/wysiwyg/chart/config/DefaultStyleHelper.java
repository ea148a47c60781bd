/*
 * Builds one default chart template per editor chart type and hands out copies of them. When the
 * class is initialized, the static fields at the bottom are filled in source order. Each field
 * wraps one chart in a ChartCollection: either a clone of a registered VanChart prototype tuned by
 * a deal* step, or a newly constructed E-chart styled by a builder method. createDefaultCC maps a
 * chart ID to one of these shared templates through defaultCC and returns a clone, so callers
 * never receive the shared instance itself. preLoadDefaultCC exists only to trigger that class
 * initialization early.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.base.FineColor;
import com.fr.base.background.ColorBackground;
import com.fr.chart.base.AttrAlpha;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.MapHotAreaColor;
import com.fr.chart.charttypes.ChartTypeManager;
import com.fr.chartx.attr.ChartProvider;
import com.fr.general.FRFont;
import com.fr.general.GeneralContext;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.base.AttrBorderWithAlpha;
import com.fr.plugin.chart.base.GisLayer;
import com.fr.plugin.chart.base.VanChartAttrMarker;
import com.fr.plugin.chart.custom.VanChartCustomPlot;
import com.fr.plugin.chart.drillmap.VanChartDrillMapPlot;
import com.fr.plugin.chart.funnel.VanChartFunnelPlot;
import com.fr.plugin.chart.gantt.VanChartGanttPlot;
import com.fr.plugin.chart.map.VanChartMapPlot;
import com.fr.plugin.chart.marker.type.MarkerType;
import com.fr.plugin.chart.multilayer.VanChartMultiPiePlot;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.VanChartRangeLegend;
import com.fr.plugin.chart.type.GISLayerType;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.ArcColumnGraphics;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.attr.Label;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogChart;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.fluid.FluidGraphic;
import com.fr.plugin.wysiwyg.chart.globe.bar3D.Bar3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.globe.lines3D.Lines3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.globe.scatter3D.Scatter3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIElectronChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIGraphic;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.pixelgrid.PixelGridChart;
import com.fr.plugin.wysiwyg.chart.time.TimeGearChart;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChartType;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeElectron;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeModel;
import com.fr.plugin.wysiwyg.common.WidgetType;

import java.awt.Color;
import java.util.Locale;

/**
 * Holds only static members; every template is built once per class loader and reused for every
 * request afterwards.
 */
public class DefaultStyleHelper {

    /**
     * Callers receive whatever clone() returns from the shared template rather than the template
     * itself, so edits they make go to the returned object and not to the field. If cloning throws
     * CloneNotSupportedException, the error is logged and an empty ChartCollection is returned
     * instead of propagating the exception.
     */
    public static ChartCollection createDefaultCC(String chartID) {
        try {
            // defaultCC never returns null: an unknown type falls back to a new ChartCollection,
            // so clone() is always called on a real object.
            return defaultCC(chartID).clone();
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new ChartCollection();
        }
    }

    /**
     * The body is empty on purpose. Invoking any static method makes the JVM initialize the class,
     * which runs every static field initializer below, so calling this moves the cost of building
     * all templates to the moment of the call.
     */
    public static void preLoadDefaultCC() {

    }


    /**
     * Resolves a chart ID to its shared template, without copying it, so only createDefaultCC
     * should hand its result out. chartID must be non-null, because startsWith is called on it
     * directly.
     */
    private static ChartCollection defaultCC(String chartID) {
        // IDs may carry the ANY_CHART widget type as a prefix, which has to be removed before
        // EditorChartType.parse can match the bare chart name.
        if (chartID.startsWith(WidgetType.ANY_CHART.getType())) {
            // String.replace removes every occurrence of the prefix text, not only the leading
            // one.
            chartID = chartID.replace(WidgetType.ANY_CHART.getType(), "");
        }
        // Each enum case returns the static field of the same name, so adding a chart type means
        // adding an enum constant, a field and a case here.
        EditorChartType editorChartType = EditorChartType.parse(chartID);
        switch (editorChartType) {
            case COLUMN:
                return COLUMN;
            case STACK_COLUMN:
                return STACK_COLUMN;
            case PERCENT_STACK_COLUMN:
                return PERCENT_STACK_COLUMN;
            case CUSTOM_COLUMN:
                return CUSTOM_COLUMN;
            case ARC_COLUMN:
                return ARC_COLUMN;
            case SHAPE_COLUMN:
                return SHAPE_COLUMN;
            case BAR:
                return BAR;
            case STACK_BAR:
                return STACK_BAR;
            case PERCENT_STACK_BAR:
                return PERCENT_STACK_BAR;
            case CUSTOM_BAR:
                return CUSTOM_BAR;
            case CAROUSEL_BAR:
                return CAROUSEL_BAR;
            case PIE:
                return PIE;
            case PIE_SAME_ARC:
                return PIE_SAME_ARC;
            case PIE_DIFFERENT_ARC:
                return PIE_DIFFERENT_ARC;
            case MULTI_PIE:
                return MULTI_PIE;
            case CAROUSEL_PIE:
                return CAROUSEL_PIE;
            case LINE:
                return LINE;
            case STACK_LINE:
                return STACK_LINE;
            case CUSTOM_LINE:
                return CUSTOM_LINE;
            case AREA:
                return AREA;
            case STACK_AREA:
                return STACK_AREA;
            case PERCENT_STACK_AREA:
                return PERCENT_STACK_AREA;
            case CUSTOM_AREA:
                return CUSTOM_AREA;
            case RADAR:
                return RADAR;
            case STACK_RADAR:
                return STACK_RADAR;
            case GAUGE_POINTER:
                return GAUGE_POINTER;
            case GAUGE_POINTER_SEMI:
                return GAUGE_POINTER_SEMI;
            case GAUGE_RING:
                return GAUGE_RING;
            case GAUGE_SLOT:
                return GAUGE_SLOT;
            case GAUGE_THERMOMETER:
                return GAUGE_THERMOMETER;
            case CAROUSEL_GAUGE:
                return CAROUSEL_GAUGE;
            case FLUID:
                return FLUID;
            case PIXEL_GRID:
                return PIXEL_GRID;
            case KPI1:
                return KPI1;
            case KPI2:
                return KPI2;
            case PARTICLE:
                return PARTICLE;
            case CAROUSEL_CATALOG:
                return CAROUSEL_CATALOG;
            case WISDOM_TREE_ELECTRON:
                return WISDOM_TREE_ELECTRON;
            case WISDOM_TREE_MODEL:
                return WISDOM_TREE_MODEL;
            case AREA_MAP:
                return AREA_MAP;
            case POINT_MAP:
                return POINT_MAP;
            case LINE_MAP:
                return LINE_MAP;
            case CUSTOM_MAP:
                return CUSTOM_MAP;
            case HEAT_MAP:
                return HEAT_MAP;
            case DRILL_AREA_MAP:
                return DRILL_AREA_MAP;
            case DRILL_POINT_MAP:
                return DRILL_POINT_MAP;
            case DRILL_CUSTOM_MAP:
                return DRILL_CUSTOM_MAP;
            case SLIDE_SHOW_MAP:
                return SLIDE_SHOW_MAP;
            case GROUP_MAP:
                return GROUP_MAP;
            case BAR_3D_ON_GLOBE:
                return BAR_3D_ON_GLOBE;
            case SCATTER_3D_ON_GLOBE:
                return SCATTER_3D_ON_GLOBE;
            case LINES_3D_ON_GLOBE:
                return LINES_3D_ON_GLOBE;
            case SCATTER:
                return SCATTER;
            case BUBBLE:
                return BUBBLE;
            case TREE_MAP:
                return TREE_MAP;
            case WORD_CLOUD:
                return WORD_CLOUD;
            case FORCE_BUBBLE:
                return FORCE_BUBBLE;
            case FUNNEL:
                return FUNNEL;
            case COLUMN_LINE:
                return COLUMN_LINE;
            case COLUMN_AREA:
                return COLUMN_AREA;
            case STACK_COLUMN_LINE:
                return STACK_COLUMN_LINE;
            case CUSTOM:
                return CUSTOM;
            case TIME_GEAR:
                return TIME_GEAR;
            case GANTT:
                return GANTT;
            case STRUCTURE_VERTICAL:
                return STRUCTURE_VERTICAL;
            case STRUCTURE_HORIZONTAL:
                return STRUCTURE_HORIZONTAL;
            case STRUCTURE_RADIAL:
                return STRUCTURE_RADIAL;
            case BOX:
                return BOX;
            case GEO_LAND:
                return GEO_LAND;
            default:
                // Any type without a case gets a fresh empty collection, which is not cached,
                // rather than an exception.
                return new ChartCollection();
        }
    }

    /**
     * 默认的图表式样
     *
     * @param chartID 图表id
     * @param index   图表下标
     */
    private static VanChart getDefaultVanChart(String chartID, int index) {
        // The chart ID here is a plot name registered with ChartTypeManager, and index selects one
        // variant in that provider array. For example, ("VanChartColumnPlot", 2) is the third
        // column variant, used for PERCENT_STACK_COLUMN.
        ChartProvider[] charts = ChartTypeManager.getInstanceWithCheck().getCharts(chartID);
        // A missing registration or an index past the end gives a plain new VanChart, so the
        // static field initializers that call this method still get a non-null chart.
        if (charts == null || charts.length <= index) {
            return new VanChart();
        }
        try {
            ChartProvider chartProvider = charts[index];
            // A provider that is not a VanChart skips the styling and reaches the plain VanChart
            // fallback after the try block.
            if (chartProvider instanceof VanChart) {
                // The registry prototype is cloned before any setter runs, so the styling below
                // does not alter the instance ChartTypeManager holds.
                VanChart chart = (VanChart) chartProvider.clone();
                // The title is hidden, but its font is still set, so the title uses the shared
                // default font once a user turns it on.
                chart.getTitle().setTitleVisible(false);
                chart.getTitle().getTextAttr().setFRFont(DefaultStyleConstants.TITLE);
                chart.setBackground(null);
                chart.getVanChartTools().setSort(false);
                chart.getVanChartTools().setExport(false);
                chart.getVanChartTools().setFullScreen(false);
                // The false flag is also used by dealCustom for each sub-plot, so single-plot
                // charts and combined charts get the same common plot settings.
                DefaultStyleHelper4Van.dealVanPlotCommonAttr(chart.getPlot(), false);
                // Both theme-custom calls come last, after all the other properties on the clone
                // have been set.
                chart.setThemeCustom();
                chart.setAutoThemeCustom();
                return chart;
            }
        } catch (Throwable e) {
            // Any Throwable during lookup, cast or styling, including an out-of-range negative
            // index, is logged and replaced by a plain VanChart, so these failures never abort
            // class initialization.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return new VanChart();
    }

    /**
     * Returns the same chart it was given, which lets the PIE_SAME_ARC and PIE_DIFFERENT_ARC
     * fields chain it after dealPie. The value 40 is set only when the plot really is a
     * PiePlot4VanChart; a fallback chart passes through unchanged.
     */
    private static VanChart dealPieInnerRadiusPercent(VanChart defaultPie) {
        Plot plot = defaultPie.getPlot();
        if (plot instanceof PiePlot4VanChart) {
            ((PiePlot4VanChart) (Object) plot).setInnerRadiusPercent(40);
        }
        return defaultPie;
    }

    /**
     * Always looks up the VanChartPiePlot provider. The index picks the pie variant (0, 1 or 2 for
     * the three pie fields), and the common pie settings are applied before any inner-radius
     * change.
     */
    private static VanChart dealPie(int index) {
        VanChart defaultPie = getDefaultVanChart("VanChartPiePlot", index);
        Plot plot = defaultPie.getPlot();
        DefaultStyleHelper4Van.dealPie(plot);
        return defaultPie;
    }

    /**
     * Turns off the light setting only when the plot is a VanChartMultiPiePlot; any other plot is
     * returned untouched.
     */
    private static VanChart dealMultiPie(VanChart multiPie) {
        Plot plot = multiPie.getPlot();
        if (plot instanceof VanChartMultiPiePlot) {
            VanChartMultiPiePlot multiPiePlot = (VanChartMultiPiePlot) (Object) plot;
            multiPiePlot.setLight(false);
        }
        return multiPie;
    }


    /**
     * Chainable wrapper used by the three line fields. It casts the plot to VanChartPlot and
     * delegates to the plot overload.
     */
    private static VanChart dealNoMarker(VanChart line) {
        VanChartPlot plot = (VanChartPlot) line.getPlot();
        dealNoMarker(plot);
        return line;
    }

    /**
     * Changes only a marker that already exists on the default condition attribute. When none
     * exists, nothing is added and the plot keeps whatever marker handling it has by default.
     */
    private static void dealNoMarker(VanChartPlot plot) {
        ConditionAttr attr = plot.getConditionCollection().getDefaultAttr();
        VanChartAttrMarker marker = (VanChartAttrMarker) (Object) attr.getExisted(VanChartAttrMarker.class);
        if (null != marker) {
            marker.setMarkerType(MarkerType.MARKER_NULL);
        }
    }

    /**
     * Unlike the marker and border steps, this one creates and registers an AttrAlpha when the
     * default condition lacks one, so every map plot passed in ends up with an alpha of 0.7.
     */
    private static void dealAlpha(VanChartPlot plot) {
        ConditionAttr attr = plot.getConditionCollection().getDefaultAttr();
        AttrAlpha alphaAttr = (AttrAlpha) attr.getExisted(AttrAlpha.class);
        if (null == alphaAttr) {
            alphaAttr = new AttrAlpha();
            attr.addDataSeriesCondition(alphaAttr);
        }
        alphaAttr.setAlpha(0.7f);
    }

    /**
     * Wraps the gauge-specific plot styling so that all five gauge fields can build in one nested
     * expression.
     */
    private static VanChart dealGauge(VanChart gauge) {
        Plot plot = gauge.getPlot();
        DefaultStyleHelper4Van.dealGauge(plot);
        return gauge;
    }

    /**
     * Shared by the area, point, line, custom and heat map fields, and run first by dealDrillMap.
     * The cast expects the plot to be a VanChartMapPlot.
     */
    private static VanChart dealMap(VanChart map) {
        VanChartMapPlot mapPlot = (VanChartMapPlot) map.getPlot();
        // The legend is forced visible and given its own background and 0.9 alpha, because map
        // legends sit on top of the map area.
        mapPlot.getLegend().setLegendVisible(true);
        mapPlot.getLegend().setBackground(ColorBackground.getInstance(DefaultStyleConstants.MAP_LEGEND_BACK));
        mapPlot.getLegend().setAlpha(0.9f);
        // The null-value colour is rewrapped as a FineColor around the plot's current colour,
        // keeping the same base colour.
        map.getTitle().setBackground(ColorBackground.getInstance(DefaultStyleConstants.MAP_TITLE_BACK));
        // 空值
        mapPlot.setNullValueColor(new FineColor(0, 0, mapPlot.getNullValueColor()));
        // 渐变
        if (mapPlot.getLegend() instanceof VanChartRangeLegend) {
            // Only a range legend has a gradual interval configuration, so the sub colour is set
            // just in that case.
            GradualIntervalConfig config = ((VanChartRangeLegend) (Object) mapPlot.getLegend()).getGradualLegend().getGradualIntervalConfig();
            config.setSubColor(new FineColor(2, 0, Color.red));
        }
        // alpha
        dealAlpha(mapPlot);
        // 图层
        if (Locale.CHINA.equals(GeneralContext.getLocale())) {
            // The check compares the whole locale to Locale.CHINA, so a locale with only the
            // Chinese language but another country takes the else branch.
            mapPlot.setGisLayer(mapPlot.getDefaultGisLayer());
        } else {
            // In other locales, an AUTO layer is built with a localized name, replacing the plot's
            // default GIS layer.
            GisLayer layer = new GisLayer();
            layer.setGisLayerType(GISLayerType.AUTO);
            layer.setLayerName(InterProviderFactory.getProvider().getLocText("Fine-Engine_Mapbox_Layer_Black"));
            mapPlot.setGisLayer(layer);
        }
        // 边框
        dealMapBorder(mapPlot, map);

        return map;
    }

    /**
     * Sets the chart border style to 0 in every case. Auto colour is applied only when the default
     * condition already holds an AttrBorderWithAlpha.
     */
    private static void dealMapBorder(VanChartPlot plot, VanChart map) {
        ConditionAttr attr = plot.getConditionCollection().getDefaultAttr();
        AttrBorderWithAlpha borderWithAlpha = (AttrBorderWithAlpha) (Object) attr.getExisted(AttrBorderWithAlpha.class);
        if (null != borderWithAlpha) {
            borderWithAlpha.setAutoColor(true);
        }
        map.setBorderStyle(0);
    }


    /**
     * Applies all the ordinary map styling first, then the drill-specific parts, so a drill map
     * gets both. The cast expects the plot to be a VanChartDrillMapPlot.
     */
    private static VanChart dealDrillMap(VanChart map) {
        // The return value is ignored because dealMap changes the same chart object in place.
        dealMap(map);
        VanChartDrillMapPlot mapPlot = (VanChartDrillMapPlot) (Object) map.getPlot();
        // 钻取地图的工具栏背景
        mapPlot.getLayerMapTypeList().add(mapPlot.getMapType());
        // The drill tools background gets 0.8 alpha and its own colour, set separately from the
        // legend and title backgrounds.
        mapPlot.getDrillMapTools().getBackgroundInfo().setAlpha(0.8f);
        mapPlot.getDrillMapTools().getBackgroundInfo().setBackground(ColorBackground.getInstance(DefaultStyleConstants.DRILL_MAP_DRILL_TOOLS_BACK));
        // Px 钻取地图
        DefaultStyleHelper4PtPx.dealDrillMap4PtPx(mapPlot.getDrillMapTools());
        return map;
    }

    /**
     * Turns off the same-slant-angle option for the funnel plot; the local name mapPlot refers to
     * the funnel plot.
     */
    private static VanChart dealFunnel(VanChart funnel) {
        VanChartFunnelPlot mapPlot = (VanChartFunnelPlot) (Object) funnel.getPlot();
        // 不使用相同斜率
        mapPlot.setUseSameSlantAngle(false);
        return funnel;
    }

    /**
     * A custom plot combines several sub-plots. Each one gets the common plot attributes and loses
     * its markers, the same treatment single line charts receive, so combined column and line
     * charts look consistent.
     */
    private static VanChart dealCustom(VanChart custom) {
        VanChartCustomPlot customPlot = (VanChartCustomPlot) (Object) custom.getPlot();
        for (VanChartPlot plot : customPlot.getCustomPlotList()) {
            DefaultStyleHelper4Van.dealVanPlotCommonAttr(plot, false);
            dealNoMarker(plot);
        }
        return custom;
    }

    /**
     * Delegates gantt-specific unit settings to the PtPx helper; the cast expects the plot to be a
     * VanChartGanttPlot.
     */
    private static VanChart dealGantt(VanChart gantt) {
        VanChartGanttPlot ganttPlot = (VanChartGanttPlot) (Object) gantt.getPlot();
        // 甘特图
        DefaultStyleHelper4PtPx.dealGantt4PtPx(ganttPlot);
        return gantt;
    }

    /**
     * E-chart builders construct the chart directly instead of cloning a registry prototype, so no
     * fallback applies and an exception here surfaces from class initialization.
     */
    private static ArcColumnChart arcColumnChart() {
        ArcColumnChart chart = new ArcColumnChart();
        Label label = chart.getLabel();
        // The label font turns from automatic to an explicit style whose colour is rewrapped as a
        // FineColor.
        applyAutoCustomTextFontThemeColor(label.getTextFont());
        ArcColumnGraphics graphics = chart.getArcColumnGraphics();
        // The match colour keeps its current value but is rewrapped with the same FineColor
        // arguments used for other main colours in this class.
        graphics.setMatchColor(new FineColor(2, 0, graphics.getMatchColor()));
        chart.getETitle().setShow(false);
        chart.getETitle().setTextStyle(DefaultStyleConstants.TITLE);
        chart.setBackground(DefaultStyleConstants.BACK);
        return chart;
    }

    /**
     * Sets its background on the shape-column background object rather than on the chart, and does
     * not set a title text style, unlike noTitle.
     */
    private static ShapeColumnChart shapeColumnChart() {
        ShapeColumnChart chart = new ShapeColumnChart();
        chart.getETitle().setShow(false);
        chart.getShapeColumnBackground().getChartBack().setBackground(DefaultStyleConstants.BACK);
        // Turns on automatic refresh and a visible refresh tooltip, which only this builder does.
        chart.getInteractiveAttr().getRefresh().setAuto(true);
        chart.getInteractiveAttr().getRefreshTooltip().setVisible(true);
        // Px 立体柱状图
        DefaultStyleHelper4PtPx.dealShapeColumn4PtPx(chart);
        return chart;
    }

    /**
     * Styles the title and background inline, with the same calls as noTitle and noBack, then
     * rewraps the graphic's main colour.
     */
    private static CarouselBarChart carouselBarChart() {
        CarouselBarChart chart = new CarouselBarChart();
        chart.getETitle().setShow(false);
        chart.getETitle().setTextStyle(DefaultStyleConstants.TITLE);
        chart.setBackground(DefaultStyleConstants.BACK);
        Color color = chart.getGraphic().getMainColor();
        chart.getGraphic().setMainColor(new FineColor(2, 0, color));
        return chart;
    }

    /**
     * The label is aligned OUTSIDE and the legend hidden after the PtPx adjustment.
     */
    private static CarouselPieChart carouselPieChart() {
        CarouselPieChart chart = new CarouselPieChart();
        noTitle(chart);
        noBack(chart);
        // 改为Px
        DefaultStyleHelper4PtPx.dealCarouselPie4PtPx(chart);
        chart.getLegend().setVisible(false);
        chart.getLabel().setAlign(Align.OUTSIDE);
        return chart;
    }

    /**
     * Only the background is set; the title keeps the MeterChart defaults.
     */
    private static MeterChart carouselGaugeChart() {
        MeterChart chart = new MeterChart();
        noBack(chart);
        return chart;
    }

    /**
     * Uses the fluid variant of the piecewise setup, which also fixes the area count at 4.
     */
    private static FluidChart fluidChart() {
        FluidChart chart = new FluidChart();
        Label label = chart.getLabel();
        applyAutoCustomTextFontThemeColor(label.getTextFont());
        FluidGraphic graphic = chart.getFluidGraphic();
        // The piecewise setup runs before the title and background, but each of these steps writes
        // a different property.
        dealPiecewiseConfig4Fluid(graphic.getPiecewiseConfig());
        noTitle(chart);
        noBack(chart);
        return chart;
    }

    /**
     * Reads its piecewise configuration from getFluidGraphic, yet uses the plain setup, so the
     * area count is not fixed at 4 the way it is for FLUID.
     */
    private static PixelGridChart pixelGridChart() {
        PixelGridChart chart = new PixelGridChart();
        Label label = chart.getLabel();
        applyAutoCustomTextFontThemeColor(label.getTextFont());
        FluidGraphic graphic = chart.getFluidGraphic();
        // The plain setup leaves the area count at the graphic's own default.
        dealPiecewiseConfig(graphic.getPiecewiseConfig());
        noTitle(chart);
        noBack(chart);
        return chart;
    }

    /**
     * Only the first theme colour is rewrapped; TimeGearChart gets no title change here.
     */
    private static TimeGearChart timeGearChart() {
        TimeGearChart chart = new TimeGearChart();
        // The colour is read and written in one call, so the rewrapped colour keeps the current
        // base value.
        chart.getEGraphics().setThemeColorFirst(new FineColor(2, 0, chart.getEGraphics().getThemeColorFirst()));
        noBack(chart);
        return chart;
    }

    /**
     * Construction and styling are left entirely to the chart type's own factory method.
     */
    private static UGeoLandChart uGeoLandChart() {
        return UGeoLandChartType.createNewChart();
    }

    /**
     * The first KPI style gets the plain piecewise setup and a rewrapped graphic colour. Unlike
     * kpi2, its fonts stay automatic.
     */
    private static KPIChart kpi1() {
        KPIChart chart = new KPIChart();
        KPIGraphic kpiGraphic = chart.getKPIGraphic();
        dealPiecewiseConfig(kpiGraphic.getPiecewiseConfig());
        // The graphic colour is rewrapped after the piecewise setup, so the two colour changes are
        // independent.
        kpiGraphic.setColor(new FineColor(2, 0, kpiGraphic.getColor()));
        chart.setBackground(DefaultStyleConstants.BACK);
        return chart;
    }

    /**
     * 将字体的颜色应用为主题色
     *
     * @param customTextFont 自适应字体属性
     */
    private static void applyAutoCustomTextFontThemeColor(AutoCustomTextFont customTextFont) {
        // The old style is read before anything changes, and its size and family carry over
        // because applyForeground is applied to it.
        FRFont old = customTextFont.getTextStyle();
        // Automatic mode is switched off so that the explicit style set on the next line is the
        // one used.
        customTextFont.setAuto(false);
        // The result of applyForeground is assigned back through setTextStyle, and the foreground
        // is wrapped with FineColor arguments 1 and 0, the pair this class uses for font colours.
        customTextFont.setTextStyle(old.applyForeground(new FineColor(1, 0, old.getForeground())));
    }

    /**
     * The second KPI style applies the same colour and piecewise steps as kpi1, and also fixes
     * both the value and name fonts to explicit, theme-wrapped colours.
     */
    private static KPIElectronChart kpi2() {
        KPIElectronChart chart = new KPIElectronChart();
        KPIGraphic kpiGraphic = chart.getKPIGraphic();
        applyAutoCustomTextFontThemeColor(kpiGraphic.getValueFont());
        applyAutoCustomTextFontThemeColor(kpiGraphic.getNameFont());
        dealPiecewiseConfig(kpiGraphic.getPiecewiseConfig());
        kpiGraphic.setColor(new FineColor(2, 0, kpiGraphic.getColor()));
        chart.setBackground(DefaultStyleConstants.BACK);
        return chart;
    }

    /**
     * The area number is set after the plain setup, so the value 4 is not overwritten by anything
     * dealPiecewiseConfig does.
     */
    private static void dealPiecewiseConfig4Fluid(MapHotAreaColor piecewiseConfig) {
        dealPiecewiseConfig(piecewiseConfig);
        // Only FLUID uses this, so its piecewise colouring is fixed at 4 areas while the other
        // charts keep their defaults.
        piecewiseConfig.setAreaNumber(4);
    }

    /**
     * The use type is set to 0 and the main colour rewrapped before clearColor runs, so the
     * cleared colour list has to be rebuilt from these new settings.
     */
    private static void dealPiecewiseConfig(MapHotAreaColor piecewiseConfig) {
        piecewiseConfig.setUseType(0);
        piecewiseConfig.setMainColor(new FineColor(2, 0, piecewiseConfig.getMainColor()));
        // Called last so that any previously derived colours are discarded after the main colour
        // changes.
        piecewiseConfig.clearColor();
    }

    /**
     * Both fonts become explicit, and the two theme colours are wrapped with different first
     * arguments (2 and 3), unlike the single theme colour of other charts.
     */
    private static ParticleCounterChart particleCounterChart() {
        ParticleCounterChart chart = new ParticleCounterChart();
        EGraphics eGraphics = chart.getEGraphics();
        applyAutoCustomTextFontThemeColor(eGraphics.getTitleFont());
        applyAutoCustomTextFontThemeColor(eGraphics.getValueFont());
        eGraphics.setThemeColorFirst(new FineColor(2, 0, eGraphics.getThemeColorFirst()));
        // The second theme colour keeps its current base value; only its FineColor wrapping
        // differs from the first.
        eGraphics.setThemeColorSecond(new FineColor(3, 0, eGraphics.getThemeColorSecond()));
        chart.setBackground(DefaultStyleConstants.BACK);
        return chart;
    }

    /**
     * The font colour is wrapped with the same 1 and 0 pair that applyAutoCustomTextFontThemeColor
     * uses for text.
     */
    private static CatalogChart carouselCatalogChart() {
        CatalogChart chart = new CatalogChart();
        EGraphics eGraphics = chart.getEGraphics();
        eGraphics.setThemeColorFirst(new FineColor(2, 0, eGraphics.getThemeColorFirst()));
        eGraphics.setFontColor(new FineColor(1, 0, eGraphics.getFontColor()));
        noBack(chart);
        return chart;
    }

    /**
     * Both wisdom tree variants share the same two steps, background first, then the PtPx
     * adjustment.
     */
    private static WisdomTreeElectron wisdomTreeElectron() {
        WisdomTreeElectron chart = new WisdomTreeElectron();
        noBack(chart);
        DefaultStyleHelper4PtPx.dealWisdomTree4PtPx(chart);
        return chart;
    }

    /**
     * Identical to wisdomTreeElectron apart from the chart class constructed.
     */
    private static WisdomTreeModel wisdomTreeModel() {
        WisdomTreeModel chart = new WisdomTreeModel();
        noBack(chart);
        DefaultStyleHelper4PtPx.dealWisdomTree4PtPx(chart);
        return chart;
    }

    /**
     * Only the background is set, so the group map keeps its own title.
     */
    private static GroupMapChart groupMapChart() {
        GroupMapChart chart = new GroupMapChart();
        noBack(chart);
        return chart;
    }

    /**
     * Sets title and background only; unlike the VanChart maps, none of the legend, GIS layer or
     * alpha steps apply.
     */
    private static SlideShowMapChart slideShowMapChart() {
        SlideShowMapChart chart = new SlideShowMapChart();
        noTitle(chart);
        noBack(chart);
        return chart;
    }

    /**
     * The globe charts convert both legend and tooltip to Px; the order of these steps does not
     * matter because each one touches a different part of the chart.
     */
    private static Bar3DOnGlobeChart bar3DOnGlobeChart() {
        Bar3DOnGlobeChart chart = new Bar3DOnGlobeChart();
        noBack(chart);
        noTitle(chart);
        pxLegend(chart);
        pxTooltip(chart);
        return chart;
    }

    /**
     * Same steps as the bar globe chart, with the title hidden before the background is set.
     */
    private static Scatter3DOnGlobeChart scatter3DOnGlobeChart() {
        Scatter3DOnGlobeChart chart = new Scatter3DOnGlobeChart();
        noTitle(chart);
        noBack(chart);
        pxLegend(chart);
        pxTooltip(chart);
        return chart;
    }

    /**
     * Converts only the legend; no tooltip Px step is applied to the lines globe chart.
     */
    private static Lines3DOnGlobeChart lines3DOnGlobeChart() {
        Lines3DOnGlobeChart chart = new Lines3DOnGlobeChart();
        noTitle(chart);
        noBack(chart);
        pxLegend(chart);
        return chart;
    }

    /**
     * Each template collection holds exactly one chart, the one built by the builder or deal step
     * passed in.
     */
    private static ChartCollection createCC(ChartProvider chart) {
        ChartCollection chartCollection = new ChartCollection();
        chartCollection.addChart(chart);
        return chartCollection;
    }

    // 图例改为 Px
    private static void pxLegend(AbstractECharts chart) {
        // Delegates the legend unit change for E-charts to the PtPx helper.
        DefaultStyleHelper4PtPx.dealELegend4PtPx(chart);
    }

    /**
     * Delegates the tooltip unit change for E-charts to the PtPx helper.
     */
    private static void pxTooltip(AbstractECharts charts) {
        DefaultStyleHelper4PtPx.dealETooltip4PtPx(charts);
    }

    /**
     * Hides the title but still sets the shared title font, so a title the user turns on looks
     * like VanChart titles.
     */
    private static void noTitle(AbstractECharts chart) {
        chart.getETitle().setShow(false);
        chart.getETitle().setTextStyle(DefaultStyleConstants.TITLE);
    }

    /**
     * Sets the background to the shared DefaultStyleConstants.BACK rather than removing it.
     */
    private static void noBack(AbstractECharts chart) {
        chart.setBackground(DefaultStyleConstants.BACK);
    }


    /**
     * The fields are initialized in source order during class initialization. All the methods they
     * call are defined above, and none of them reads another of these fields, so their order only
     * affects build order. For VanChart types, the string selects the registered plot and the
     * index its variant; for example, index 3 here is CUSTOM_COLUMN.
     */
    private static final ChartCollection COLUMN = createCC(getDefaultVanChart("VanChartColumnPlot", 0));
    private static final ChartCollection STACK_COLUMN = createCC(getDefaultVanChart("VanChartColumnPlot", 1));
    private static final ChartCollection PERCENT_STACK_COLUMN = createCC(getDefaultVanChart("VanChartColumnPlot", 2));
    private static final ChartCollection CUSTOM_COLUMN = createCC(getDefaultVanChart("VanChartColumnPlot", 3));
    private static final ChartCollection ARC_COLUMN = createCC(arcColumnChart());
    private static final ChartCollection SHAPE_COLUMN = createCC(shapeColumnChart());

    private static final ChartCollection BAR = createCC(getDefaultVanChart("VanChartBarPlot", 0));
    private static final ChartCollection STACK_BAR = createCC(getDefaultVanChart("VanChartBarPlot", 1));
    private static final ChartCollection PERCENT_STACK_BAR = createCC(getDefaultVanChart("VanChartBarPlot", 2));
    private static final ChartCollection CUSTOM_BAR = createCC(getDefaultVanChart("VanChartBarPlot", 3));
    private static final ChartCollection CAROUSEL_BAR = createCC(carouselBarChart());

    /**
     * The three pie templates use variants 0, 1 and 2. Variants 1 and 2 also get inner radius 40
     * after the common pie step.
     */
    private static final ChartCollection PIE = createCC(dealPie(0));
    private static final ChartCollection PIE_SAME_ARC = createCC(dealPieInnerRadiusPercent(dealPie(1)));
    private static final ChartCollection PIE_DIFFERENT_ARC = createCC(dealPieInnerRadiusPercent(dealPie(2)));
    /**
     * The multi-pie variant comes from its own plot registration, VanChartMultiPiePlot, not from
     * the pie plot.
     */
    private static final ChartCollection MULTI_PIE = createCC(dealMultiPie(getDefaultVanChart("VanChartMultiPiePlot", 0)));
    private static final ChartCollection CAROUSEL_PIE = createCC(carouselPieChart());

    /**
     * All three line variants lose their markers, while the area variants below keep theirs.
     */
    private static final ChartCollection LINE = createCC(dealNoMarker(getDefaultVanChart("VanChartLinePlot", 0)));
    private static final ChartCollection STACK_LINE = createCC(dealNoMarker(getDefaultVanChart("VanChartLinePlot", 1)));
    private static final ChartCollection CUSTOM_LINE = createCC(dealNoMarker(getDefaultVanChart("VanChartLinePlot", 2)));

    private static final ChartCollection AREA = createCC(getDefaultVanChart("VanChartAreaPlot", 0));
    private static final ChartCollection STACK_AREA = createCC(getDefaultVanChart("VanChartAreaPlot", 1));
    private static final ChartCollection PERCENT_STACK_AREA = createCC(getDefaultVanChart("VanChartAreaPlot", 2));
    private static final ChartCollection CUSTOM_AREA = createCC(getDefaultVanChart("VanChartAreaPlot", 3));

    private static final ChartCollection RADAR = createCC(getDefaultVanChart("VanChartRadarPlot", 0));
    private static final ChartCollection STACK_RADAR = createCC(getDefaultVanChart("VanChartRadarPlot", 1));

    /**
     * All five gauge variants, indexes 0 to 4, go through the same gauge styling step.
     */
    private static final ChartCollection GAUGE_POINTER = createCC(dealGauge(getDefaultVanChart("VanChartGaugePlot", 0)));
    private static final ChartCollection GAUGE_POINTER_SEMI = createCC(dealGauge(getDefaultVanChart("VanChartGaugePlot", 1)));
    private static final ChartCollection GAUGE_RING = createCC(dealGauge(getDefaultVanChart("VanChartGaugePlot", 2)));
    private static final ChartCollection GAUGE_SLOT = createCC(dealGauge(getDefaultVanChart("VanChartGaugePlot", 3)));
    private static final ChartCollection GAUGE_THERMOMETER = createCC(dealGauge(getDefaultVanChart("VanChartGaugePlot", 4)));

    private static final ChartCollection CAROUSEL_GAUGE = createCC(carouselGaugeChart());
    private static final ChartCollection FLUID = createCC(fluidChart());
    private static final ChartCollection PIXEL_GRID = createCC(pixelGridChart());

    private static final ChartCollection KPI1 = createCC(kpi1());
    private static final ChartCollection KPI2 = createCC(kpi2());

    private static final ChartCollection PARTICLE = createCC(particleCounterChart());
    private static final ChartCollection CAROUSEL_CATALOG = createCC(carouselCatalogChart());

    private static final ChartCollection WISDOM_TREE_ELECTRON = createCC(wisdomTreeElectron());
    private static final ChartCollection WISDOM_TREE_MODEL = createCC(wisdomTreeModel());

    /**
     * The four plain map variants, indexes 0 to 3, share dealMap, so each gets the legend, null
     * colour, alpha, GIS layer and border steps.
     */
    private static final ChartCollection AREA_MAP = createCC(dealMap(getDefaultVanChart("VanChartMapPlot", 0)));
    private static final ChartCollection POINT_MAP = createCC(dealMap(getDefaultVanChart("VanChartMapPlot", 1)));
    private static final ChartCollection LINE_MAP = createCC(dealMap(getDefaultVanChart("VanChartMapPlot", 2)));
    private static final ChartCollection CUSTOM_MAP = createCC(dealMap(getDefaultVanChart("VanChartMapPlot", 3)));
    /**
     * The heat map uses its own plot registration but the same map styling, so its plot must cast
     * to VanChartMapPlot.
     */
    private static final ChartCollection HEAT_MAP = createCC(dealMap(getDefaultVanChart("VanChartHeatMapPlot", 0)));
    /**
     * Drill maps run dealMap and then the drill step, so their plot must cast to
     * VanChartDrillMapPlot for both steps.
     */
    private static final ChartCollection DRILL_AREA_MAP = createCC(dealDrillMap(getDefaultVanChart("VanChartDrillMapPlot", 0)));
    private static final ChartCollection DRILL_POINT_MAP = createCC(dealDrillMap(getDefaultVanChart("VanChartDrillMapPlot", 1)));
    private static final ChartCollection DRILL_CUSTOM_MAP = createCC(dealDrillMap(getDefaultVanChart("VanChartDrillMapPlot", 2)));
    private static final ChartCollection SLIDE_SHOW_MAP = createCC(slideShowMapChart());
    private static final ChartCollection GROUP_MAP = createCC(groupMapChart());

    private static final ChartCollection BAR_3D_ON_GLOBE = createCC(bar3DOnGlobeChart());
    private static final ChartCollection SCATTER_3D_ON_GLOBE = createCC(scatter3DOnGlobeChart());
    private static final ChartCollection LINES_3D_ON_GLOBE = createCC(lines3DOnGlobeChart());

    private static final ChartCollection SCATTER = createCC(getDefaultVanChart("VanChartScatterPlot", 0));
    private static final ChartCollection BUBBLE = createCC(getDefaultVanChart("VanChartBubblePlot", 0));
    private static final ChartCollection TREE_MAP = createCC(getDefaultVanChart("VanChartTreeMapPlot", 0));
    private static final ChartCollection WORD_CLOUD = createCC(getDefaultVanChart("VanChartWordCloudPlot", 0));
    /**
     * The force bubble is variant 1 of the bubble plot rather than a separate registration.
     */
    private static final ChartCollection FORCE_BUBBLE = createCC(getDefaultVanChart("VanChartBubblePlot", 1));
    private static final ChartCollection FUNNEL = createCC(dealFunnel(getDefaultVanChart("VanChartFunnelPlot", 0)));
    /**
     * The four combined types are variants 0 to 3 of the custom plot, and each sub-plot is styled
     * through dealCustom.
     */
    private static final ChartCollection COLUMN_LINE = createCC(dealCustom(getDefaultVanChart("VanChartCustomPlot", 0)));
    private static final ChartCollection COLUMN_AREA = createCC(dealCustom(getDefaultVanChart("VanChartCustomPlot", 1)));
    private static final ChartCollection STACK_COLUMN_LINE = createCC(dealCustom(getDefaultVanChart("VanChartCustomPlot", 2)));
    private static final ChartCollection CUSTOM = createCC(dealCustom(getDefaultVanChart("VanChartCustomPlot", 3)));

    private static final ChartCollection TIME_GEAR = createCC(timeGearChart());
    private static final ChartCollection GANTT = createCC(dealGantt(getDefaultVanChart("VanChartGanttPlot", 0)));

    private static final ChartCollection STRUCTURE_VERTICAL = createCC(getDefaultVanChart("VanChartStructurePlot", 0));
    private static final ChartCollection STRUCTURE_HORIZONTAL = createCC(getDefaultVanChart("VanChartStructurePlot", 1));
    private static final ChartCollection STRUCTURE_RADIAL = createCC(getDefaultVanChart("VanChartStructurePlot", 2));

    private static final ChartCollection BOX = createCC(getDefaultVanChart("VanChartBoxPlot", 0));

    /**
     * GEO_LAND is the last field, built by the chart type's own factory.
     */
    private static final ChartCollection GEO_LAND = createCC(uGeoLandChart());

}
