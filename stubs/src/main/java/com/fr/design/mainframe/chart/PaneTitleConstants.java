/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart;


public class PaneTitleConstants {
    public static final String CHART_STYLE_TITLE = "chart_style_title";

    public static final String CHART_STYLE_LEGNED_TITLE = "chart_style_legned_title";

    public static final String CHART_STYLE_TITLE_TITLE = "chart_style_title_title";

    public static final String CHART_STYLE_LABEL_TITLE = "chart_style_label_title";

    public static final String CHART_OTHER_TITLE = "chart_other_title";

    public static final String CHART_STYLE_AXIS_TITLE = "chart_style_axis_title";

    public static final String CHART_STYLE_AREA_TITLE = "chart_style_area_title";
}
