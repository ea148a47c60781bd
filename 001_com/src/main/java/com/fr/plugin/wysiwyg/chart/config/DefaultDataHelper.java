/*
 * Fills a chart collection with built-in sample data when its chart has no real data source bound.
 * completeWithDefault runs two passes: one on the chart that getChart(0, ...) returns as a
 * VanChart, and one on the chart it returns as an AbstractChartWithData. In the VanChart pass the
 * parsed editor type chooses a template, and a check for that chart family inspects the current
 * filter definition. In the other pass the chart ID chooses the template, and the check inspects
 * the chart data definition. Templates are static final definitions built at class load from
 * DefaultDataConstants column names and row arrays, each backed by an in-memory table, and the
 * chosen one is cloned onto the chart.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.base.TableData;
import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartdata.BubbleTableDefinition;
import com.fr.chart.chartdata.MeterTableDefinition;
import com.fr.chart.chartdata.OneValueCDDefinition;
import com.fr.chart.chartdata.ReportDataDefinition;
import com.fr.chart.chartdata.TableDataDefinition;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.chartx.data.CellDataDefinition;
import com.fr.chartx.data.ChartDataDefinitionProvider;
import com.fr.chartx.data.DataSetDefinition;
import com.fr.chartx.data.field.AbstractColumnFieldCollection;
import com.fr.chartx.data.field.SeriesValueField;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.data.AbstractDataModel;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.NoneFunction;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.box.data.VanBoxOneValueCDDefinition;
import com.fr.plugin.chart.box.data.VanBoxTableDefinition;
import com.fr.plugin.chart.custom.CustomDefinition;
import com.fr.plugin.chart.custom.type.CustomPlotType;
import com.fr.plugin.chart.drillmap.data.DrillMapDefinition;
import com.fr.plugin.chart.gantt.data.VanGanttDefinition;
import com.fr.plugin.chart.gantt.data.VanGanttLinkTableDefinition;
import com.fr.plugin.chart.gantt.data.VanGanttTableDefinition;
import com.fr.plugin.chart.map.data.VanMapDefinition;
import com.fr.plugin.chart.map.data.VanMapOneValueCDDefinition;
import com.fr.plugin.chart.multilayer.data.MultiPieValueDefinition;
import com.fr.plugin.chart.structure.data.StructureTableDefinition;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.chart.wordcloud.data.WordCloudTableDefinition;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.fluid.FluidColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.globe.Bar3DOnGlobeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.globe.lines3D.Lines3DOnGlobeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.kpi.KPIColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapDataDefinition;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapLineColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.meter.MeterColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.type.SortType;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeColumnFieldCollection;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stateless apart from the static templates below. Every entry point is static, and
 * completeWithDefault is the only non-private method. An exception thrown by any template factory
 * during class initialization would make the whole class unusable.
 */
public class DefaultDataHelper {

    /**
     * Both passes always run, in this order, on the same collection. Each pass returns early when
     * its chart is null, so a collection holding only one kind of chart is completed by that
     * kind's pass alone. Existing data is never overwritten when the family check finds a bound
     * table or cell source.
     */
    public static void completeWithDefault(ChartCollection chartCollection, String type) {
        // The parsed type only drives the switch in the VanChart pass. The big-screen pass chooses
        // its template from the chart's own ID instead.
        EditorChartType editorChartType = EditorChartType.parse(type);
        // Casting a null result is legal. A null here makes completeVanChartData return
        // immediately and also skips the tooltip step below.
        VanChart vanChart = (VanChart) chartCollection.getChart(0, VanChart.class);
        completeVanChartData(vanChart, editorChartType);

        // This runs whether or not default data was applied, so every VanChart passed in ends up
        // with the more-label tooltip disabled.
        if (vanChart != null) {  // 更多悬浮标签
            vanChart.getRefreshMoreLabel().getAttrTooltip().setEnable(false);
        }


        // Looked up separately from the VanChart above. The big-screen pass therefore sees the
        // chart as it stands after any default the first pass applied.
        AbstractChartWithData chart = (AbstractChartWithData) chartCollection.getChart(0, AbstractChartWithData.class);
        completeBigScreenChartData(chart, editorChartType);
    }

    /**
     * Reads the chart's current filter definition once. It then uses the switch to pick a gate
     * check and a template for the editor type. The template is installed only when the gate
     * reports that no real source is bound.
     */
    private static void completeVanChartData(VanChart vanChart, EditorChartType type) {
        if (vanChart == null) {
            return;
        }

        // The binding being tested. It stays the binding seen by every case below, because the
        // switch runs at most one branch and each branch replaces the definition at most once.
        TopDefinitionProvider definition = vanChart.getFilterDefinition();

        // Most cases use the plain useDefaultData gate. Map, drill-map, combination and Gantt
        // types use their own gates, because their definitions nest several sub-definitions that
        // each may carry a table.
        switch (type) {
            case COLUMN:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, COLUMN);
                }
                break;
            case STACK_COLUMN:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, STACK_COLUMN);
                }
                break;
            case PERCENT_STACK_COLUMN:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, PERCENT_STACK_COLUMN);
                }
                break;
            case CUSTOM_COLUMN:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, CUSTOM_COLUMN);
                }
                break;
            case BAR:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, BAR);
                }
                break;
            case STACK_BAR:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, STACK_BAR);
                }
                break;
            case PERCENT_STACK_BAR:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, PERCENT_STACK_BAR);
                }
                break;
            case CUSTOM_BAR:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, CUSTOM_BAR);
                }
                break;
            // All three pie variants share the single PIE template, so the rings and sectors
            // differ only in chart style and not in sample rows.
            case PIE:
            case PIE_SAME_ARC:
            case PIE_DIFFERENT_ARC:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, PIE);
                }
                break;
            case MULTI_PIE:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, MULTI_PIE);
                }
                break;
            // Plain and custom line and area charts all receive the LINE template, and STACK_AREA
            // below likewise reuses STACK_LINE. Editing one of those templates changes the sample
            // for every type mapped to it.
            case LINE:
            case CUSTOM_LINE:
            case AREA:
            case CUSTOM_AREA:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, LINE);
                }
                break;
            case STACK_LINE:
            case STACK_AREA:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, STACK_LINE);
                }
                break;
            case PERCENT_STACK_AREA:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, PERCENT_STACK_AREA);
                }
                break;
            case RADAR:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, RADAR);
                }
                break;
            case STACK_RADAR:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, STACK_RADAR);
                }
                break;
            case GAUGE_POINTER:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, GAUGE_POINTER);
                }
                break;
            case GAUGE_POINTER_SEMI:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, GAUGE_POINTER_SEMI);
                }
                break;
            // The ring and slot gauges both take GAUGE_RING, a MeterTableDefinition. The pointer
            // gauges take one-value definitions instead.
            case GAUGE_RING:
            case GAUGE_SLOT:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, GAUGE_RING);
                }
                break;
            case GAUGE_THERMOMETER:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, GAUGE_THERMOMETER);
                }
                break;
            // Map types go through mapUseDefaultData. That check looks inside the area, line and
            // point sub-definitions of a VanMapDefinition rather than at the top-level object.
            case AREA_MAP:
                if (mapUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, AREA_MAP);
                }
                break;
            case POINT_MAP:
                if (mapUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, POINT_MAP);
                }
                break;
            case LINE_MAP:
                if (mapUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, LINE_MAP);
                }
                break;
            case CUSTOM_MAP:
                if (mapUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, CUSTOM_MAP);
                }
                break;
            case HEAT_MAP:
                if (mapUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, HEAT_MAP);
                }
                break;
            // DRILL_CUSTOM_MAP shares the drill area template. Both drill gates decide from the
            // bottom data or the first layer only.
            case DRILL_AREA_MAP:
            case DRILL_CUSTOM_MAP:
                if (drillMapUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, DRILL_AREA_MAP);
                }
                break;
            case DRILL_POINT_MAP:
                if (drillMapUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, DRILL_POINT_MAP);
                }
                break;
            case SCATTER:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, SCATTER);
                }
                break;
            case BUBBLE:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, BUBBLE);
                }
                break;
            case TREE_MAP:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, TREE_MAP);
                }
                break;
            case WORD_CLOUD:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, WORD_CLOUD);
                }
                break;
            case FORCE_BUBBLE:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, FORCE_BUBBLE);
                }
                break;
            case FUNNEL:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, FUNNEL);
                }
                break;
            // Each combination type maps to its own CustomDefinition template. CUSTOM gets the
            // all-plot template CUSTOM_ALL, while the column-with-line or area types get two-plot
            // templates.
            case CUSTOM:
                if (customUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, CUSTOM_ALL);
                }
                break;
            case COLUMN_LINE:
                if (customUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, CUSTOM_COLUMN_LINE);
                }
                break;
            case COLUMN_AREA:
                if (customUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, CUSTOM_COLUMN_AREA);
                }
                break;
            case STACK_COLUMN_LINE:
                if (customUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, CUSTOM_STACK_COLUMN_LINE);
                }
                break;
            // The Gantt gate looks only at the task data definition inside VanGanttDefinition.
            case GANTT:
                if (ganttUseDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, GANTT);
                }
                break;
            case STRUCTURE_VERTICAL:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, STRUCTURE_VERTICAL);
                }
                break;
            case STRUCTURE_HORIZONTAL:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, STRUCTURE_HORIZONTAL);
                }
                break;
            case STRUCTURE_RADIAL:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, STRUCTURE_RADIAL);
                }
                break;
            case BOX:
                if (useDefaultData(definition)) {
                    setDefaultDataDefinition(vanChart, BOX);
                }
                break;
            // Editor types not listed here leave the VanChart's filter definition unchanged.
            default:
                break;
        }
    }

    /**
     * Chooses the template by comparing the chart ID with SubChartType IDs, first match wins. Any
     * ID not listed leaves the chart unchanged.
     */
    private static void completeBigScreenChartData(AbstractChartWithData chart, EditorChartType type) {
        if (chart == null) {
            return;
        }

        // Captured before any replacement, so the sort lookups in the arc and carousel branches
        // read the chart's previous field collection, not the template's.
        ChartDataDefinitionProvider definition = chart.getChartDataDefinition();
        String id = chart.getID();

        // Both KPI card styles share the KPI1 data set.
        if (SubChartType.KPI_CARD_SHINE.getId().equals(id) || SubChartType.KPI_CARD_ELECTRON.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, KPI1);
            }
        } else if (SubChartType.PARTICLE_COUNTER_CHART.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, PARTICLE);
            }
        } else if (SubChartType.ARC_COLUMN_CHART.getId().equals(id)) {
            if (useDefaultData(definition)) {
                // 保存用户上次的排序号
                SortType sortType = SortType.ORDER;

                // ORDER is kept as the sort when the chart is not that subclass, the old
                // definition is not a DataSetDefinition, or it has no arc collection. Example: a
                // chart whose previous binding was a CellDataDefinition never reaches this line,
                // because the gate returned false first.
                if (chart instanceof ArcColumnChart) {
                    if (definition instanceof DataSetDefinition) {
                        // The class argument selects the collection, and the cast matches it. A
                        // null result means the old data set held a collection of another kind.
                        ArcColumnFieldCollection columnFieldCollection = (ArcColumnFieldCollection) ((DataSetDefinition) definition).getColumnFieldCollection(ArcColumnFieldCollection.class);
                        if (columnFieldCollection != null) {
                            sortType = columnFieldCollection.getSort();
                        }
                    }
                }
                // The default is cloned onto the chart first, and the saved sort is then applied
                // to the chart's own definition, so the shared static ARC_COLUMN is not written.
                setDefaultDataDefinition(chart, ARC_COLUMN);
                ((ArcColumnFieldCollection) ((DataSetDefinition) chart.getChartDataDefinition()).getColumnFieldCollection(ArcColumnFieldCollection.class)).setSort(sortType);
            }
        } else if (SubChartType.SHAPE_COLUMN_CHART.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, SHAPE_COLUMN);
            }
        } else if (SubChartType.CAROUSEL_BAR_CHART.getId().equals(id)) {
            if (useDefaultData(definition)) {
                // 保存用户上次的排序号
                SortType sortType = SortType.ORDER;

                // Same fallback to ORDER as the arc column branch, keyed on the carousel bar
                // subclass and its own field collection type.
                if (chart instanceof CarouselBarChart) {
                    if (definition instanceof DataSetDefinition) {
                        CarouselBarColumnFieldCollection columnFieldCollection = (CarouselBarColumnFieldCollection) ((DataSetDefinition) definition).getColumnFieldCollection(CarouselBarColumnFieldCollection.class);
                        if (columnFieldCollection != null) {
                            sortType = columnFieldCollection.getSort();
                        }
                    }
                }

                // Same ordering as the arc column branch. The sort is written to the chart's own
                // definition after the clone, so the chart being reset keeps its saved sort.
                setDefaultDataDefinition(chart, CAROUSEL_BAR);
                ((CarouselBarColumnFieldCollection) ((DataSetDefinition) chart.getChartDataDefinition()).getColumnFieldCollection(CarouselBarColumnFieldCollection.class)).setSort(sortType);
            }
        } else if (SubChartType.CAROUSEL_PIE_CHART.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, CAROUSEL_PIE);
            }
        } else if (SubChartType.METER_LUMOS.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, CAROUSEL_GAUGE);
            }
        } else if (SubChartType.WATER_FLOW.getId().equals(id) || SubChartType.PIXEL_GRID.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, FLUID);
            }
        } else if (SubChartType.CATALOG_GEAR.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, CATALOG);
            }
        } else if (SubChartType.WISDOM_TREE_ELECTRON.getId().equals(id) || SubChartType.WISDOM_TREE_MODEL.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, WISDOM_TREE);
            }
        } else if (SubChartType.GROUP_MAP.getId().equals(id)) {
            // Group maps use a dedicated gate. Their definition holds four separate data sets, and
            // all must be unbound before the template is installed.
            if (groupMapUseDefaultData(definition)) {
                setDefaultDataDefinition(chart, GROUP_MAP);
            }
        } else if (SubChartType.SLIDE_SHOW_MAP.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, SLIDE_SHOW_MAP);
            }
        } else if (SubChartType.MAP_ECHARTS_BAR_3D_ON_GLOBE.getId().equals(id) || SubChartType.MAP_ECHARTS_SCATTER_3D_ON_GLOBE.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, BAR_3D_ON_GLOBE);
            }
        } else if (SubChartType.MAP_ECHARTS_LINES_3D_ON_GLOBE.getId().equals(id)) {
            if (useDefaultData(definition)) {
                setDefaultDataDefinition(chart, LINES_3D_ON_GLOBE);
            }
        }

    }

    /**
     * Installs a clone of the static template as the chart's filter definition, so each chart gets
     * a copy detached from the template object.
     */
    private static void setDefaultDataDefinition(VanChart vanChart, TopDefinitionProvider definitionProvider) {
        try {
            vanChart.setFilterDefinition((TopDefinitionProvider) definitionProvider.clone());
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            vanChart.setFilterDefinition(definitionProvider);
        }
    }

    /**
     * Same clone-then-fallback scheme as the VanChart overload, but for the chart data definition
     * of big-screen charts.
     */
    private static void setDefaultDataDefinition(AbstractChartWithData chart, ChartDataDefinitionProvider dataSetDefinition) {
        try {
            chart.setChartDataDefinition((ChartDataDefinitionProvider) dataSetDefinition.clone());
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            chart.setChartDataDefinition(dataSetDefinition);
        }
    }


    /**
     * Gate for VanChart filter definitions. True means the chart has nothing real bound. A null
     * definition or a definition of any other type counts as unbound.
     */
    private static boolean useDefaultData(TopDefinitionProvider definition) {
        if (definition == null) {
            return true;
        }

        // Report definitions bind to report cells, so they always count as real data.
        if (definition instanceof ReportDataDefinition) {
            return false;
        } else if (definition instanceof TableDataDefinition) {
            TableData tableData = ((TableDataDefinition) definition).getTableData();
            // Delegates to the TableData overload. Only a NameTableData with a non-empty name
            // blocks the default.
            return useDefaultData(tableData);
        } else {
            return true;
        }
    }


    /**
     * Counterpart gate for the data definitions of big-screen charts. Cell bindings are real data,
     * and data sets count as real only when their named table has a name.
     */
    private static boolean useDefaultData(ChartDataDefinitionProvider definition) {
        if (definition == null) {
            return true;
        }

        if (definition instanceof CellDataDefinition) {
            return false;
        } else if (definition instanceof DataSetDefinition) {
            NameTableData nameTableData = ((DataSetDefinition) definition).getNameTableData();
            return useDefaultData(nameTableData);
        } else {
            return true;
        }
    }

    /**
     * Returns true only if all four sub data sets pass the gate. Example: a definition whose line
     * data names a table but whose other three are null yields false, because the && chain stops
     * at the line check. A definition of any other class counts as unbound.
     */
    private static boolean groupMapUseDefaultData(ChartDataDefinitionProvider definition) {
        if (definition == null) {
            return true;
        }

        if (definition instanceof GroupMapDataDefinition) {
            GroupMapDataDefinition mapDataDefinition = (GroupMapDataDefinition) definition;
            return useDefaultData(mapDataDefinition.getAreaData()) &&
                    useDefaultData(mapDataDefinition.getColumnData()) &&
                    useDefaultData(mapDataDefinition.getLineData()) &&
                    useDefaultData(mapDataDefinition.getPointData());
        } else {
            return true;
        }
    }

    /**
     * Any TableData that is not a NameTableData, including null, counts as unbound, since
     * instanceof is false for null.
     */
    private static boolean useDefaultData(TableData tableData) {
        if (tableData instanceof NameTableData) {
            return useDefaultData((NameTableData) tableData);
        } else {
            return true;
        }
    }

    /**
     * A null table, or a name that StringUtils.isEmpty reports as empty, means nothing is bound.
     * Any other name means the user picked a table.
     */
    private static boolean useDefaultData(NameTableData tableData) {
        return tableData == null || StringUtils.isEmpty(tableData.getName());
    }

    /**
     * Requires the area, line and point sub-definitions all to pass. A null or non-map definition
     * counts as unbound.
     */
    private static boolean mapUseDefaultData(TopDefinitionProvider definition) {
        if (definition instanceof VanMapDefinition) {
            VanMapDefinition vanMapDefinition = (VanMapDefinition) definition;
            return useDefaultData(vanMapDefinition.getAreaDefinition()) &&
                    useDefaultData(vanMapDefinition.getLineDefinition()) &&
                    useDefaultData(vanMapDefinition.getPointDefinition());
        } else {
            return true;
        }
    }

    /**
     * Checks only the data source the definition is set to use. With bottom data on, the bottom
     * definition decides. Otherwise an empty layer list, or a first layer that passes the gate,
     * means unbound. Example: bottom data off and the first layer naming a table makes both
     * clauses false, so the result is false. Layers after the first are never inspected.
     */
    private static boolean drillMapUseDefaultData(TopDefinitionProvider definition) {
        if (definition instanceof DrillMapDefinition) {
            DrillMapDefinition vanMapDefinition = (DrillMapDefinition) definition;
            return (vanMapDefinition.isFromBottomData() && useDefaultData(vanMapDefinition.getBottomDataDefinition())) ||
                    (!vanMapDefinition.isFromBottomData() && (vanMapDefinition.getEachLayerDataDefinitionList().size() == 0 || useDefaultData((TopDefinitionProvider) vanMapDefinition.getEachLayerDataDefinitionList().get(0))));
        } else {
            return true;
        }
    }

    /**
     * Only the task data definition is tested. A bound link table on its own does not block the
     * default.
     */
    private static boolean ganttUseDefaultData(TopDefinitionProvider definition) {
        if (definition instanceof VanGanttDefinition) {
            VanGanttDefinition ganttDefinition = (VanGanttDefinition) definition;
            return useDefaultData(ganttDefinition.getDataDefinition());
        } else {
            return true;
        }
    }

    /**
     * Returns false as soon as any plot's definition names a real source. A null or non-custom
     * definition, or an empty plot map, returns true.
     */
    private static boolean customUseDefaultData(TopDefinitionProvider definition) {
        if (definition instanceof CustomDefinition) {
            CustomDefinition customDefinition = (CustomDefinition) definition;
            for (TopDefinitionProvider node : customDefinition.getDefinitionProviderMap().values()) {
                if (!useDefaultData(node)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Templates are built once during class initialization and never handed out directly. The
     * setDefaultDataDefinition overloads clone them. Each one pairs column-role settings with a
     * FieldNameTableData holding the constant rows.
     */
    private static final OneValueCDDefinition COLUMN = createOneValueDefinition(DefaultDataConstants.COLUMN_FIELD_NAME, DefaultDataConstants.COLUMN_FIELD_VALUES);
    private static final OneValueCDDefinition STACK_COLUMN = createOneValueDefinition(DefaultDataConstants.STACK_COLUMN_FIELD_NAME, DefaultDataConstants.STACK_COLUMN_FIELD_VALUES);
    private static final OneValueCDDefinition PERCENT_STACK_COLUMN = createOneValueDefinition(DefaultDataConstants.PERCENT_STACK_COLUMN_FIELD_NAME, DefaultDataConstants.PERCENT_STACK_COLUMN_FIELD_VALUES);
    private static final OneValueCDDefinition CUSTOM_COLUMN = createOneValueDefinition(DefaultDataConstants.CUSTOM_COLUMN_FIELD_NAME, DefaultDataConstants.CUSTOM_COLUMN_FIELD_VALUES);

    /**
     * Big-screen templates are DataSetDefinition objects. A field collection maps roles to column
     * names, instead of the role setters used by the VanChart table definitions.
     */
    private static final DataSetDefinition ARC_COLUMN = createArcColumnDataSet();
    private static final DataSetDefinition SHAPE_COLUMN = createShapeColumnData();

    private static final OneValueCDDefinition BAR = createOneValueDefinition(DefaultDataConstants.BAR_FIELD_NAME, DefaultDataConstants.BAR_FIELD_VALUES);
    private static final OneValueCDDefinition STACK_BAR = createOneValueDefinition(DefaultDataConstants.STACK_BAR_FIELD_NAME, DefaultDataConstants.STACK_BAR_FIELD_VALUES);
    private static final OneValueCDDefinition PERCENT_STACK_BAR = createOneValueDefinition(DefaultDataConstants.PERCENT_STACK_BAR_FIELD_NAME, DefaultDataConstants.PERCENT_STACK_BAR_FIELD_VALUES);
    private static final OneValueCDDefinition CUSTOM_BAR = createOneValueDefinition(DefaultDataConstants.CUSTOM_BAR_FIELD_NAME, DefaultDataConstants.CUSTOM_BAR_FIELD_VALUES);

    private static final DataSetDefinition CAROUSEL_BAR = createCarouselBarData();

    private static final OneValueCDDefinition PIE = createOneValueDefinition(DefaultDataConstants.PIE_FIELD_NAME, DefaultDataConstants.PIE_FIELD_VALUES);

    /**
     * Multi-level pie and tree map use the same factory. Every column except the last becomes a
     * level, and the last holds the values.
     */
    private static final MultiPieValueDefinition MULTI_PIE = createMultiPieData(DefaultDataConstants.MULTI_PIE_FIELD_NAME, DefaultDataConstants.MULTI_PIE_FIELD_VALUES);

    private static final DataSetDefinition CAROUSEL_PIE = createCarouselPieData();

    private static final OneValueCDDefinition LINE = createOneValueDefinition(DefaultDataConstants.LINE_FIELD_NAME, DefaultDataConstants.LINE_FIELD_VALUES);
    private static final OneValueCDDefinition STACK_LINE = createOneValueDefinition(DefaultDataConstants.STACK_LINE_FIELD_NAME, DefaultDataConstants.STACK_LINE_FIELD_VALUES);
    private static final OneValueCDDefinition PERCENT_STACK_AREA = createOneValueDefinition(DefaultDataConstants.PERCENT_AREA_FIELD_NAME, DefaultDataConstants.PERCENT_AREA_FIELD_VALUES);

    private static final OneValueCDDefinition RADAR = createOneValueDefinition(DefaultDataConstants.RADAR_FIELD_NAME, DefaultDataConstants.RADAR_FIELD_VALUES);
    private static final OneValueCDDefinition STACK_RADAR = createOneValueDefinition(DefaultDataConstants.STACK_RADAR_FIELD_NAME, DefaultDataConstants.STACK_RADAR_FIELD_VALUES);

    private static final OneValueCDDefinition GAUGE_POINTER = createOneValueDefinition(DefaultDataConstants.GAUGE_POINTER_FIELD_NAME, DefaultDataConstants.GAUGE_POINTER_FIELD_VALUES);
    private static final OneValueCDDefinition GAUGE_POINTER_SEMI = createOneValueDefinition(DefaultDataConstants.GAUGE_POINTER_SEMI_FIELD_NAME, DefaultDataConstants.GAUGE_POINTER_SEMI_FIELD_VALUES);
    /**
     * The ring and thermometer gauges use meter definitions with name, value and target-value
     * columns, unlike the pointer gauges above them.
     */
    private static final MeterTableDefinition GAUGE_RING = createGaugeData(DefaultDataConstants.GAUGE_RING_FIELD_NAME, DefaultDataConstants.GAUGE_RING_FIELD_VALUES);
    private static final MeterTableDefinition GAUGE_THERMOMETER = createGaugeData(DefaultDataConstants.GAUGE_THERMOMETER_FIELD_NAME, DefaultDataConstants.GAUGE_THERMOMETER_FIELD_VALUES);
    private static final DataSetDefinition CAROUSEL_GAUGE = createCarouselGaugeData();

    private static final DataSetDefinition FLUID = createFluidData();

    private static final DataSetDefinition KPI1 = createKpiDataSet();

    private static final DataSetDefinition PARTICLE = createParticleDataSet();

    private static final DataSetDefinition CATALOG = createCatalog();

    private static final DataSetDefinition WISDOM_TREE = createWisdomTreeElectron();

    private static final VanMapDefinition AREA_MAP = createAreaMapData();
    private static final DrillMapDefinition DRILL_AREA_MAP = createDrillAreaMapData();
    private static final DrillMapDefinition DRILL_POINT_MAP = createDrillPointMapData();
    private static final VanMapDefinition POINT_MAP = createPointMapData();
    private static final VanMapDefinition LINE_MAP = createLineMapData();
    private static final VanMapDefinition CUSTOM_MAP = createCustomMapData();
    private static final VanMapDefinition HEAT_MAP = createHeatMapData();
    private static final DataSetDefinition SLIDE_SHOW_MAP = createSlideShowMapData();

    private static final GroupMapDataDefinition GROUP_MAP = createGroupMapDataDefinition();

    private static final DataSetDefinition BAR_3D_ON_GLOBE = createBar3DOnGlobeData();

    private static final DataSetDefinition LINES_3D_ON_GLOBE = createLines3DOnGlobe();

    private static final BubbleTableDefinition SCATTER = createBubbleData(DefaultDataConstants.SCATTER_FIELD_NAME, DefaultDataConstants.SCATTER_FIELD_VALUES);
    private static final BubbleTableDefinition BUBBLE = createBubbleData(DefaultDataConstants.BUBBLE_FIELD_NAME, DefaultDataConstants.BUBBLE_FIELD_VALUES);

    private static final MultiPieValueDefinition TREE_MAP = createMultiPieData(DefaultDataConstants.TREE_MAP_FIELD_NAME, DefaultDataConstants.TREE_MAP_FIELD_VALUES);

    private static final WordCloudTableDefinition WORD_CLOUD = createWordCloudData();

    private static final OneValueCDDefinition FORCE_BUBBLE = createOneValueDefinition(DefaultDataConstants.FORCE_BUBBLE_FIELD_NAME, DefaultDataConstants.FORCE_BUBBLE_FIELD_VALUES);

    private static final OneValueCDDefinition FUNNEL = createFunnelData(DefaultDataConstants.FUNNEL_FIELD_NAME, DefaultDataConstants.FUNNEL_FIELD_VALUES);

    /**
     * Static fields initialize in textual order. These combination templates put the COLUMN and
     * STACK_COLUMN instances declared above into their plot maps, so moving these lines above
     * those fields would store null for the column plot.
     */
    private static final CustomDefinition CUSTOM_COLUMN_LINE = createCustomData4COLUMN_LINE();
    private static final CustomDefinition CUSTOM_ALL = createCustomData4All();
    private static final CustomDefinition CUSTOM_COLUMN_AREA = createCustomData4COLUMN_AREA();
    private static final CustomDefinition CUSTOM_STACK_COLUMN_LINE = createCustomData4STACK_COLUMN_LINE();

    private static final VanGanttDefinition GANTT = createGanttData();

    /**
     * One factory, three data sets. The editor type passed in only chooses which constant row
     * array backs the table.
     */
    private static final StructureTableDefinition STRUCTURE_VERTICAL = createStructureData(EditorChartType.STRUCTURE_VERTICAL);
    private static final StructureTableDefinition STRUCTURE_HORIZONTAL = createStructureData(EditorChartType.STRUCTURE_HORIZONTAL);
    private static final StructureTableDefinition STRUCTURE_RADIAL = createStructureData(EditorChartType.STRUCTURE_RADIAL);

    private static final VanBoxTableDefinition BOX = createBoxData();

    /**
     * Only the area sub-definition is filled. The line and point sub-definitions keep whatever the
     * VanMapDefinition constructor gives them.
     */
    private static VanMapDefinition createAreaMapData() {
        VanMapDefinition definition = new VanMapDefinition();
        definition.setAreaDefinition(createSingleMapDataDefinition(DefaultDataConstants.AREA_MAP_FIELD_NAME, DefaultDataConstants.AREA_MAP_FIELD_VALUES));
        return definition;
    }

    private static VanMapDefinition createPointMapData() {
        VanMapDefinition definition = new VanMapDefinition();
        definition.setPointDefinition(createSingleMapDataDefinition(DefaultDataConstants.POINT_MAP_FIELD_NAME, DefaultDataConstants.POINT_MAP_FIELD_VALUES));
        return definition;
    }

    private static VanMapDefinition createLineMapData() {
        VanMapDefinition definition = new VanMapDefinition();
        definition.setLineDefinition(createSingleLineMapDataDefinition());
        return definition;
    }

    /**
     * The custom map sample combines the point-map rows with the line-map rows. Its area slot is
     * left as constructed.
     */
    private static VanMapDefinition createCustomMapData() {
        VanMapDefinition definition = new VanMapDefinition();
        definition.setPointDefinition(createSingleMapDataDefinition(DefaultDataConstants.POINT_MAP_FIELD_NAME, DefaultDataConstants.POINT_MAP_FIELD_VALUES));
        definition.setLineDefinition(createSingleLineMapDataDefinition());
        return definition;
    }

    /**
     * The heat map puts the area-map columns and rows into the point slot, not the area slot.
     */
    private static VanMapDefinition createHeatMapData() {
        VanMapDefinition definition = new VanMapDefinition();
        definition.setPointDefinition(createSingleMapDataDefinition(DefaultDataConstants.AREA_MAP_FIELD_NAME, DefaultDataConstants.AREA_MAP_FIELD_VALUES));
        return definition;
    }

    /**
     * Bottom data is switched off, so drillMapUseDefaultData inspects the layer list. Exactly one
     * layer is added, which is the layer that gate reads.
     */
    private static DrillMapDefinition createDrillAreaMapData() {
        DrillMapDefinition definition = new DrillMapDefinition();
        definition.setFromBottomData(false);
        definition.getEachLayerDataDefinitionList().add(createSingleMapDataDefinition(DefaultDataConstants.AREA_MAP_FIELD_NAME, DefaultDataConstants.AREA_MAP_FIELD_VALUES));
        return definition;
    }

    private static DrillMapDefinition createDrillPointMapData() {
        DrillMapDefinition definition = new DrillMapDefinition();
        definition.setFromBottomData(false);
        definition.getEachLayerDataDefinitionList().add(createSingleMapDataDefinition(DefaultDataConstants.POINT_MAP_FIELD_NAME, DefaultDataConstants.POINT_MAP_FIELD_VALUES));
        return definition;
    }

    /**
     * Map sample tables need at least two columns: the first is the area or category name and the
     * second the value. The values are used as-is, with NoneFunction and no aggregation.
     */
    private static OneValueCDDefinition createSingleMapDataDefinition(String[] columnNames, Object[][] rowData) {
        VanMapOneValueCDDefinition definition = new VanMapOneValueCDDefinition();
        definition.setCategoryName(columnNames[0]);
        definition.setValueColumnName(columnNames[1]);
        definition.setDataFunction(new NoneFunction());
        return createSingleTableData(columnNames, rowData, definition);
    }

    /**
     * Line-map rows carry three roles in column order: start area, end area, then value.
     */
    private static OneValueCDDefinition createSingleLineMapDataDefinition() {
        VanMapOneValueCDDefinition definition = new VanMapOneValueCDDefinition();
        definition.setCategoryName(DefaultDataConstants.LINE_MAP_FIELD_NAME[0]);
        definition.setEndAreaName(DefaultDataConstants.LINE_MAP_FIELD_NAME[1]);
        definition.setValueColumnName(DefaultDataConstants.LINE_MAP_FIELD_NAME[2]);
        definition.setDataFunction(new NoneFunction());
        return createSingleTableData(DefaultDataConstants.LINE_MAP_FIELD_NAME, DefaultDataConstants.LINE_MAP_FIELD_VALUES, definition);
    }

    /**
     * Convenience overload that starts from a fresh plain OneValueCDDefinition.
     */
    private static OneValueCDDefinition createOneValueDefinition(String[] columnNames, Object[][] rowData) {
        return createOneValueDefinition(columnNames, rowData, new OneValueCDDefinition());
    }

    /**
     * Expects at least three column names, in the order category, series, value. The definition is
     * filled in place and then returned with its table attached, so subclasses such as the
     * box-plot definition can be passed in.
     */
    private static OneValueCDDefinition createOneValueDefinition(String[] columnNames, Object[][] rowData, OneValueCDDefinition definition) {
        definition.setCategoryName(columnNames[0]);
        definition.setSeriesColumnName(columnNames[1]);
        definition.setValueColumnName(columnNames[2]);
        definition.setDataFunction(new NoneFunction());

        return createSingleTableData(columnNames, rowData, definition);
    }

    /**
     * Example: with four column names, levelCount is 3. Columns 0, 1 and 2 become levels and
     * column 3 is the value. columnNames must hold at least one entry, otherwise
     * columnNames[levelCount] is read with index -1.
     */
    private static MultiPieValueDefinition createMultiPieData(String[] columnNames, Object[][] rowData) {
        int levelCount = columnNames.length - 1;

        MultiPieValueDefinition definition = new MultiPieValueDefinition();
        definition.setLevelCount(levelCount);
        for (int i = 0; i < levelCount; i++) {
            definition.getLevelColumnNameList().add(columnNames[i]);
        }
        definition.setValueColumnName(columnNames[levelCount]);
        definition.setDataFunction(new NoneFunction());

        return createSingleTableData(columnNames, rowData, definition);
    }

    /**
     * Column order is name, value, target value. No data function is set here, unlike the
     * one-value factories.
     */
    private static MeterTableDefinition createGaugeData(String[] columnNames, Object[][] rowData) {
        MeterTableDefinition meterTableDefinition = new MeterTableDefinition();
        meterTableDefinition.setName(columnNames[0]);
        meterTableDefinition.setValue(columnNames[1]);
        meterTableDefinition.setTargetValue(columnNames[2]);

        return createSingleTableData(columnNames, rowData, meterTableDefinition);
    }

    /**
     * Column order is series, x, y, bubble size. Both scatter and bubble templates use this
     * layout.
     */
    private static BubbleTableDefinition createBubbleData(String[] columnNames, Object[][] rowData) {
        BubbleTableDefinition definition = new BubbleTableDefinition();
        definition.setSeriesName(columnNames[0]);
        definition.setBubbleX(columnNames[1]);
        definition.setBubbleY(columnNames[2]);
        definition.setBubbleSize(columnNames[3]);

        return createSingleTableData(columnNames, rowData, definition);
    }

    /**
     * Two columns: word, then its weight.
     */
    private static WordCloudTableDefinition createWordCloudData() {
        WordCloudTableDefinition definition = new WordCloudTableDefinition();
        definition.setWordName(DefaultDataConstants.WORD_CLOUD_FIELD_NAME[0]);
        definition.setWordValue(DefaultDataConstants.WORD_CLOUD_FIELD_NAME[1]);
        definition.setDataFunction(new NoneFunction());

        return createSingleTableData(DefaultDataConstants.WORD_CLOUD_FIELD_NAME, DefaultDataConstants.WORD_CLOUD_FIELD_VALUES, definition);
    }

    /**
     * Funnels have no category role. Column 0 is the series and column 1 the value.
     */
    private static OneValueCDDefinition createFunnelData(String[] columnNames, Object[][] rowData) {
        OneValueCDDefinition definition = new OneValueCDDefinition();
        definition.setSeriesColumnName(columnNames[0]);
        definition.setValueColumnName(columnNames[1]);
        definition.setDataFunction(new NoneFunction());

        return createSingleTableData(columnNames, rowData, definition);
    }

    /**
     * The column plot reuses the static COLUMN object, while the line plot gets a freshly built
     * definition over the custom line rows.
     */
    private static CustomDefinition createCustomData4COLUMN_LINE() {
        CustomDefinition definition = new CustomDefinition();
        definition.getDefinitionProviderMap().put(CustomPlotType.LINE, createOneValueDefinition(DefaultDataConstants.LINE_FIELD_NAME, DefaultDataConstants.LINE_FIELD_VALUES_4_CUSTOM));
        definition.getDefinitionProviderMap().put(CustomPlotType.COLUMN, COLUMN);
        return definition;
    }

    private static CustomDefinition createCustomData4COLUMN_AREA() {
        CustomDefinition definition = new CustomDefinition();
        definition.getDefinitionProviderMap().put(CustomPlotType.AREA, createOneValueDefinition(DefaultDataConstants.LINE_FIELD_NAME, DefaultDataConstants.LINE_FIELD_VALUES_4_CUSTOM));
        definition.getDefinitionProviderMap().put(CustomPlotType.COLUMN, COLUMN);
        return definition;
    }

    private static CustomDefinition createCustomData4STACK_COLUMN_LINE() {
        CustomDefinition definition = new CustomDefinition();
        definition.getDefinitionProviderMap().put(CustomPlotType.LINE, createOneValueDefinition(DefaultDataConstants.LINE_FIELD_NAME, DefaultDataConstants.LINE_FIELD_VALUES_4_CUSTOM));
        definition.getDefinitionProviderMap().put(CustomPlotType.COLUMN, STACK_COLUMN);
        return definition;
    }

    /**
     * Builds one entry per plot type. Every entry is a separate new object except COLUMN, which
     * reuses STACK_COLUMN. RING and SLOT get two independent gauge definitions built from the same
     * ring rows.
     */
    private static CustomDefinition createCustomData4All() {
        CustomDefinition definition = new CustomDefinition();
        definition.getDefinitionProviderMap().put(CustomPlotType.LINE, createOneValueDefinition(DefaultDataConstants.LINE_FIELD_NAME, DefaultDataConstants.LINE_FIELD_VALUES_4_CUSTOM));
        definition.getDefinitionProviderMap().put(CustomPlotType.COLUMN, STACK_COLUMN);
        definition.getDefinitionProviderMap().put(CustomPlotType.AREA, createOneValueDefinition(DefaultDataConstants.LINE_FIELD_NAME, DefaultDataConstants.LINE_FIELD_VALUES_4_CUSTOM));
        definition.getDefinitionProviderMap().put(CustomPlotType.PIE, createOneValueDefinition(DefaultDataConstants.PIE_FIELD_NAME, DefaultDataConstants.PIE_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.SAME_PIE, createOneValueDefinition(DefaultDataConstants.PIE_FIELD_NAME, DefaultDataConstants.PIE_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.DIFFERENT_PIE, createOneValueDefinition(DefaultDataConstants.PIE_FIELD_NAME, DefaultDataConstants.PIE_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.POINTER_360, createOneValueDefinition(DefaultDataConstants.GAUGE_POINTER_FIELD_NAME, DefaultDataConstants.GAUGE_POINTER_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.POINTER_180, createOneValueDefinition(DefaultDataConstants.GAUGE_POINTER_SEMI_FIELD_NAME, DefaultDataConstants.GAUGE_POINTER_SEMI_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.RING, createGaugeData(DefaultDataConstants.GAUGE_RING_FIELD_NAME, DefaultDataConstants.GAUGE_RING_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.SLOT, createGaugeData(DefaultDataConstants.GAUGE_RING_FIELD_NAME, DefaultDataConstants.GAUGE_RING_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.CUVETTE, createGaugeData(DefaultDataConstants.GAUGE_THERMOMETER_FIELD_NAME, DefaultDataConstants.GAUGE_THERMOMETER_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.RADAR, createOneValueDefinition(DefaultDataConstants.RADAR_FIELD_NAME, DefaultDataConstants.RADAR_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.STACK_RADAR, createOneValueDefinition(DefaultDataConstants.STACK_RADAR_FIELD_NAME, DefaultDataConstants.STACK_RADAR_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.SCATTER, createBubbleData(DefaultDataConstants.SCATTER_FIELD_NAME, DefaultDataConstants.SCATTER_FIELD_VALUES));
        definition.getDefinitionProviderMap().put(CustomPlotType.BUBBLE, createBubbleData(DefaultDataConstants.BUBBLE_FIELD_NAME, DefaultDataConstants.BUBBLE_FIELD_VALUES));
        return definition;
    }

    /**
     * Combines two independently backed tables, tasks and links, into one VanGanttDefinition. The
     * Gantt gate later tests only the tasks table.
     */
    private static VanGanttDefinition createGanttData() {
        VanGanttTableDefinition definition = new VanGanttTableDefinition();
        definition.setFirstProcess(DefaultDataConstants.GANTT_FIELD_NAME[0]);
        // The single process column is wrapped in a new ArrayList, which gives a growable list
        // rather than the fixed-size view Arrays.asList returns.
        definition.setProcessList(new ArrayList<String>(Arrays.asList(DefaultDataConstants.GANTT_FIELD_NAME[1])));
        definition.setSeriesName(DefaultDataConstants.GANTT_FIELD_NAME[2]);
        definition.setStartTime(DefaultDataConstants.GANTT_FIELD_NAME[3]);
        definition.setEndTime(DefaultDataConstants.GANTT_FIELD_NAME[4]);
        definition.setMarkTime(DefaultDataConstants.GANTT_FIELD_NAME[5]);
        definition.setProgress(DefaultDataConstants.GANTT_FIELD_NAME[6]);
        definition.setLinkID(DefaultDataConstants.GANTT_FIELD_NAME[7]);
        // The return value is ignored because createSingleTableData attaches the table to the
        // definition in place.
        createSingleTableData(DefaultDataConstants.GANTT_FIELD_NAME, DefaultDataConstants.GANTT_FIELD_VALUES, definition);

        VanGanttLinkTableDefinition linkTableDefinition = new VanGanttLinkTableDefinition();
        linkTableDefinition.setStartTaskID(DefaultDataConstants.GANTT_LINK_FIELD_NAME[0]);
        linkTableDefinition.setEndTaskID(DefaultDataConstants.GANTT_LINK_FIELD_NAME[1]);
        linkTableDefinition.setLinkType(DefaultDataConstants.GANTT_LINK_FIELD_NAME[2]);
        createSingleTableData(DefaultDataConstants.GANTT_LINK_FIELD_NAME, DefaultDataConstants.GANTT_LINK_FIELD_VALUES, linkTableDefinition);

        VanGanttDefinition ganttDefinition = new VanGanttDefinition();
        ganttDefinition.setDataDefinition(definition);
        ganttDefinition.setLinkDefinition(linkTableDefinition);
        return ganttDefinition;
    }

    /**
     * All three structure layouts share the same four column roles: node ID, parent ID, node name
     * and node value.
     */
    private static StructureTableDefinition createStructureData(EditorChartType type) {
        StructureTableDefinition definition = new StructureTableDefinition();
        definition.setNodeID(DefaultDataConstants.STRUCTURE_FIELD_NAME[0]);
        definition.setParentID(DefaultDataConstants.STRUCTURE_FIELD_NAME[1]);
        definition.setNodeName(DefaultDataConstants.STRUCTURE_FIELD_NAME[2]);
        definition.setNodeValue(DefaultDataConstants.STRUCTURE_FIELD_NAME[3]);
        definition.setDataFunction(new NoneFunction());
        // Defaults to the first row set, so any type not matched below still gets valid rows.
        Object[][] data = DefaultDataConstants.STRUCTURE_1_FIELD_VALUES;
        switch (type) {
            case STRUCTURE_VERTICAL:
                data = DefaultDataConstants.STRUCTURE_1_FIELD_VALUES;
                break;
            case STRUCTURE_HORIZONTAL:
                data = DefaultDataConstants.STRUCTURE_2_FIELD_VALUES;
                break;
            case STRUCTURE_RADIAL:
                data = DefaultDataConstants.STRUCTURE_3_FIELD_VALUES;
                break;
            default:
                break;
        }
        return createSingleTableData(DefaultDataConstants.STRUCTURE_FIELD_NAME, data, definition);
    }

    /**
     * The inner one-value definition uses the box-plot subclass and owns the sample table.
     */
    private static VanBoxTableDefinition createBoxData() {
        VanBoxTableDefinition definition = new VanBoxTableDefinition();
        OneValueCDDefinition oneValueCDDefinition = createOneValueDefinition(DefaultDataConstants.BOX_FIELD_NAME, DefaultDataConstants.BOX_FIELD_VALUES, new VanBoxOneValueCDDefinition());
        definition.setDetailedDefinition(oneValueCDDefinition);
        // The outer definition is given the same table object as its detailed definition, so both
        // see identical rows.
        definition.setTableData(oneValueCDDefinition.getTableData());
        return definition;
    }

    /**
     * 默认数据均放在表格中
     *
     * @param columnNames 列名
     * @param rowData     行数据
     * @param definition  底层表数据对象
     * @return 对象
     */
    private static <T extends TableDataDefinition> T createSingleTableData(String[] columnNames, Object[][] rowData, T definition) {
        // Each call creates its own table over the given arrays. The definition is mutated and
        // returned so callers can chain or ignore the result.
        FieldNameTableData tableData = new FieldNameTableData(columnNames, rowData);

        definition.setTableData(tableData);

        return definition;
    }

    /**
     * KPI1
     *
     * @return KPI
     */
    private static DataSetDefinition createKpiDataSet() {
        // The display column is index 0 and the value column index 1. The collection name comes
        // from a shared constant.
        KPIColumnFieldCollection fieldCollection = new KPIColumnFieldCollection();
        fieldCollection.getDisplay().setFieldName(DefaultDataConstants.KPI_FIELD_NAME[0]);
        fieldCollection.getValue().setFieldName(DefaultDataConstants.KPI_FIELD_NAME[1]);
        fieldCollection.setName(DefaultDataConstants.NAME);
        return createSingleDataSet(DefaultDataConstants.KPI_FIELD_NAME, DefaultDataConstants.KPI_FIELD_VALUES, fieldCollection);
    }

    /**
     * 粒子计数
     *
     * @return 粒子计数
     */
    private static DataSetDefinition createParticleDataSet() {
        // Single-column data set: only the count field is mapped, and the title is a fixed
        // constant.
        ParticleCounterColumnFieldCollection fieldCollection = new ParticleCounterColumnFieldCollection();
        fieldCollection.getCount().setFieldName(DefaultDataConstants.PARTICLE_FIELD_NAME[0]);
        fieldCollection.setTitle(DefaultDataConstants.TITLE);
        return createSingleDataSet(DefaultDataConstants.PARTICLE_FIELD_NAME, DefaultDataConstants.PARTICLE_FIELD_VALUES, fieldCollection);
    }

    /**
     * 弧长柱状图
     *
     * @return 弧长柱状图，点击【默认数据】
     */
    private static DataSetDefinition createArcColumnDataSet() {
        // Category is column 0 and value column 1. The sort is not set here, so the arc branch
        // above writes it onto the cloned copy.
        ArcColumnFieldCollection fieldCollection = new ArcColumnFieldCollection();
        fieldCollection.getCategory().setFieldName(DefaultDataConstants.ARC_COLUMN_FIELD_NAME[0]);
        fieldCollection.getValue().setFieldName(DefaultDataConstants.ARC_COLUMN_FIELD_NAME[1]);
        return createSingleDataSet(DefaultDataConstants.ARC_COLUMN_FIELD_NAME, DefaultDataConstants.ARC_COLUMN_FIELD_VALUES, fieldCollection);
    }

    /**
     * 酷炫柱状图
     *
     * @return 酷炫柱状图，点击【默认数据】
     */
    private static DataSetDefinition createShapeColumnData() {
        // Category is column 0, plus one series/value pair from columns 1 and 2 added through
        // addSeriesValueField.
        ShapeColumnFieldCollection fieldCollection = new ShapeColumnFieldCollection();
        fieldCollection.getCategory().setFieldName(DefaultDataConstants.SHAPE_COLUMN_FIELD_NAME[0]);
        addSeriesValueField(DefaultDataConstants.SHAPE_COLUMN_FIELD_NAME[1], DefaultDataConstants.SHAPE_COLUMN_FIELD_NAME[2], fieldCollection);
        return createSingleDataSet(DefaultDataConstants.SHAPE_COLUMN_FIELD_NAME, DefaultDataConstants.SHAPE_COLUMN_FIELD_VALUES, fieldCollection);
    }

    /**
     * 轮播柱状图
     *
     * @return 轮播柱状图，点击【默认数据】
     */
    private static DataSetDefinition createCarouselBarData() {
        // Category is column 0 and value column 1. As with the arc column template, the saved sort
        // is applied after cloning.
        CarouselBarColumnFieldCollection fieldCollection = new CarouselBarColumnFieldCollection();
        fieldCollection.getCategory().setFieldName(DefaultDataConstants.CAROUSEL_BAR_FIELD_NAME[0]);
        fieldCollection.getValue().setFieldName(DefaultDataConstants.CAROUSEL_BAR_FIELD_NAME[1]);
        return createSingleDataSet(DefaultDataConstants.CAROUSEL_BAR_FIELD_NAME, DefaultDataConstants.CAROUSEL_BAR_VALUES, fieldCollection);
    }

    /**
     * Uses the generic series-value collection with no category: column 0 is the series and column
     * 1 the value.
     */
    private static DataSetDefinition createCarouselPieData() {
        ColumnFieldCollectionWithSeriesValue fieldCollectionWithSeriesValue = new ColumnFieldCollectionWithSeriesValue();
        addSeriesValueField(DefaultDataConstants.CAROUSEL_PIE_FIELD_NAME[0], DefaultDataConstants.CAROUSEL_PIE_FIELD_NAME[1], fieldCollectionWithSeriesValue);
        return createSingleDataSet(DefaultDataConstants.CAROUSEL_PIE_FIELD_NAME, DefaultDataConstants.CAROUSEL_PIE_FIELD_VALUES, fieldCollectionWithSeriesValue);
    }

    /**
     * 轮播仪表图
     *
     * @return 轮播仪表图，点击【默认数据】
     */
    private static DataSetDefinition createCarouselGaugeData() {
        // The display name is column 0 and the value column 1, the same layout as the KPI
        // template.
        MeterColumnFieldCollection fieldCollection = new MeterColumnFieldCollection();
        fieldCollection.getDisplay().setFieldName(DefaultDataConstants.CAROUSEL_GAUGE_FIELD_NAME[0]);
        fieldCollection.getValue().setFieldName(DefaultDataConstants.CAROUSEL_GAUGE_FIELD_NAME[1]);
        return createSingleDataSet(DefaultDataConstants.CAROUSEL_GAUGE_FIELD_NAME, DefaultDataConstants.CAROUSEL_GAUGE_FIELD_VALUES, fieldCollection);
    }

    /**
     * 流体图
     *
     * @return 流体图
     */
    private static DataSetDefinition createFluidData() {
        // Only a value field is mapped, from column 0.
        FluidColumnFieldCollection fieldCollection = new FluidColumnFieldCollection();
        fieldCollection.getValue().setFieldName(DefaultDataConstants.FLUID_FIELD_NAME[0]);
        return createSingleDataSet(DefaultDataConstants.FLUID_FIELD_NAME, DefaultDataConstants.FLUID_FIELD_VALUES, fieldCollection);
    }

    /**
     * 齿轮目录
     *
     * @return 齿轮目录
     */
    private static DataSetDefinition createCatalog() {
        // The theme name is a fixed constant. The node name is column 0 and the node content
        // column 1.
        CatalogColumnFieldCollection fieldCollection = new CatalogColumnFieldCollection();
        fieldCollection.setThemeName(DefaultDataConstants.THEME_NAME);
        fieldCollection.getNodeName().setFieldName(DefaultDataConstants.CAROUSEL_CATALOG_FIELD_NAME[0]);
        fieldCollection.getNodeContent().setFieldName(DefaultDataConstants.CAROUSEL_CATALOG_FIELD_NAME[1]);
        return createSingleDataSet(DefaultDataConstants.CAROUSEL_CATALOG_FIELD_NAME, DefaultDataConstants.CAROUSEL_CATALOG_FIELD_VALUES, fieldCollection);
    }

    /**
     * 智慧树
     *
     * @return 智慧树
     */
    private static DataSetDefinition createWisdomTreeElectron() {
        // Node name column 0 and node content column 1, the same layout as the catalog but a
        // different collection type.
        WisdomTreeColumnFieldCollection fieldCollection = new WisdomTreeColumnFieldCollection();
        fieldCollection.getNodeName().setFieldName(DefaultDataConstants.WISDOM_TREE_FIELD_NAME[0]);
        fieldCollection.getNodeContent().setFieldName(DefaultDataConstants.WISDOM_TREE_FIELD_NAME[1]);
        return createSingleDataSet(DefaultDataConstants.WISDOM_TREE_FIELD_NAME, DefaultDataConstants.WISDOM_TREE_FIELD_VALUES, fieldCollection);
    }

    /**
     * 分组地图
     *
     * @return 分组地图
     */
    private static GroupMapDataDefinition createGroupMapDataDefinition() {
        // Only the line data set is filled. The area, column and point data stay as the
        // constructor leaves them, and groupMapUseDefaultData tests them all the same.
        GroupMapDataDefinition groupMapDataDefinition = new GroupMapDataDefinition();

        // From area is column 0, to area column 1, and columns 2 and 3 form a series/value pair.
        GroupMapLineColumnFieldCollection fieldCollection = new GroupMapLineColumnFieldCollection();
        fieldCollection.getFromAreaName().setFieldName(DefaultDataConstants.GROUP_MAP_FIELD_NAME[0]);
        fieldCollection.getToAreaName().setFieldName(DefaultDataConstants.GROUP_MAP_FIELD_NAME[1]);
        addSeriesValueField(DefaultDataConstants.GROUP_MAP_FIELD_NAME[2], DefaultDataConstants.GROUP_MAP_FIELD_NAME[3], fieldCollection);
        groupMapDataDefinition.setLineData(createSingleDataSet(DefaultDataConstants.GROUP_MAP_FIELD_NAME,
                DefaultDataConstants.GROUP_MAP_FIELD_VALUES, fieldCollection));
        return groupMapDataDefinition;
    }

    /**
     * 轮播地图
     *
     * @return 轮播地图
     */
    private static DataSetDefinition createSlideShowMapData() {
        // The column indices are not sequential. Name and description come from 0 and 1, longitude
        // and latitude from 4 and 5, and the series/value pair from 2 and 3.
        SlideShowMapColumnFieldCollection fieldCollection = new SlideShowMapColumnFieldCollection();
        fieldCollection.getAreaName().setFieldName(DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_NAME[0]);
        fieldCollection.getDescription().setFieldName(DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_NAME[1]);
        fieldCollection.getLongitude().setFieldName(DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_NAME[4]);
        fieldCollection.getLatitude().setFieldName(DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_NAME[5]);
        addSeriesValueField(DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_NAME[2], DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_NAME[3], fieldCollection);
        return createSingleDataSet(DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_NAME, DefaultDataConstants.SLIDE_SHOW_MAP_FIELD_VALUES, fieldCollection);
    }

    /**
     * 3D柱状地球
     *
     * @return 3D柱状地球
     */
    private static DataSetDefinition createBar3DOnGlobeData() {
        // Name, longitude, latitude and value come from columns 0 to 3 in that order.
        Bar3DOnGlobeColumnFieldCollection fieldCollection = new Bar3DOnGlobeColumnFieldCollection();
        fieldCollection.getName().setFieldName(DefaultDataConstants.BAR_3D_ON_GLOBE_FIELD_NAME[0]);
        fieldCollection.getLongitude().setFieldName(DefaultDataConstants.BAR_3D_ON_GLOBE_FIELD_NAME[1]);
        fieldCollection.getLatitude().setFieldName(DefaultDataConstants.BAR_3D_ON_GLOBE_FIELD_NAME[2]);
        fieldCollection.getValue().setFieldName(DefaultDataConstants.BAR_3D_ON_GLOBE_FIELD_NAME[3]);
        return createSingleDataSet(DefaultDataConstants.BAR_3D_ON_GLOBE_FIELD_NAME, DefaultDataConstants.BAR_3D_ON_GLOBE_FIELD_VALUES, fieldCollection);
    }

    /**
     * 3D飞线地球
     *
     * @return 3D飞线地球
     */
    private static DataSetDefinition createLines3DOnGlobe() {
        // Name and value come first, then start longitude and latitude, then end longitude and
        // latitude, in columns 0 to 5.
        Lines3DOnGlobeColumnFieldCollection fieldCollection = new Lines3DOnGlobeColumnFieldCollection();
        fieldCollection.getName().setFieldName(DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_NAME[0]);
        fieldCollection.getValue().setFieldName(DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_NAME[1]);
        fieldCollection.getFromLongitude().setFieldName(DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_NAME[2]);
        fieldCollection.getFromLatitude().setFieldName(DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_NAME[3]);
        fieldCollection.getToLongitude().setFieldName(DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_NAME[4]);
        fieldCollection.getToLatitude().setFieldName(DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_NAME[5]);
        return createSingleDataSet(DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_NAME, DefaultDataConstants.LINES_3D_ON_GLOBE_FIELD_VALUES, fieldCollection);
    }

    /**
     * Pairs a new in-memory table with the given field collection. The collection's field names
     * must match entries of columnNames for the chart to find its columns.
     */
    private static DataSetDefinition createSingleDataSet(String[] columnNames, Object[][] rowData, AbstractColumnFieldCollection fieldCollection) {
        DataSetDefinition dataSet = new DataSetDefinition();
        FieldNameTableData tableData = new FieldNameTableData(columnNames, rowData);
        dataSet.setNameTableData(tableData);
        dataSet.setColumnFieldCollection(fieldCollection);

        return dataSet;
    }

    /**
     * Appends rather than replaces, so calling it twice on one collection yields two series/value
     * pairs.
     */
    private static void addSeriesValueField(String series, String value, ColumnFieldCollectionWithSeriesValue fieldCollectionWithSeriesValue) {
        SeriesValueField seriesValueField = new SeriesValueField();
        seriesValueField.getSeries().setFieldName(series);
        seriesValueField.getValue().setFieldName(value);
        fieldCollectionWithSeriesValue.getSeriesValueCorrelationDefinition().getSeriesValueFieldList().add(seriesValueField);
    }

    /**
     * 定列名的表数据
     */
    private static class FieldNameTableData extends NameTableData {
        /**
         * Built once in the constructor and returned for every data model request.
         */
        private EmbDataModel dataModel;


        private FieldNameTableData(String[] columnNames, Object[][] rowData) {
            dataModel = new EmbDataModel(columnNames, rowData);
        }

        /**
         * The calculator is ignored. Every evaluation returns the same model over the same
         * constant arrays.
         */
        @Override
        public DataModel createDataModel(Calculator calculator) {
            return dataModel;
        }
    }

    /**
     * Read-only table model over the arrays it was given, which are held by reference and not
     * copied.
     */
    private static class EmbDataModel extends AbstractDataModel {
        private String[] columnNames;
        private Object[][] rowData;

        private EmbDataModel(String[] columnNames, Object[][] rowData) {
            this.columnNames = columnNames;
            this.rowData = rowData;
        }

        /**
         * The width comes from the header array alone, so every row must be at least that long for
         * getValueAt to succeed on each reported column.
         */
        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }

        @Override
        public int getRowCount() {
            return rowData.length;
        }

        /**
         * Indexes straight into the row arrays. Out-of-range indices raise
         * ArrayIndexOutOfBoundsException, not a TableDataException.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return rowData[rowIndex][columnIndex];
        }

        /**
         * Example: with three rows, hasRow(2) is true, while hasRow(3) and hasRow(-1) are false.
         */
        @Override
        public boolean hasRow(int rowIndex) throws TableDataException {
            return rowIndex >= 0 && rowIndex < getRowCount();
        }
    }
}
