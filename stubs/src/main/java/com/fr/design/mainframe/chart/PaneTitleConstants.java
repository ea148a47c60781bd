/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart;


/** The titles the chart attribute panes show on their tabs and expandable parts. */
public class PaneTitleConstants {
    public static final String CHART_STYLE_TITLE = "Style";

    public static final String CHART_STYLE_LEGNED_TITLE = "Legend";

    public static final String CHART_STYLE_TITLE_TITLE = "Title";

    public static final String CHART_STYLE_LABEL_TITLE = "Label";

    public static final String CHART_OTHER_TITLE = "Other";

    public static final String CHART_STYLE_AXIS_TITLE = "Axis";

    public static final String CHART_STYLE_AREA_TITLE = "Area";
}
