/*
 * Supplies built-in sample datasets for many chart kinds. Each kind pairs a column-name array with
 * a row table, and every row lists its entries in that column order, for example category, series,
 * value. Label text comes from localization keys that i18n resolves once, while the class
 * initializes. Several name and value arrays are shared by reference between chart kinds. At the
 * end, a static block builds the box-plot table by calling addValues eight times and passing a
 * running write index from each call to the next.
 */
package com.fr.plugin.wysiwyg.chart.config;

import com.fr.locale.InterProviderFactory;

/**
 * All members are static and are filled when the class is first loaded. Java runs the field
 * initializers and the static block in textual order, so a constant has to be declared before any
 * table that uses it.
 */
public class DefaultDataConstants {
    /**
     * Label prefixes are looked up once at class load. Later tables use them by simple name, so
     * moving one below its first use is an illegal forward reference and will not compile.
     */
    private static final String AXIS_LABEL = i18n("Fine-Plugin_Axis_Label");
    /**
     * Joined with a numeric or letter suffix to form series labels. In the box-plot block, SERIES
     * + 1 joins an int, which yields the same text as SERIES + "1".
     */
    private static final String SERIES = i18n("Fine-Engine_Chart_Series");
    private static final String SERIES_NAME = i18n("FR-Plugin_Server_Series_Name");
    private static final String CATEGORY = i18n("Fine-Engine_Chart_Category");
    private static final String CATEGORY_NAME = i18n("Fine-Engine_Chart_Category_Name");
    /**
     * Prefix for the time-point labels "1" to "6" in the line, stacked line and percent area
     * tables.
     */
    private static final String TIME = i18n("Fine-Plugin_Time");
    /**
     * Used only by the carousel gauge rows. The KPI rows use DISPLAY_DIMENSION instead.
     */
    private static final String GAUGE_DISPLAY_DIMENSION = i18n("Fine-Plugin_Gauge_Display_Dimension");
    private static final String DISPLAY_DIMENSION = i18n("Fine-Plugin_Display_Dimension");
    private static final String LONG_NODE_NAME = i18n("Fine-Plugin_Long_Node_Name");
    private static final String NODE = i18n("Fine-Plugin_Node");
    private static final String CONTENT = i18n("Fine-Plugin_Design_Font_Content");
    private static final String LINE_NAME = i18n("Fine-Plugin_Line_Name");
    /**
     * Used only by the slide-show map rows, where each area keeps the same numbered description
     * across all three series.
     */
    private static final String DESCRIPTION  = i18n("FR-Plugin_Server_Description");

    /**
     * Three-column order shared by most tables. Many _FIELD_NAME constants below are assigned this
     * same array object, so writing into one element changes every chart kind that aliases it.
     */
    public static final String[] COLUMN_FIELD_NAME = new String[]{
            "category",
            "series",
            "value",
    };

    /**
     * Eight rows in {category, series, value} order: axis labels A to D for series 1, then the
     * same labels for series 2. SHAPE_COLUMN_FIELD_VALUES refers to this very array.
     */
    public static final Object[][] COLUMN_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 500},
            {AXIS_LABEL + "B", SERIES + "1", 800},
            {AXIS_LABEL + "C", SERIES + "1", 700},
            {AXIS_LABEL + "D", SERIES + "1", 500},

            {AXIS_LABEL + "A", SERIES + "2", 450},
            {AXIS_LABEL + "B", SERIES + "2", 250},
            {AXIS_LABEL + "C", SERIES + "2", 450},
            {AXIS_LABEL + "D", SERIES + "2", 450},
    };


    // 堆积柱状图
    public static final String[] STACK_COLUMN_FIELD_NAME = COLUMN_FIELD_NAME;
    /**
     * Stacked column rows. Each label's two values add up per column, e.g. label A gives 300 + 500
     * = 800 and label C gives 100 + 550 = 650.
     */
    public static final Object[][] STACK_COLUMN_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 300},
            {AXIS_LABEL + "B", SERIES + "1", 400},
            {AXIS_LABEL + "C", SERIES + "1", 100},
            {AXIS_LABEL + "D", SERIES + "1", 300},
            {AXIS_LABEL + "A", SERIES + "2", 500},
            {AXIS_LABEL + "B", SERIES + "2", 100},
            {AXIS_LABEL + "C", SERIES + "2", 550},
            {AXIS_LABEL + "D", SERIES + "2", 200},
    };

    // 堆积百分比柱状图
    public static final String[] PERCENT_STACK_COLUMN_FIELD_NAME = COLUMN_FIELD_NAME;
    /**
     * The two series mirror each other. Labels A and D swap 350 and 550, labels B and C swap 700
     * and 200, so each label totals 900.
     */
    public static final Object[][] PERCENT_STACK_COLUMN_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 350},
            {AXIS_LABEL + "B", SERIES + "1", 700},
            {AXIS_LABEL + "C", SERIES + "1", 200},
            {AXIS_LABEL + "D", SERIES + "1", 550},


            {AXIS_LABEL + "A", SERIES + "2", 550},
            {AXIS_LABEL + "B", SERIES + "2", 200},
            {AXIS_LABEL + "C", SERIES + "2", 700},
            {AXIS_LABEL + "D", SERIES + "2", 350},
    };

    // 自定义柱状图
    public static final String[] CUSTOM_COLUMN_FIELD_NAME = COLUMN_FIELD_NAME;
    /**
     * Adds a third series, giving three groups of labels A to D and twelve rows. Series 1 reaches
     * its largest value, 700, at label C.
     */
    public static final Object[][] CUSTOM_COLUMN_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 310},
            {AXIS_LABEL + "B", SERIES + "1", 500},
            {AXIS_LABEL + "C", SERIES + "1", 700},
            {AXIS_LABEL + "D", SERIES + "1", 300},


            {AXIS_LABEL + "A", SERIES + "2", 600},
            {AXIS_LABEL + "B", SERIES + "2", 150},
            {AXIS_LABEL + "C", SERIES + "2", 400},
            {AXIS_LABEL + "D", SERIES + "2", 400},

            {AXIS_LABEL + "A", SERIES + "3", 260},
            {AXIS_LABEL + "B", SERIES + "3", 200},
            {AXIS_LABEL + "C", SERIES + "3", 100},
            {AXIS_LABEL + "D", SERIES + "3", 150},
    };

    // 饼图、环形图.
    public static final String[] ARC_COLUMN_FIELD_NAME = new String[]{
            "category",
            "value",
    };

    /**
     * Two-column rows for pie and ring charts: five categories A to E with falling values that
     * total 837 + 749 + 638 + 423 + 270 = 2917.
     */
    public static final Object[][] ARC_COLUMN_FIELD_VALUES = {
            {CATEGORY + "A", 837},
            {CATEGORY + "B", 749},
            {CATEGORY + "C", 638},
            {CATEGORY + "D", 423},

            {CATEGORY + "E", 270}
    };

    // 散点、气泡.
    public static final String[] SHAPE_COLUMN_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Refers to the same array object as COLUMN_FIELD_VALUES, so any change to one row shows up in
     * both chart kinds.
     */
    public static final Object[][] SHAPE_COLUMN_FIELD_VALUES = COLUMN_FIELD_VALUES;

    // 条形图.
    public static final String[] BAR_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Bar charts use only labels A to C, giving three rows per series and six rows in all.
     */
    public static final Object[][] BAR_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 280},
            {AXIS_LABEL + "B", SERIES + "1", 920},
            {AXIS_LABEL + "C", SERIES + "1", 550},

            {AXIS_LABEL + "A", SERIES + "2", 700},
            {AXIS_LABEL + "B", SERIES + "2", 180},
            {AXIS_LABEL + "C", SERIES + "2", 400},
    };

    // 堆积条形图.
    public static final String[] STACK_BAR_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Stacked bar rows. Label B stacks 300 + 600 = 900, the tallest of the three labels.
     */
    public static final Object[][] STACK_BAR_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 400},
            {AXIS_LABEL + "B", SERIES + "1", 300},
            {AXIS_LABEL + "C", SERIES + "1", 400},

            {AXIS_LABEL + "A", SERIES + "2", 300},
            {AXIS_LABEL + "B", SERIES + "2", 600},
            {AXIS_LABEL + "C", SERIES + "2", 150},
    };

    // 堆积百分比条形图.
    public static final String[] PERCENT_STACK_BAR_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Every label totals exactly 1000 across the two series: 400 + 600, 300 + 700, 400 + 600. Each
     * row value divided by 10 therefore reads as its percent share of that label.
     */
    public static final Object[][] PERCENT_STACK_BAR_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 400},
            {AXIS_LABEL + "B", SERIES + "1", 300},
            {AXIS_LABEL + "C", SERIES + "1", 400},

            {AXIS_LABEL + "A", SERIES + "2", 600},
            {AXIS_LABEL + "B", SERIES + "2", 700},
            {AXIS_LABEL + "C", SERIES + "2", 600},
    };

    // 自定义条形图.
    public static final String[] CUSTOM_BAR_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Nine rows in three groups of labels A to C. Column order follows CUSTOM_BAR_FIELD_NAME,
     * which aliases COLUMN_FIELD_NAME.
     */
    public static final Object[][] CUSTOM_BAR_FIELD_VALUES = {
            {AXIS_LABEL + "A",  SERIES + "1", 300},
            {AXIS_LABEL + "B",  SERIES + "1", 900},
            {AXIS_LABEL + "C",  SERIES + "1", 600},

            {AXIS_LABEL + "A",  SERIES + "2", 400},
            {AXIS_LABEL + "B",  SERIES + "2", 200},
            {AXIS_LABEL + "C",  SERIES + "2", 400},

            {AXIS_LABEL + "A",  SERIES + "2", 300},
            {AXIS_LABEL + "B",  SERIES + "2", 300},
            {AXIS_LABEL + "C",  SERIES + "2", 200},
    };

    // 轮播条形图
    public static final String[] CAROUSEL_BAR_FIELD_NAME = new String[] {
            "category",
            "value"
    };
    /**
     * Six category rows with values falling from 1 to 0.08. The literal 1 boxes to Integer and the
     * others to Double, so the value column holds mixed Number types.
     */
    public static final Object[][] CAROUSEL_BAR_VALUES = {
            {CATEGORY_NAME + "A",              1},
            {CATEGORY_NAME + "B",              0.8},
            {CATEGORY_NAME + "C",              0.5},
            {CATEGORY_NAME + "D",              0.43},
            {CATEGORY_NAME + "F",              0.25},
            {CATEGORY_NAME + "E",              0.08},
    };

    //饼图.
    public static final String[] PIE_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Five series whose values sum to 40 + 30 + 15 + 10 + 5 = 100, so each value is also its
     * percentage of the total.
     */
    public static final Object[][] PIE_FIELD_VALUES = {
            {"", SERIES + "1", 40},
            {"", SERIES + "2", 30},
            {"", SERIES + "3", 15},
            {"", SERIES + "4", 10},
            {"", SERIES + "5", 5},
    };

    //多层饼图.
    public static final String[] MULTI_PIE_FIELD_NAME = new String[]{
            "level1",
            "level2",
            "level3",
            "value"
    };

    /**
     * Three-level hierarchy rows, with values stored as strings. Group A holds A1 (11 + 22 = 33)
     * and A2 (33), totalling 66. Each level-3 name appears only once.
     */
    public static final Object[][] MULTI_PIE_FIELD_VALUES = {
            //level1    level2  level3  value
            {"A",          "A1",     "A11",  "11"},
            {"A",          "A1",     "A12",   "22"},
            {"A",          "A2",     "A21",   "33"},

            {"B",          "B1",      "B11",  "12"},
            {"B",          "B2",      "B21",  "34"},
            {"B",          "B2",      "B22",  "45"},

            {"C",          "C1",     "C11",    "51"},
            {"C",          "C1",     "C12",    "14"},
            {"C",          "C1",     "C13",    "35"},
    };

    //轮播饼图
    public static final String[] CAROUSEL_PIE_FIELD_NAME = new String[] {
            "category",
            "value"
    };
    /**
     * Four series names with Double values totalling 27000 + 45000 + 25000 + 35000 = 132000.
     */
    public static final Object[][] CAROUSEL_PIE_FIELD_VALUES = {
            {SERIES_NAME + "A",        27000.0},
            {SERIES_NAME + "B",        45000.0},
            {SERIES_NAME + "C",        25000.0},
            {SERIES_NAME + "D",        35000.0},
    };

    // 折线图.
    public static final String[] LINE_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Six time points for each of two series, twelve rows. All series 1 rows come first, and each
     * time label appears once per series.
     */
    public static final Object[][] LINE_FIELD_VALUES = {
            {TIME + "1", SERIES + "1", 350},
            {TIME + "2", SERIES + "1", 550},
            {TIME + "3", SERIES + "1", 700},
            {TIME + "4", SERIES + "1", 500},
            {TIME + "5", SERIES + "1", 650},
            {TIME + "6", SERIES + "1", 300},
            {TIME + "1", SERIES + "2", 400},
            {TIME + "2", SERIES + "2", 600},
            {TIME + "3", SERIES + "2", 590},
            {TIME + "4", SERIES + "2", 750},
            {TIME + "5", SERIES + "2", 450},
            {TIME + "6", SERIES + "2", 400},
    };

    // 自定义折线图
    public static final Object[][] LINE_FIELD_VALUES_4_CUSTOM = {
            {AXIS_LABEL + "A",     SERIES + "1",    350},
            {AXIS_LABEL + "B",     SERIES + "1",    550},
            {AXIS_LABEL + "C",     SERIES + "1",    500},
            {AXIS_LABEL + "D",     SERIES + "1",    300},

            {AXIS_LABEL + "A",     SERIES + "2",    400},
            {AXIS_LABEL + "B",     SERIES + "2",    600},
            {AXIS_LABEL + "C",     SERIES + "2",    750},
            {AXIS_LABEL + "D",     SERIES + "2",    400},
    };

    // 堆积折线图
    public static final String[] STACK_LINE_FIELD_NAME = COLUMN_FIELD_NAME;
    /**
     * Stacked line rows. Time point 1 stacks 350 + 50 = 400, and time point 6 stacks 360 + 10 =
     * 370.
     */
    public static final Object[][] STACK_LINE_FIELD_VALUES = {
            {TIME + "1", SERIES + "1", 350},
            {TIME + "2", SERIES + "1", 450},
            {TIME + "3", SERIES + "1", 460},
            {TIME + "4", SERIES + "1", 600},
            {TIME + "5", SERIES + "1", 580},
            {TIME + "6", SERIES + "1", 360},

            {TIME + "1", SERIES + "2", 50},
            {TIME + "2", SERIES + "2", 130},
            {TIME + "3", SERIES + "2", 160},
            {TIME + "4", SERIES + "2", 160},
            {TIME + "5", SERIES + "2", 70},
            {TIME + "6", SERIES + "2", 10},
    };

    // 面积图
    public static final String[] PERCENT_AREA_FIELD_NAME = COLUMN_FIELD_NAME;
    /**
     * Every time point sums to 900 across the two series, e.g. 350 + 550 and 780 + 120, so the
     * series shares at each point add to the same whole.
     */
    public static final Object[][] PERCENT_AREA_FIELD_VALUES = {
            {TIME + "1", SERIES + "1", 350},
            {TIME + "2", SERIES + "1", 580},
            {TIME + "3", SERIES + "1", 580},
            {TIME + "4", SERIES + "1", 780},
            {TIME + "5", SERIES + "1", 650},
            {TIME + "6", SERIES + "1", 360},

            {TIME + "1", SERIES + "2", 550},
            {TIME + "2", SERIES + "2", 320},
            {TIME + "3", SERIES + "2", 320},
            {TIME + "4", SERIES + "2", 120},
            {TIME + "5", SERIES + "2", 250},
            {TIME + "6", SERIES + "2", 540},
    };

    // 雷达图
    public static final String[] RADAR_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Six axis labels A to F for each of two series, twelve rows. Series 2 peaks at label D with
     * 90.
     */
    public static final Object[][] RADAR_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 60},
            {AXIS_LABEL + "B", SERIES + "1", 55},
            {AXIS_LABEL + "C", SERIES + "1", 55},
            {AXIS_LABEL + "D", SERIES + "1", 40},
            {AXIS_LABEL + "E", SERIES + "1", 45},
            {AXIS_LABEL + "F", SERIES + "1", 40},

            {AXIS_LABEL + "A", SERIES + "2", 50},
            {AXIS_LABEL + "B", SERIES + "2", 30},
            {AXIS_LABEL + "C", SERIES + "2", 40},
            {AXIS_LABEL + "D", SERIES + "2", 90},
            {AXIS_LABEL + "E", SERIES + "2", 30},
            {AXIS_LABEL + "F", SERIES + "2", 80},
    };

    // 堆积雷达图
    public static final String[] STACK_RADAR_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Stacked radar rows. Label B stacks 30 + 37 = 67, the largest of the six labels.
     */
    public static final Object[][] STACK_RADAR_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 30},
            {AXIS_LABEL + "B", SERIES + "1", 30},
            {AXIS_LABEL + "C", SERIES + "1", 20},
            {AXIS_LABEL + "D", SERIES + "1", 30},
            {AXIS_LABEL + "E", SERIES + "1", 30},
            {AXIS_LABEL + "F", SERIES + "1", 20},

            {AXIS_LABEL + "A", SERIES + "2", 32},
            {AXIS_LABEL + "B", SERIES + "2", 37},
            {AXIS_LABEL + "C", SERIES + "2", 31},
            {AXIS_LABEL + "D", SERIES + "2", 30},
            {AXIS_LABEL + "E", SERIES + "2", 30},
            {AXIS_LABEL + "F", SERIES + "2", 30},
    };

    // 仪表盘
    public static final String[] GAUGE_POINTER_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Two rows share one category label and differ only by series, holding 36 and 81.
     */
    public static final Object[][] GAUGE_POINTER_FIELD_VALUES = {
            {CATEGORY_NAME + "", SERIES + "1", 36},
            {CATEGORY_NAME + "", SERIES + "2", 81},
    };

    // 半仪表盘
    public static final String[] GAUGE_POINTER_SEMI_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Same shape as the full gauge rows, with series 2 holding 66 instead of 81.
     */
    public static final Object[][] GAUGE_POINTER_SEMI_FIELD_VALUES = {
            {CATEGORY_NAME + "", SERIES + "1", 36},
            {CATEGORY_NAME + "", SERIES + "2", 66},
    };

    // 环形仪表盘.
    public static final String[] GAUGE_RING_FIELD_NAME = new String[]{
            "category",
            "value",
            "value1",
    };

    /**
     * One row in GAUGE_RING_FIELD_NAME order: the category label, then 1500 in the value column
     * and 2000 in the value1 column.
     */
    public static final Object[][] GAUGE_RING_FIELD_VALUES = {
            {CATEGORY_NAME + "", 1500,2000},
    };

    //  温度计仪表盘
    public static final String[] GAUGE_THERMOMETER_FIELD_NAME = GAUGE_RING_FIELD_NAME;

    /**
     * Reuses the ring gauge's three column names. The three rows all put 1000 in the value1 column
     * and vary only the value column: 850, 640, 420.
     */
    public static final Object[][] GAUGE_THERMOMETER_FIELD_VALUES = {
            {CATEGORY_NAME + "1", 850, 1000},
            {CATEGORY_NAME + "2", 640, 1000},
            {CATEGORY_NAME + "3", 420, 1000},
    };

    // 轮播仪表盘
    public static final String[] CAROUSEL_GAUGE_FIELD_NAME = new String[]{
            "display",
            "value",
    };
    /**
     * Two-column rows pairing a display label with a Double. The same three numbers reappear in
     * FLUID_FIELD_VALUES.
     */
    public static final Object[][] CAROUSEL_GAUGE_FIELD_VALUES = {
            {GAUGE_DISPLAY_DIMENSION + "1", 78.04},
            {GAUGE_DISPLAY_DIMENSION + "2", 45.18},
            {GAUGE_DISPLAY_DIMENSION + "3", 84.0},
    };

    // 液体球
    public static final String[] FLUID_FIELD_NAME = new String[]{
            "value",
    };
    /**
     * Single-column table, so each row is a one-element array holding a Double.
     */
    public static final Object[][] FLUID_FIELD_VALUES = {
            {78.04},
            {45.18},
            {84.0},
    };

    // 多层饼图系列名
    public static final String NAME = i18n("Fine-Engine_Chart_MultiPie_Series_Name");

    // KPI指标卡
    public static final String[] KPI_FIELD_NAME = new String[]{
            "display",
            "value",
    };
    /**
     * Display labels paired with values written as strings, not numbers, so a reader needing
     * arithmetic has to parse them.
     */
    public static final Object[][] KPI_FIELD_VALUES = {
            {DISPLAY_DIMENSION + "1", "1902"},
            {DISPLAY_DIMENSION + "2", "3820"},
            {DISPLAY_DIMENSION + "3", "8420"},
    };


    // 粒子图
    public static final String TITLE = i18n("Fine-Engine_Chart_Map_Title");

    /**
     * Particle chart column list holding the single name "count".
     */
    public static final String[] PARTICLE_FIELD_NAME = new String[]{
            "count",
    };

    /**
     * One row of three preformatted strings with thousands separators and two decimals.
     */
    public static final Object[][] PARTICLE_FIELD_VALUES = {
            {"234,385.00", "649,285.00", "587,724.00"},
    };

    // 图表主题
    public static final String THEME_NAME = i18n("Fine-Plugin_Theme_Name");

    // 目录树
    public static final String[] CAROUSEL_CATALOG_FIELD_NAME = new String[]{
            "nodeName",
            "nodeContent",
    };

    /**
     * Long node names paired with Double contents in nodeName, nodeContent order.
     */
    public static final Object[][] CAROUSEL_CATALOG_FIELD_VALUES = {
            {LONG_NODE_NAME + "A", 41035.16},
            {LONG_NODE_NAME + "B", 54941.0},
            {LONG_NODE_NAME + "C", 68830.24},
            {LONG_NODE_NAME + "D", 21934.11},
    };

    // 智慧树
    public static final String[] WISDOM_TREE_FIELD_NAME = new String[]{
            "nodeName",
            "nodeContent",
    };

    /**
     * Both columns are localized text, with node and content suffixes matching row by row.
     */
    public static final Object[][] WISDOM_TREE_FIELD_VALUES = {
            {NODE + "1", CONTENT + "1"},
            {NODE + "2", CONTENT + "2"},
    };

    // 区域地图
    public static final String[] AREA_MAP_FIELD_NAME = new String[]{
            "areaName",
            "value"
    };

    /**
     * Eleven area rows. Each name is a separate i18n lookup made at class load, paired with an
     * Integer value.
     */
    public static final Object[][] AREA_MAP_FIELD_VALUES = {
            {i18n("Fine-Plugin_Data_Liao_Ning"), 50},
            {i18n("Fine-Plugin_Data_Shan_Dong"), 180},
            {i18n("Fine-Plugin_Data_Jiang_Su"), 60},
            {i18n("Fine-Plugin_Data_An_Hui"), 60},
            {i18n("Fine-Plugin_Data_Zhe_Jiang"), 180},
            {i18n("Fine-Plugin_Data_Fu_Jian"), 180},
            {i18n("Fine-Plugin_Data_Jiang_Xi"), 180},
            {i18n("Fine-Plugin_Data_Guang_Dong"), 180},
            {i18n("Fine-Plugin_Data_Guang_Xi"), 180},
            {i18n("Fine-Plugin_Data_Chong_Qing"), 30},
            {i18n("Fine-Plugin_Data_Xi_Zang"), 50},
    };

    //迁徙地图
    public static final String[] LINE_MAP_FIELD_NAME = new String[]{
            "from",
            "to",
            "value"
    };

    /**
     * Three from/to/value rows that share the same origin key and differ in destination and value.
     */
    public static final Object[][] LINE_MAP_FIELD_VALUES = {
            {i18n("Fine-Plugin_Data_Bei_Jing"), i18n("Fine-Plugin_Data_Hu_Nan"), 100},
            {i18n("Fine-Plugin_Data_Bei_Jing"), i18n("Fine-Plugin_Data_Xi_Zang"), 50},
            {i18n("Fine-Plugin_Data_Bei_Jing"), i18n("Fine-Plugin_Data_Guang_Dong"), 200},
    };

    // 点地图
    public static final String[] POINT_MAP_FIELD_NAME = AREA_MAP_FIELD_NAME;

    /**
     * Reuses AREA_MAP_FIELD_NAME, so each row is areaName followed by value: four rows.
     */
    public static final Object[][] POINT_MAP_FIELD_VALUES = {
            {i18n("Fine-Plugin_Data_Hu_Nan"),       100},
            {i18n("Fine-Plugin_Data_Xi_Zang"),      50},
            {i18n("Fine-Plugin_Data_Guang_Dong"),   200},
            {i18n("Fine-Plugin_Data_Bei_Jing"),     200},
    };

    // 轮播地图
    public static final String[] SLIDE_SHOW_MAP_FIELD_NAME = new String[]{
            "areaName",
            "description",
            "series",
            "value",
            "lng",
            "lat"
    };

    /**
     * Three areas times series A to C gives nine rows in SLIDE_SHOW_MAP_FIELD_NAME order. An area
     * repeats its description and its lng/lat pair in every series, so coordinates depend only on
     * the area. The literal 113 boxes to Integer while the other coordinates box to Double.
     */
    public static final Object[][] SLIDE_SHOW_MAP_FIELD_VALUES = {
            {i18n("Fine-Plugin_Data_Jiang_Su"), DESCRIPTION + "1", SERIES + "A", 3034.05, 118.79, 32.05},
            {i18n("Fine-Plugin_Data_Hu_Nan"), DESCRIPTION + "2", SERIES + "A", 4234.0, 113, 28.2},
            {i18n("Fine-Plugin_Data_Guang_Dong"), DESCRIPTION + "3", SERIES + "A", 9356.36, 113.15, 23.06},

            {i18n("Fine-Plugin_Data_Jiang_Su"), DESCRIPTION + "1", SERIES + "B", 15914.62, 118.79, 32.05},
            {i18n("Fine-Plugin_Data_Hu_Nan"), DESCRIPTION + "2", SERIES + "B", 1456.0, 113, 28.2},
            {i18n("Fine-Plugin_Data_Guang_Dong"), DESCRIPTION + "3", SERIES + "B", 3738.07, 113.15, 23.06},

            {i18n("Fine-Plugin_Data_Jiang_Su"), DESCRIPTION + "1", SERIES + "C", 19283.01, 118.79, 32.05},
            {i18n("Fine-Plugin_Data_Hu_Nan"), DESCRIPTION + "2", SERIES + "C", 935.0, 113, 28.2},
            {i18n("Fine-Plugin_Data_Guang_Dong"), DESCRIPTION + "3", SERIES + "C", 1473.1, 113.15, 23.06},
    };

    //轮播迁徙地图
    public static final String[] GROUP_MAP_FIELD_NAME = new String[]{
            "fromArea",
            "toArea",
            "series",
            "value"
    };
    /**
     * Six rows in fromArea, toArea, series, value order: one origin key, three destinations, and
     * series A and B.
     */
    public static final Object[][] GROUP_MAP_FIELD_VALUES = {
            {i18n("Fine-Plugin_Data_Si_Chuan"), i18n("Fine-Plugin_Data_An_Hui"), SERIES + "A", 234},
            {i18n("Fine-Plugin_Data_Si_Chuan"), i18n("Fine-Plugin_Data_Xi_Zang"), SERIES + "A", 485},
            {i18n("Fine-Plugin_Data_Si_Chuan"), i18n("Fine-Plugin_Data_Jiang_Xi"), SERIES + "A", 274},

            {i18n("Fine-Plugin_Data_Si_Chuan"), i18n("Fine-Plugin_Data_An_Hui"), SERIES + "B", 459},
            {i18n("Fine-Plugin_Data_Si_Chuan"), i18n("Fine-Plugin_Data_Xi_Zang"), SERIES + "B", 72},
            {i18n("Fine-Plugin_Data_Si_Chuan"), i18n("Fine-Plugin_Data_Jiang_Xi"), SERIES + "B", 104},

    };

    // 地球飞线特效图
    private static final String AREA_NAME = i18n("Fine-Engine_Chart_Area_Name");

    /**
     * Column order for the globe bar rows: name, then lng and lat, then value.
     */
    public static final String[] BAR_3D_ON_GLOBE_FIELD_NAME = new String[]{
            "name",
            "lng",
            "lat",
            "value",
    };

    /**
     * Area labels 1 to 13 with coordinates and values. Whole-number literals box to Integer and
     * decimals to Double, so numeric columns mix types.
     */
    public static final Object[][] BAR_3D_ON_GLOBE_FIELD_VALUES = {
            {AREA_NAME + "1", 121.29, 31.14, 100},
            {AREA_NAME + "2", 139.44, 35.39, 50},
            {AREA_NAME + "3", 42.51, 2.20, 60.54},
            {AREA_NAME + "4", 51.30, 1, 54},
            {AREA_NAME + "5", 151, -33.51, 47},
            {AREA_NAME + "6", -74, 40.43, 22.45},
            {AREA_NAME + "7", 55.17, 25.15, 50},
            {AREA_NAME + "8", 77.02, 38.54, 25.46},
            {AREA_NAME + "9", 44.25, 33.20, 34.75},
            {AREA_NAME + "10", 103.51, 1.17, 56.32},
            {AREA_NAME + "11", 48.1, 16.05, 63.57},
            {AREA_NAME + "12", 60, 33.29, 15.35},
            {AREA_NAME + "13", 149.08, 35.17, 24.73},
            {"", 0, 0, 14.503499999999999}
    };

    //线
    public static final String[] LINES_3D_ON_GLOBE_FIELD_NAME = new String[]{
            "name",
            "value",
            "fromlng",
            "fromlat",
            "tolng",
            "tolat",
    };
    /**
     * Rows follow LINES_3D_ON_GLOBE_FIELD_NAME: name, value, then the from and to coordinate
     * pairs. The letter comes before LINE_NAME, e.g. "A" + LINE_NAME. Most values are strings, but
     * row C holds the Integer 7.
     */
    public static final Object[][] LINES_3D_ON_GLOBE_FIELD_VALUES = {
            {"A" + LINE_NAME,   "35.0", 121.89, 54.16,  -78.88 , 30.09},
            {"B" + LINE_NAME,   "25.5", 67.98, -24,     100.50 , 67.80},
            {"C" + LINE_NAME,   7, -90, 78.20,       37.08 , -54},
            {"D" + LINE_NAME,   "17.5", -78,-48,     -150 , 78},
            {"E" + LINE_NAME,   "30.86", 44.25, 33.20,  149.08 , 35.17},
            {"F" + LINE_NAME,   "27.73", 139.26,35.42,  60 , 33.29},
    };

    //散点图
    public static final String[] SCATTER_FIELD_NAME = new String[]{
            "series",
            "x",
            "y",
            "value",
    };

    /**
     * Six x/y points per series in series, x, y, value order. Every value is 1.
     */
    public static final Object[][] SCATTER_FIELD_VALUES = {
            {SERIES + "1", 100, 200, 1},
            {SERIES + "1", 200, 600, 1},
            {SERIES + "1", 300, 300, 1},
            {SERIES + "1", 400, 400, 1},
            {SERIES + "1", 600, 400, 1},
            {SERIES + "1", 700, 800, 1},

            {SERIES + "2", 200, 400, 1},
            {SERIES + "2", 310, 290, 1},
            {SERIES + "2", 420, 380, 1},
            {SERIES + "2", 380, 620, 1},
            {SERIES + "2", 620, 450, 1},
            {SERIES + "2", 680, 780, 1},
    };

    // 气泡图
    public static final String[] BUBBLE_FIELD_NAME = SCATTER_FIELD_NAME;

    /**
     * Same four columns as the scatter rows. Values are only 8, 12, 18 or 30. Series 1 has
     * thirteen rows and series 2 has fourteen.
     */
    public static final Object[][] BUBBLE_FIELD_VALUES = {
            {SERIES + "1", 200, 200, 18},
            {SERIES + "1", 260, 330, 18},
            {SERIES + "1", 300, 320, 8},
            {SERIES + "1", 350, 250, 8},
            {SERIES + "1", 350, 620, 12},
            {SERIES + "1", 410, 310, 8},
            {SERIES + "1", 420, 450, 12},
            {SERIES + "1", 410, 560, 12},
            {SERIES + "1", 500, 560, 12},
            {SERIES + "1", 600, 560, 18},
            {SERIES + "1", 550, 700, 8},
            {SERIES + "1", 700, 700, 12},
            {SERIES + "1", 500, 400, 12},

            {SERIES + "2", 100, 20, 8},
            {SERIES + "2", 240, 350, 12},
            {SERIES + "2", 250, 200, 8},
            {SERIES + "2", 300, 350, 30},
            {SERIES + "2", 370, 520, 12},
            {SERIES + "2", 410, 320, 8},
            {SERIES + "2", 480, 350, 18},
            {SERIES + "2", 480, 500, 8},
            {SERIES + "2", 470, 620, 8},
            {SERIES + "2", 620, 620, 12},
            {SERIES + "2", 650, 600, 8},
            {SERIES + "2", 630, 700, 12},
            {SERIES + "2", 710, 710, 12},
            {SERIES + "2", 740, 800, 8},

    };

    //树地图
    public static final String[] TREE_MAP_FIELD_NAME = new String[]{
            "level1",
            "level2",
            "value",
    };

    /**
     * Two-level rows with string values. Group A totals 90 + 30 + 60 = 180, B totals 60 + 80 + 100
     * + 120 = 360, and C totals 30 + 120 + 150 = 300.
     */
    public static final Object[][] TREE_MAP_FIELD_VALUES = {
            {"A", "A1", "90"},
            {"A", "A2", "30"},
            {"A", "A3", "60"},

            {"B", "B1", "60"},
            {"B", "B2", "80"},
            {"B", "B3", "100"},
            {"B", "B4", "120"},

            {"C", "C1", "30"},
            {"C", "C2", "120"},
            {"C", "C3", "150"},
    };


    //词云
    public static final String[] WORD_CLOUD_FIELD_NAME = new String[]{
            "name",
            "value",
    };

    /**
     * Twenty-one fixed English words with counts as strings. Unlike the other tables, none of this
     * text goes through i18n.
     */
    public static final Object[][] WORD_CLOUD_FIELD_VALUES = {
            {"Map", "1000"},
            {"Column", "500"},
            {"Bar", "241"},
            {"Pie", "214"},
            {"WordCloud", "356"},
            {"Area", "240"},
            {"Line", "382"},
            {"KPI", "375"},
            {"WisdomTree", "226"},
            {"GeoLand", "155"},
            {"Custom", "346"},
            {"Time", "340"},
            {"Catalog", "334"},
            {"Globe", "325"},
            {"Gauge", "276"},
            {"Bubble", "239"},
            {"Scatter", "447"},
            {"Funnel", "152"},
            {"Box", "35"},
            {"Gantt", "40"},
            {"TreeMap", "249"},
    };

    //作用力气泡图
    public static final String[] FORCE_BUBBLE_FIELD_NAME = COLUMN_FIELD_NAME;

    /**
     * Five series over labels A to D, twenty rows. Series 1 and 5 carry identical values, as do
     * series 2 and 4.
     */
    public static final Object[][] FORCE_BUBBLE_FIELD_VALUES = {
            {AXIS_LABEL + "A", SERIES + "1", 300},
            {AXIS_LABEL + "B", SERIES + "1", 300},
            {AXIS_LABEL + "C", SERIES + "1", 200},
            {AXIS_LABEL + "D", SERIES + "1", 200},

            {AXIS_LABEL + "A", SERIES + "2", 500},
            {AXIS_LABEL + "B", SERIES + "2", 200},
            {AXIS_LABEL + "C", SERIES + "2", 100},
            {AXIS_LABEL + "D", SERIES + "2", 50},

            {AXIS_LABEL + "A", SERIES + "3", 500},
            {AXIS_LABEL + "B", SERIES + "3", 200},
            {AXIS_LABEL + "C", SERIES + "3", 100},
            {AXIS_LABEL + "D", SERIES + "3", 100},

            {AXIS_LABEL + "A", SERIES + "4", 500},
            {AXIS_LABEL + "B", SERIES + "4", 200},
            {AXIS_LABEL + "C", SERIES + "4", 100},
            {AXIS_LABEL + "D", SERIES + "4", 50},

            {AXIS_LABEL + "A", SERIES + "5", 300},
            {AXIS_LABEL + "B", SERIES + "5", 300},
            {AXIS_LABEL + "C", SERIES + "5", 200},
            {AXIS_LABEL + "D", SERIES + "5", 200},

    };


    //漏斗
    public static final String[] FUNNEL_FIELD_NAME = new String[]{
            "series",
            "value",
    };
    /**
     * Four series rows with string values falling from 600 to 160.
     */
    public static final Object[][] FUNNEL_FIELD_VALUES = {
            {SERIES + "1", "600"},
            {SERIES + "2", "400"},
            {SERIES + "4", "200"},
            {SERIES + "5", "160"},
    };

    //甘特图
    private static final String PROJECT = i18n("Fine-Engine_Chart_Project");
    /**
     * PROJECT and STEP must stay above the Gantt tables for the same forward-reference rule. STEP
     * is both a column name and a row prefix.
     */
    private static final String STEP = i18n("Fine-Engine_Chart_Gantt_Step");

    /**
     * The first two column names are localized text. The first is looked up again with PROJECT's
     * key instead of reusing PROJECT. The remaining names are literal keys.
     */
    public static final String[] GANTT_FIELD_NAME = new String[]{
            i18n("Fine-Engine_Chart_Project"),
            STEP,
            "series",
            "start",
            "end",
            "mark",
            "progress",
            "linkID"
    };

    /**
     * SERIES + 1 concatenates an int, giving the same text as SERIES + "1". Start and end are
     * slash-separated year/month/day strings. In series 2 the second-step row of the first project
     * leaves start and end empty, with progress 0. LinkIDs "1" and "2" are the IDs named by
     * GANTT_LINK_FIELD_VALUES.
     */
    public static final Object[][] GANTT_FIELD_VALUES = {
            //project   step   series   start   end   mark   progress   linkID
            {PROJECT + "A1", STEP + "B1", SERIES + 1, "2017/3/1", "2017/5/1", "", 0.3, ""},
            {PROJECT + "A1", STEP + "B2", SERIES + 1, "2017/1/1", "2017/4/1", "", 0.2, ""},
            {PROJECT + "A1", STEP + "B3", SERIES + 1, "2017/2/1", "2017/4/1","", 0.2, "1"},
            {PROJECT + "A2", STEP + "B1", SERIES + 1, "2017/2/1", "2017/3/1", "", 0.6, ""},
            {PROJECT + "A2", STEP + "B2", SERIES + 1, "2017/3/1", "2017/5/1", "2017/4/1", 0.2, "2"},
            {PROJECT + "A2", STEP + "B3", SERIES + 1, "2017/4/1", "2017/5/1", "", 0.2, "0"},

            {PROJECT + "A1", STEP + "B1", SERIES + 2, "2017/1/10", "2017/2/15", "", 0.3, ""},
            {PROJECT + "A1", STEP + "B2", SERIES + 2, "", "", "", 0, ""},
            {PROJECT + "A1", STEP + "B3", SERIES + 2, "2017/1/1", "2017/1/15", "", 0.7, ""},
            {PROJECT + "A2", STEP + "B1", SERIES + 2, "2017/1/1", "2017/2/1", "", 0.5, ""},
            {PROJECT + "A2", STEP + "B2", SERIES + 2, "2017/2/1", "2017/3/1", "2017/4/1", 0.4, ""},
            {PROJECT + "A2", STEP + "B3", SERIES + 2, "2017/1/15", "2017/3/15", "", 0.75, ""},
    };


    /**
     * Column order for link rows, which refer to Gantt rows by their linkID strings.
     */
    public static final String[] GANTT_LINK_FIELD_NAME = new String[]{
        "startID",
        "endID",
        "linkType"
    };
    /**
     * One link from linkID "1" (series 1, first project, third step) to linkID "2" (series 1,
     * second project, second step).
     */
    public static final Object[][] GANTT_LINK_FIELD_VALUES = new Object[][]{
            {"1", "2", "ff"},
    };

    /**
     * Role labels for the structure-tree rows below. They are public, so code outside this class
     * can use the same text.
     */
    public static final String GENERAL_MANAGER = i18n("Fine-Engine_Chart_General_Manager");
    public static final String MANAGER = i18n("Fine-Engine_Chart_Manager");
    public static final String GROUP_LEADER = i18n("Fine-Engine_Group_Leader");
    public static final String STAFF = i18n("Fine-Engine_Chart_Staff");

    //结构分析树
    public static final String[] STRUCTURE_FIELD_NAME = new String[]{
            "nodeID",
            "parentID",
            "nodeName",
            "nodeValue"
    };

    /**
     * Rows are nodeID, parentID, nodeName, nodeValue. The root's parentID is null. Each child ID
     * is its parent's ID with one digit appended, e.g. 1112 under 111 under 11 under 1. Every
     * parent row comes before its children.
     */
    public static final Object[][] STRUCTURE_1_FIELD_VALUES = {
            {1, null, GENERAL_MANAGER, 100},
            {11, 1, MANAGER + "1", 20},
            {12, 1, MANAGER + "2", 10},
            {111, 11, GROUP_LEADER + "1", 80},
            {112, 11, GROUP_LEADER + "2", 80},
            {113, 11, GROUP_LEADER + "3", 80},
            {121, 12, GROUP_LEADER + "4", 80},
            {122, 12, GROUP_LEADER + "5", 60},
            {123, 12, GROUP_LEADER + "6", 60},
            {124, 12, GROUP_LEADER + "7", 60},

            {1111, 111, STAFF + "1", 30},
            {1112, 111, STAFF + "2", 30},

            {1113, 111, STAFF + "3", 30},

            {1131, 113, STAFF + "4", 30},
            {1132, 113, STAFF + "5", 30},

            {1211, 121, STAFF + "6", 20},
            {1212, 121, STAFF + "7", 20},
            {1213, 121, STAFF + "8", 20},

            {1231, 123, STAFF + "9", 20},

            {1241, 124, STAFF + "10", 20},
            {1242, 124, STAFF + "11", 20}
    };


    /**
     * Three levels only, with four managers and no staff rows. The ID scheme and
     * parent-before-child order match the first tree.
     */
    public static final Object[][] STRUCTURE_2_FIELD_VALUES = {
            {1, null, GENERAL_MANAGER, 100},
            {11, 1, MANAGER + "1", 20},
            {12, 1, MANAGER + "2", 10},
            {13, 1, MANAGER + "3", 10},
            {14, 1, MANAGER + "4", 5},
            {111, 11, GROUP_LEADER + "1", 80},
            {112, 11, GROUP_LEADER + "2", 80},
            {113, 11, GROUP_LEADER + "3", 80},
            {114, 11, GROUP_LEADER + "3", 80},
            {121, 12, GROUP_LEADER + "4", 80},
            {122, 12, GROUP_LEADER + "5", 60},
            {123, 12, GROUP_LEADER + "6", 60},

            {124, 12, GROUP_LEADER + "4", 80},
            {125, 12, GROUP_LEADER + "5", 60},
            {126, 12, GROUP_LEADER + "6", 60},

            {131, 13, GROUP_LEADER + "7", 60},
            {132, 13, GROUP_LEADER + "8", 60},
            {133, 13, GROUP_LEADER + "9", 60},
            {141, 14, GROUP_LEADER + "11", 40},
            {142, 14, GROUP_LEADER + "12", 40},
            {143, 14, GROUP_LEADER + "13", 40},
            {144, 14, GROUP_LEADER + "14", 40},
    };

    /**
     * Four levels. Leaders 131 and 141 have no staff rows, so leaves occur at both the third and
     * fourth levels.
     */
    public static final Object[][] STRUCTURE_3_FIELD_VALUES = {
            {1, null, GENERAL_MANAGER, 100},
            {11, 1, MANAGER + "1", 20},
            {12, 1, MANAGER + "2", 10},
            {13, 1, MANAGER + "3", 10},
            {14, 1, MANAGER + "4", 5},
            {111, 11, GROUP_LEADER + "1", 80},
            {112, 11, GROUP_LEADER + "2", 80},
            {113, 11, GROUP_LEADER + "3", 80},
            {121, 12, GROUP_LEADER + "4", 80},
            {122, 12, GROUP_LEADER + "5", 60},
            {123, 12, GROUP_LEADER + "6", 60},
            {131, 13, GROUP_LEADER + "7", 60},
            {132, 13, GROUP_LEADER + "8", 60},
            {133, 13, GROUP_LEADER + "9", 60},
            {134, 13, GROUP_LEADER + "10", 60},
            {141, 14, GROUP_LEADER + "11", 40},
            {142, 14, GROUP_LEADER + "12", 40},
            {143, 14, GROUP_LEADER + "13", 40},
            {144, 14, GROUP_LEADER + "14", 40},

            {1111, 111, STAFF + "1", 30},
            {1112, 111, STAFF + "2", 30},

            {1121, 112, STAFF + "3", 30},
            {1122, 112, STAFF + "4", 30},
            {1123, 112, STAFF + "5", 30},

            {1131, 113, STAFF + "6", 30},

            {1211, 121, STAFF + "7", 20},

            {1221, 122, STAFF + "8", 20},
            {1222, 122, STAFF + "9", 20},
            {1223, 122, STAFF + "10", 20},
            {1231, 123, STAFF + "11", 20},
            {1232, 123, STAFF + "12", 20},

            {1321, 132, STAFF + "13", 10},
            {1322, 132, STAFF + "14", 10},

            {1331, 133, STAFF + "15", 10},

            {1341, 134, STAFF + "16", 10},
            {1342, 134, STAFF + "17", 10},
            {1343, 134, STAFF + "18", 10},

            {1421, 142, STAFF + "19", 10},
            {1422, 142, STAFF + "20", 10},

            {1431, 143, STAFF + "21", 10},

            {1441, 144, STAFF + "22", 10},
            {1442, 144, STAFF + "23", 10},
            {1443, 144, STAFF + "24", 10}
    };

    /**
     * Raw box-plot values for the first series, one array per category, with lengths 9, 7, 12 and
     * 11. The static block labels this series SERIES + 1 and category_0 to category_3 as CATEGORY
     * + 1 to CATEGORY + 4.
     */
    private static final int[] series_0_category_0 = new int [] {89, 95, 120, 134, 170, 175, 210, 230, 260};
    private static final int[] series_0_category_1 = new int [] {175, 210, 230, 260, 280, 290, 310};
    private static final int[] series_0_category_2 = new int [] {89, 95, 120, 134, 145, 165, 170, 175, 210, 230, 290, 310};
    private static final int[] series_0_category_3 = new int [] {89, 95, 120, 134, 145, 165, 170, 175, 210, 230, 260 };

    /**
     * Second-series arrays of six values each. They are not all sorted; addValues copies them in
     * the order written.
     */
    private static final int[] series_1_category_0 = new int [] {205, 210, 215, 230, 260, 270};
    private static final int[] series_1_category_1 = new int [] {200, 230, 260, 270, 290, 300};
    private static final int[] series_1_category_2 = new int [] {210, 215, 230, 260, 270, 360};
    private static final int[] series_1_category_3 = new int [] {105, 210, 215, 230, 260, 220};


    /**
     * 盒须图专用
     */
    public static final String[] BOX_FIELD_NAME = COLUMN_FIELD_NAME;
    /**
     * Not final, and null until the static block below assigns it. It must be declared before that
     * block runs.
     */
    public static Object[][] BOX_FIELD_VALUES;

    static {
        // 9 + 7 + 12 + 11 + 6 + 6 + 6 + 6 = 63 rows. Any array passed to addValues must be counted
        // here, or a write runs past the end and class initialization fails.
        int len = series_0_category_0.length + series_0_category_1.length + series_0_category_2.length +
                series_0_category_3.length + series_1_category_0.length + series_1_category_1.length +
                series_1_category_2.length + series_1_category_3.length;
        // Each three-element inner row allocated here is replaced by the fresh row addValues
        // stores in its slot.
        BOX_FIELD_VALUES = new Object[len][3];

        // Each call returns the next free slot, which the following call uses as its start: 0 to
        // 9, then 16, 28 and 39 after the four first-series categories.
        int index = addValues(SERIES + 1, CATEGORY + 1, 0, series_0_category_0);
        index = addValues(SERIES + 1, CATEGORY + 2, index, series_0_category_1);
        index = addValues(SERIES + 1, CATEGORY + 3, index, series_0_category_2);
        index = addValues(SERIES + 1, CATEGORY + 4, index, series_0_category_3);

        // The second series starts at slot 39 and advances by six per call: 45, 51, 57.
        index = addValues(SERIES + 2, CATEGORY + 1, index, series_1_category_0);
        index = addValues(SERIES + 2, CATEGORY + 2, index, series_1_category_1);
        index = addValues(SERIES + 2, CATEGORY + 3, index, series_1_category_2);
        // The last return value would be 63, which equals len, so every slot is filled and the
        // result is not needed.
        addValues(SERIES + 2, CATEGORY + 4, index, series_1_category_3);
    }


    // 从 index 起依次写入 (category, series, value) 行，返回下一个空位
    private static int addValues(String series, String category, int index, int[] values) {
        // An empty values array writes nothing, and the method then returns index unchanged.
        int len = values.length;
        for (int i = 0; i < len; i++) {
            // Category is stored first and series second, although the parameters arrive series
            // first, so that rows match BOX_FIELD_NAME's category, series, value order. The int
            // boxes to Integer.
            BOX_FIELD_VALUES[index + i] = new Object[] {
                    category,
                    series,
                    values[i]
            };
        }

        // E.g. index 28 with the eleven-element category_3 array fills slots 28 to 38 and returns
        // 39.
        return index + values.length;
    }


    /**
     * Every i18n call in this class runs during static initialization. The resolved text is fixed
     * by what the provider returns at that moment, and later locale changes leave these constants
     * unchanged.
     */
    private static String i18n(String key) {
        // The provider has to be available before anything first touches this class, because all
        // field initializers depend on this lookup.
        return InterProviderFactory.getProvider().getLocText(key);
    }
}
