/*
 * Converts a report chart collection into the form the editor uses, working only on the first
 * chart in the collection. getChartType builds a key from the provider id and a plot subtype,
 * looks it up in the static CHART_TYPE_MAP and returns the editor type string.
 * preDealWithChartCollection merges the styling tab config into the output JSON and switches an
 * automatic map base layer to one that matches the theme. parseInnerChartProvider trims the
 * collection to one chart; for extension charts, processExtendChart rebuilds that chart by writing
 * it to XML, renaming packages and reading the XML into a replacement instance, and it rebuilds
 * the chart's data definition through reflection.
 */
package com.fr.plugin.transform.parser;

import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chartx.attr.ChartProvider;
import com.fr.chartx.data.AbstractDataDefinition;
import com.fr.chartx.data.CellDataDefinition;
import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.data.impl.NameTableData;
import com.fr.extended.chart.AbstractDataConfig;
import com.fr.extended.chart.DataSet;
import com.fr.extended.chart.ExtendedReportDataSet;
import com.fr.extended.chart.ExtendedTableDataSet;
import com.fr.invoke.Reflect;
import com.fr.invoke.ReflectException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.chart.attr.plot.VanChartRectanglePlot;
import com.fr.plugin.chart.base.ChartRoseType;
import com.fr.plugin.chart.base.GisLayer;
import com.fr.plugin.chart.bubble.VanChartBubblePlot;
import com.fr.plugin.chart.custom.VanChartCustomPlot;
import com.fr.plugin.chart.custom.type.CustomStyle;
import com.fr.plugin.chart.gauge.VanChartGaugePlot;
import com.fr.plugin.chart.map.VanChartMapPlot;
import com.fr.plugin.chart.structure.VanChartStructurePlot;
import com.fr.plugin.chart.type.GISLayerType;
import com.fr.plugin.chart.type.GaoDeGisType;
import com.fr.plugin.chart.type.GaugeStyle;
import com.fr.plugin.chart.type.MapType;
import com.fr.plugin.chart.type.StructureType;
import com.fr.plugin.chart.type.VanChartPlotType;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.ChartConvertHelper;
import com.fr.plugin.wysiwyg.chart.ExtendChartHelper;
import com.fr.plugin.wysiwyg.chart.config.EditorChartType;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapDataDefinition;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.NameAndScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.javax.xml.stream.XMLStreamException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * chart->fvs chart
 */
public class FVSChartTransformer {
    // <[ChartId][SubType], TypeId>, 例：ChartId为VanChartPiePlot, 有三种子类型
    public static final Map<String, EditorChartType> CHART_TYPE_MAP = new HashMap<String, EditorChartType>();

    static final Set<String> EXTEND_CHART_MAIN_TYPE_SET = new HashSet<String>();

    /**
     * Subtype used for charts that have no subtype, and the default that getChartType starts from
     * for every chart.
     */
    private static final String NORMAL = "NORMAL";
    /**
     * Bubble plots have no subtype enum, so getChartType picks between this and NORMAL from
     * isForceBubble.
     */
    private static final String FORCE_BUBBLE = "FORCE_BUBBLE";

    static {
        // chartId:植入扩展图表的扩展图表id
        // pie
        CHART_TYPE_MAP.put("VanChartPiePlot_" + ChartRoseType.PIE.name(), EditorChartType.PIE);
        // Each key is the provider id, an underscore and the subtype, so this entry is the string
        // "VanChartPiePlot_" followed by the rose type's name(), which is what getChartType builds
        // for a pie plot of that rose type.
        CHART_TYPE_MAP.put("VanChartPiePlot_" + ChartRoseType.PIE_SAME_ARC.name(), EditorChartType.PIE_SAME_ARC);
        CHART_TYPE_MAP.put("VanChartPiePlot_" + ChartRoseType.PIE_DIFFERENT_ARC.name(), EditorChartType.PIE_DIFFERENT_ARC);
        // column
        CHART_TYPE_MAP.put("VanChartColumnPlot_" + VanChartPlotType.NORMAL.name(), EditorChartType.COLUMN);
        CHART_TYPE_MAP.put("VanChartColumnPlot_" + VanChartPlotType.STACK.name(), EditorChartType.STACK_COLUMN);
        CHART_TYPE_MAP.put("VanChartColumnPlot_" + VanChartPlotType.STACK_BY_PERCENT.name(), EditorChartType.PERCENT_STACK_COLUMN);
        CHART_TYPE_MAP.put("VanChartColumnPlot_" + VanChartPlotType.CUSTOM.name(), EditorChartType.CUSTOM_COLUMN);
        // column_bar
        CHART_TYPE_MAP.put("VanChartBarPlot_" + VanChartPlotType.NORMAL.name(), EditorChartType.BAR);
        CHART_TYPE_MAP.put("VanChartBarPlot_" + VanChartPlotType.STACK.name(), EditorChartType.STACK_BAR);
        CHART_TYPE_MAP.put("VanChartBarPlot_" + VanChartPlotType.STACK_BY_PERCENT.name(), EditorChartType.PERCENT_STACK_BAR);
        CHART_TYPE_MAP.put("VanChartBarPlot_" + VanChartPlotType.CUSTOM.name(), EditorChartType.CUSTOM_BAR);
        // line
        CHART_TYPE_MAP.put("VanChartLinePlot_" + VanChartPlotType.NORMAL.name(), EditorChartType.LINE);
        CHART_TYPE_MAP.put("VanChartLinePlot_" + VanChartPlotType.STACK.name(), EditorChartType.STACK_LINE);
        CHART_TYPE_MAP.put("VanChartLinePlot_" + VanChartPlotType.CUSTOM.name(), EditorChartType.CUSTOM_LINE);
        // area
        CHART_TYPE_MAP.put("VanChartAreaPlot_" + VanChartPlotType.NORMAL.name(), EditorChartType.AREA);
        CHART_TYPE_MAP.put("VanChartAreaPlot_" + VanChartPlotType.STACK.name(), EditorChartType.STACK_AREA);
        CHART_TYPE_MAP.put("VanChartAreaPlot_" + VanChartPlotType.STACK_BY_PERCENT.name(), EditorChartType.PERCENT_STACK_AREA);
        CHART_TYPE_MAP.put("VanChartAreaPlot_" + VanChartPlotType.CUSTOM.name(), EditorChartType.CUSTOM_AREA);
        // gauge
        CHART_TYPE_MAP.put("VanChartGaugePlot_" + GaugeStyle.POINTER.name(), EditorChartType.GAUGE_POINTER);
        CHART_TYPE_MAP.put("VanChartGaugePlot_" + GaugeStyle.POINTER_SEMI.name(), EditorChartType.GAUGE_POINTER_SEMI);
        CHART_TYPE_MAP.put("VanChartGaugePlot_" + GaugeStyle.RING.name(), EditorChartType.GAUGE_RING);
        CHART_TYPE_MAP.put("VanChartGaugePlot_" + GaugeStyle.SLOT.name(), EditorChartType.GAUGE_SLOT);
        CHART_TYPE_MAP.put("VanChartGaugePlot_" + GaugeStyle.THERMOMETER.name(), EditorChartType.GAUGE_THERMOMETER);
        // radar
        CHART_TYPE_MAP.put("VanChartRadarPlot_" + VanChartPlotType.NORMAL.name(), EditorChartType.RADAR);
        CHART_TYPE_MAP.put("VanChartRadarPlot_" + VanChartPlotType.STACK.name(), EditorChartType.STACK_RADAR);
        // scatter
        CHART_TYPE_MAP.put("VanChartScatterPlot_" + VanChartPlotType.NORMAL.name(), EditorChartType.SCATTER);
        // bubble
        CHART_TYPE_MAP.put("VanChartBubblePlot_" + NORMAL, EditorChartType.BUBBLE);
        // Bubble keys use the two plain strings that getChartType picks from, not an enum name.
        CHART_TYPE_MAP.put("VanChartBubblePlot_" + FORCE_BUBBLE, EditorChartType.FORCE_BUBBLE);
        // custom
        CHART_TYPE_MAP.put("VanChartCustomPlot_" + CustomStyle.COMMON_COLUMN_LINE, EditorChartType.COLUMN_LINE);
        CHART_TYPE_MAP.put("VanChartCustomPlot_" + CustomStyle.COMMON_COLUMN_AREA, EditorChartType.COLUMN_AREA);
        CHART_TYPE_MAP.put("VanChartCustomPlot_" + CustomStyle.STACK_COLUMN_LINE, EditorChartType.STACK_COLUMN_LINE);
        CHART_TYPE_MAP.put("VanChartCustomPlot_" + CustomStyle.CUSTOM, EditorChartType.CUSTOM);
        // multiPie
        CHART_TYPE_MAP.put("VanChartMultiPiePlot_" + ChartRoseType.PIE, EditorChartType.MULTI_PIE);
        // map 区域地图
        CHART_TYPE_MAP.put("VanChartMapPlot_" + MapType.AREA, EditorChartType.AREA_MAP);
        CHART_TYPE_MAP.put("VanChartMapPlot_" + MapType.POINT, EditorChartType.POINT_MAP);
        CHART_TYPE_MAP.put("VanChartMapPlot_" + MapType.LINE, EditorChartType.LINE_MAP);
        CHART_TYPE_MAP.put("VanChartMapPlot_" + MapType.CUSTOM, EditorChartType.CUSTOM_MAP);
        // map 下钻地图
        CHART_TYPE_MAP.put("VanChartDrillMapPlot_" + MapType.AREA, EditorChartType.DRILL_AREA_MAP);
        CHART_TYPE_MAP.put("VanChartDrillMapPlot_" + MapType.POINT, EditorChartType.DRILL_POINT_MAP);
        CHART_TYPE_MAP.put("VanChartDrillMapPlot_" + MapType.CUSTOM, EditorChartType.DRILL_CUSTOM_MAP);
        // treeMap
        CHART_TYPE_MAP.put("VanChartTreeMapPlot_" + ChartRoseType.PIE, EditorChartType.TREE_MAP);
        // funnel
        CHART_TYPE_MAP.put("VanChartFunnelPlot_" + NORMAL, EditorChartType.FUNNEL);
        // heatMap
        CHART_TYPE_MAP.put("VanChartHeatMapPlot_" + MapType.POINT, EditorChartType.HEAT_MAP);
        // wordCloud
        CHART_TYPE_MAP.put("VanChartWordCloudPlot_" + NORMAL, EditorChartType.WORD_CLOUD);
        // gantt
        CHART_TYPE_MAP.put("VanChartGanttPlot_" + NORMAL, EditorChartType.GANTT);
        // chartStructure
        CHART_TYPE_MAP.put("VanChartStructurePlot_" + StructureType.VERTICAL, EditorChartType.STRUCTURE_VERTICAL);
        CHART_TYPE_MAP.put("VanChartStructurePlot_" + StructureType.HORIZONTAL, EditorChartType.STRUCTURE_HORIZONTAL);
        CHART_TYPE_MAP.put("VanChartStructurePlot_" + StructureType.RADIAL, EditorChartType.STRUCTURE_RADIAL);

        // box
        CHART_TYPE_MAP.put("VanChartBoxPlot_" + NORMAL, EditorChartType.BOX);
        // geoLand
        CHART_TYPE_MAP.put("DUCHAMP_UGeoLandChart_" + NORMAL, EditorChartType.GEO_LAND);

        // 3Dglobe图
        CHART_TYPE_MAP.put(SubChartType.MAP_ECHARTS_BAR_3D_ON_GLOBE.getId() + "_" + NORMAL, EditorChartType.BAR_3D_ON_GLOBE);
        CHART_TYPE_MAP.put(SubChartType.MAP_ECHARTS_SCATTER_3D_ON_GLOBE.getId() + "_" + NORMAL, EditorChartType.SCATTER_3D_ON_GLOBE);
        CHART_TYPE_MAP.put(SubChartType.MAP_ECHARTS_LINES_3D_ON_GLOBE.getId() + "_" + NORMAL, EditorChartType.LINES_3D_ON_GLOBE);

        // 几款扩展图表的转换
        CHART_TYPE_MAP.put(SubChartType.SLIDE_SHOW_MAP.getId() + "_" + NORMAL, EditorChartType.SLIDE_SHOW_MAP);
        // Providers that are not VanChart keep the NORMAL subtype in getChartType, so these keys
        // only match when the provider's getID() returns the same id as the SubChartType joined
        // with "_NORMAL".
        CHART_TYPE_MAP.put(SubChartType.GROUP_MAP.getId() + "_" + NORMAL, EditorChartType.GROUP_MAP);
        CHART_TYPE_MAP.put(SubChartType.METER_LUMOS.getId() + "_" + NORMAL, EditorChartType.CAROUSEL_GAUGE);
        CHART_TYPE_MAP.put(SubChartType.WATER_FLOW.getId() + "_" + NORMAL, EditorChartType.FLUID);
        CHART_TYPE_MAP.put(SubChartType.PIXEL_GRID.getId() + "_" + NORMAL, EditorChartType.PIXEL_GRID);
        CHART_TYPE_MAP.put(SubChartType.KPI_CARD_SHINE.getId() + "_" + NORMAL, EditorChartType.KPI1);
        CHART_TYPE_MAP.put(SubChartType.KPI_CARD_ELECTRON.getId() + "_" + NORMAL, EditorChartType.KPI2);
        CHART_TYPE_MAP.put(SubChartType.PARTICLE_COUNTER_CHART.getId() + "_" + NORMAL, EditorChartType.PARTICLE);
        CHART_TYPE_MAP.put(SubChartType.TIME_CHART_GEAR.getId() + "_" + NORMAL, EditorChartType.TIME_GEAR);
        CHART_TYPE_MAP.put(SubChartType.ARC_COLUMN_CHART.getId() + "_" + NORMAL, EditorChartType.ARC_COLUMN);
        CHART_TYPE_MAP.put(SubChartType.SHAPE_COLUMN_CHART.getId() + "_" + NORMAL, EditorChartType.SHAPE_COLUMN);
        CHART_TYPE_MAP.put(SubChartType.CAROUSEL_BAR_CHART.getId() + "_" + NORMAL, EditorChartType.CAROUSEL_BAR);
        CHART_TYPE_MAP.put(SubChartType.CAROUSEL_PIE_CHART.getId() + "_" + NORMAL, EditorChartType.CAROUSEL_PIE);
        CHART_TYPE_MAP.put(SubChartType.CATALOG_GEAR.getId() + "_" + NORMAL, EditorChartType.CAROUSEL_CATALOG);
        CHART_TYPE_MAP.put(SubChartType.WISDOM_TREE_ELECTRON.getId() + "_" + NORMAL, EditorChartType.WISDOM_TREE_ELECTRON);
        CHART_TYPE_MAP.put(SubChartType.WISDOM_TREE_MODEL.getId() + "_" + NORMAL, EditorChartType.WISDOM_TREE_MODEL);

    }


    /**
     * Returns "" when the collection is empty or the key is not in CHART_TYPE_MAP; otherwise
     * returns "d-chart-" plus the editor type string. For example, a pie plot whose rose type is
     * PIE_SAME_ARC gives the key "VanChartPiePlot_PIE_SAME_ARC", which maps to
     * EditorChartType.PIE_SAME_ARC, so the result is "d-chart-" followed by that type's
     * getString().
     */
    public static String getChartType(ChartCollection chartCollection) {
        int chartCount = chartCollection.getChartCount();
        if (chartCount == 0) {
            return "";
        }
        // Only the first chart decides the type, even when the collection holds more than one.
        final ChartProvider chartProvider = chartCollection.getChart(0, ChartProvider.class);
        String subChartID = NORMAL;
        // Non-VanChart providers, such as extension charts, skip the subtype checks and keep
        // NORMAL.
        if (chartProvider instanceof VanChart) {
            Plot plot = ((VanChart) chartProvider).getPlot();
            // The checks run in order and the first matching type decides, so the rectangle-plot
            // branch only applies to plots that none of the earlier types claimed; a VanChart plot
            // that matches no branch keeps NORMAL.
            if (plot instanceof PiePlot4VanChart) {
                subChartID = ((PiePlot4VanChart) plot).getRoseType().name();
            } else if (plot instanceof VanChartBubblePlot) {
                subChartID = ((VanChartBubblePlot) plot).isForceBubble() ? FORCE_BUBBLE : NORMAL;
            } else if (plot instanceof VanChartGaugePlot) {
                subChartID = ((VanChartGaugePlot) plot).getGaugeStyle().name();
            } else if (plot instanceof VanChartCustomPlot) {
                subChartID = ((VanChartCustomPlot) plot).getCustomStyle().name();
            } else if (plot instanceof VanChartMapPlot) {
                subChartID = ((VanChartMapPlot) plot).getMapType().name();
            } else if (plot instanceof VanChartStructurePlot) {
                subChartID = ((VanChartStructurePlot) plot).getStructureType().name();
            } else if (plot instanceof VanChartRectanglePlot) {
                subChartID = ((VanChartRectanglePlot) plot).getVanChartPlotType().name();
            }
        }
        // A provider id or subtype with no registered pair yields null here, which becomes ""
        // below.
        EditorChartType editorChartType = CHART_TYPE_MAP.get(chartProvider.getID() + "_" + subChartID);
        if (editorChartType == null) {
            return "";
        }
        return "d-chart-" + editorChartType.getString();
    }

    /**
     * The tab config is merged into jsonObject first, whatever the chart type; after that, only
     * map plots of a VanChart are changed, and that change is made in place on the chart's
     * GisLayer.
     */
    public static void preDealWithChartCollection(ChartCollection chartCollection, JSONObject jsonObject, ConvertContext context) {
        // 先把图表样式配置转成json，再存入
        ChartTabConfig chartTabConfig = ChartTabConfigParser.getTransformedChartTabConfig(chartCollection);
        jsonObject.mergeIn(chartTabConfig.createJSONObject());

        // Asking for a VanChart can give null when the first chart is another kind, and in that
        // case the map step is skipped.
        VanChart vanChart = (VanChart) chartCollection.getChart(0, VanChart.class);
        if (vanChart != null) {
            Plot plot = vanChart.getPlot();
            if (plot instanceof VanChartMapPlot) {
                // 地图默认的底图修改成跟主题对应的底图
                VanChartMapPlot vanChartMapPlot = (VanChartMapPlot) plot;
                GisLayer gisLayer = vanChartMapPlot.getGisLayer();
                // Only a layer left on AUTO is replaced, so a base layer the user chose stays as
                // it is; returning here ends the method, because nothing else follows the map
                // step.
                if (gisLayer.getGisLayerType() != GISLayerType.AUTO) {
                    return;
                }
                // A dark theme gets the GREY layer and any other theme gets NORMAL; the name is
                // stored on the layer, and the same name is parsed back to set the matching type.
                GaoDeGisType gaoDeGisType = context.isThemeDark() ? GaoDeGisType.GREY : GaoDeGisType.NORMAL;
                String layerName = gaoDeGisType.getTypeName();
                gisLayer.setLayerName(layerName);
                gisLayer.setGisLayerType(GISLayerType.GAO_DE_API);
                gisLayer.setGaoDeGisType(GaoDeGisType.parseByLocaleName(layerName));
            }
        }
    }

    /**
     * Changes the passed collection: it turns off the collection's change config attribute, drops
     * every chart after the first, and for extension charts replaces the first chart with the
     * rebuilt one; the returned provider is the chart now at index 0.
     */
    public static ChartProvider parseInnerChartProvider(ChartCollection chartCollection, JSONObject jsonObject) {
        chartCollection.getChangeConfigAttr().setEnable(false);

        // 只保留第一个图表
        int chartCount = chartCollection.getChartCount();
        if (chartCount > 1) {
            // Each pass removes the current last chart, using a fresh count every time. With 3
            // charts the loop runs twice, removing index 2 and then index 1, which leaves only
            // index 0.
            for (int i = 0; i < chartCount - 1; i++) {
                chartCollection.removeNameObject(chartCollection.getChartCount() - 1);
            }
        }

        ChartProvider chartProvider = chartCollection.getChart(0, ChartProvider.class);
        // Only extension charts are rebuilt; any other provider is returned as it is.
        if (ExtendChartHelper.isExtendChart(chartProvider.getID())) {
            chartProvider = processExtendChart(chartCollection, chartProvider, jsonObject);
        }
        return chartProvider;
    }

    /**
     * Steps, in order: get the chart to transform, rebuild its data definition from the old filter
     * data, write the chart to XML with renamed packages, read that XML into a new chart, fill in
     * the data definition if the XML gave none, and put the new chart in the collection.
     */
    private static ChartProvider processExtendChart(ChartCollection chartCollection, ChartProvider chartProvider, JSONObject jsonObject) {

        // The provider is swapped before any field is read, so filterDefinition and the XML both
        // come from the chart that getChart2Transform returns.
        chartProvider = TransformUtils.getChart2Transform(chartProvider);
        // 数据转换
        ChartDataDefinitionProvider chartDataDefinitionProvider = null;
        // getFiled returns null when the field is missing; if neither branch matches, the data
        // definition stays null.
        TopDefinitionProvider filterObject = getFiled(chartProvider, "filterDefinition");
        if (filterObject instanceof DataSet) {
            AbstractDataConfig dataConfig = ((DataSet) filterObject).getDataConfig();
            chartDataDefinitionProvider = compatibleSingle((DataSet) filterObject, dataConfig);
        } else if (filterObject != null && filterObject.getClass().getName().equals("com.fr.plugin.chart.multidata.ExtendedMultiDataSet")) {
            chartDataDefinitionProvider = compatibleGroupMapDataDefinition(filterObject);
        }


        // Every occurrence of the old package prefix is rewritten to the wysiwyg package first,
        // and then two classes are turned back to their old names; swapping the order would let
        // the broad rewrite undo those two.
        String chartXML = ChartConvertHelper.convert(chartProvider).replaceAll("com.fr.plugin.chart", "com.fr.plugin.wysiwyg.chart")
                .replaceAll("com.fr.plugin.wysiwyg.chart.attr.axis.VanChartAlertValue", "com.fr.plugin.chart.attr.axis.VanChartAlertValue")
                .replaceAll("com.fr.plugin.wysiwyg.chart.base.FirstFunction", "com.fr.plugin.chart.base.FirstFunction");

        // The XML is read into a fresh instance of the class registered for this chart's class
        // name; if none is registered, the chart from getChart2Transform is kept.
        chartProvider = transform2FvsExtendChartFromXml(chartXML, chartProvider);
        //geoLand图只取第一幅进行转换
        if (chartProvider instanceof UGeoLandChart) {
            processUGeoLandChart((UGeoLandChart) chartProvider);
        }

        // The definition read from the XML wins; the one built from the filter data is only set
        // when the XML left the field null, and it may itself be null.
        AbstractDataDefinition chartDataDefinition = Reflect.on(chartProvider).field("chartDataDefinition").get();
        if (chartDataDefinition == null) {
            Reflect.on(chartProvider).set("chartDataDefinition", chartDataDefinitionProvider).get();
        }

        // ECharts-based charts get a new default GeneralInfo, replacing whatever was read from the
        // XML.
        if (chartProvider instanceof AbstractECharts) {
            ((AbstractECharts) chartProvider).setGeneralInfo(new GeneralInfo());
        }
        // The collection holds one chart at this point, because parseInnerChartProvider trims it
        // before calling here, so removing index 0 and adding the new chart leaves the new chart
        // at index 0.
        chartCollection.removeNameObject(0);
        chartCollection.addChart(chartProvider);

        return chartProvider;
    }

    /**
     * Builds a group-map definition with four layers: point, column, line and area. Each layer
     * takes its type constant from DataTypeFactory, fetches that layer's data set from the
     * multi-data set and converts it with compatibleSingle.
     */
    private static ChartDataDefinitionProvider compatibleGroupMapDataDefinition(TopDefinitionProvider filterObject) {

        GroupMapDataDefinition groupDataDefinition = new GroupMapDataDefinition();

        // The factory class is loaded through the filter object's class loader, so it comes from
        // the same loader as the data set that it indexes.
        Object pointType = Reflect.on("com.fr.plugin.chart.multidata.DataTypeFactory", filterObject.getClass().getClassLoader()).field("POINT_MAP_DATA_TYPE").get();
        DataSet pointData = Reflect.on(filterObject).call("getSingleDataSet", pointType).get();
        AbstractDataConfig pointDataConfig = pointData.getDataConfig();
        groupDataDefinition.setPointData(compatibleSingle(pointData, pointDataConfig));

        Object columnType = Reflect.on("com.fr.plugin.chart.multidata.DataTypeFactory", filterObject.getClass().getClassLoader()).field("COLUMN_MAP_DATA_TYPE").get();
        DataSet columnData = Reflect.on(filterObject).call("getSingleDataSet", columnType).get();
        AbstractDataConfig columnDataConfig = columnData.getDataConfig();
        groupDataDefinition.setColumnData(compatibleSingle(columnData, columnDataConfig));

        Object lineType = Reflect.on("com.fr.plugin.chart.multidata.DataTypeFactory", filterObject.getClass().getClassLoader()).field("LINE_MAP_DATA_TYPE").get();
        DataSet lineData = Reflect.on(filterObject).call("getSingleDataSet", lineType).get();
        AbstractDataConfig lineDataConfig = lineData.getDataConfig();
        groupDataDefinition.setLineData(compatibleSingle(lineData, lineDataConfig));

        Object areaType = Reflect.on("com.fr.plugin.chart.multidata.DataTypeFactory", filterObject.getClass().getClassLoader()).field("AREA_MAP_DATA_TYPE").get();
        DataSet areaData = Reflect.on(filterObject).call("getSingleDataSet", areaType).get();
        AbstractDataConfig areaDataConfig = areaData.getDataConfig();
        groupDataDefinition.setAreaData(compatibleSingle(areaData, areaDataConfig));

        return groupDataDefinition;
    }

    /**
     * Keeps only the first scene by changing the chart's own list in place; a list with zero or
     * one entry is left unchanged.
     */
    private static void processUGeoLandChart(UGeoLandChart chartProvider) {
        List<NameAndScene> nameAndSceneList = chartProvider.getNameAndSceneList();
        if (nameAndSceneList.size() > 1) {
            NameAndScene nameAndScene = nameAndSceneList.get(0);
            nameAndSceneList.clear();
            nameAndSceneList.add(nameAndScene);
        }
    }

    /**
     * Reads a field reflectively and casts it unchecked to whatever type the caller expects; a
     * missing field gives null, while a wrong expected type only fails later, with a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public static <U, T> T getFiled(U chartProvider, String fieldName) {
        try {
            return (T) Reflect.on(chartProvider).field(fieldName).get();
        } catch (ReflectException e) {
            return null;
        }
    }

    /**
     * Converts the old data config into a column field collection through a helper loaded with the
     * config's class loader, and the series-value kind gets a second helper pass. The collection
     * is then rebuilt from XML as the editor class. Table data sets become a DataSetDefinition
     * with the table data, report data sets become a CellDataDefinition, and any other kind
     * returns null.
     */
    static private AbstractDataDefinition compatibleSingle(DataSet filterObject, AbstractDataConfig dataConfig) {
        AbstractColumnFieldCollection compatible = Reflect.on("com.fr.plugin.chart.compatible.CompatibleDataDefineHelper", dataConfig.getClass().getClassLoader()).call("compatible", dataConfig).get();
        if (compatible instanceof ColumnFieldCollectionWithSeriesValue) {
            // The return value of this call is not used.
            Reflect.on("com.fr.plugin.chart.compatible.CompatibleDataDefineHelper", dataConfig.getClass().getClassLoader()).call("compatibleSeriesValue", compatible, dataConfig);
        }
        // Gives the XML-rebuilt copy if a class is registered for the collection's type; otherwise
        // it gives compatible itself.
        AbstractColumnFieldCollection transformationFieldCollection = transform2FvsExtendChartFromXml(ChartConvertHelper.convert(compatible), compatible);

        AbstractDataDefinition result = null;
        // The table data must be a NameTableData, or this cast throws.
        if (filterObject instanceof ExtendedTableDataSet) {
            result = new DataSetDefinition();
            ((DataSetDefinition) result).setNameTableData((NameTableData) ((ExtendedTableDataSet) filterObject).getTableData());
            ((DataSetDefinition) result).setColumnFieldCollection(compatible);
        } else if (filterObject instanceof ExtendedReportDataSet) {
            result = new CellDataDefinition();
            ((CellDataDefinition) result).setColumnFieldCollection(compatible);
        }
        if (result != null) {
            // Whichever branch ran, this replaces the collection set inside it with the
            // XML-rebuilt one.
            result.setColumnFieldCollection(transformationFieldCollection);
        }
        return result;
    }

    /**
     * Creates the target instance from the source class name; when no target exists, the source is
     * returned and the XML is ignored. A stream error is logged and the partly read target is
     * still returned.
     */
    private static <T extends XMLable> T transform2FvsExtendChartFromXml(String xmlString, T fsChart) {
        T fvsChart = TransformUtils.createTransformExtendChart(fsChart.getClass().getName());
        try {
            if (fvsChart != null) {
                XMLableReader.createXMLableReader(xmlString).readXMLObject(fvsChart);
            } else {
                fvsChart = fsChart;
            }
        } catch (XMLStreamException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return fvsChart;
    }
}
