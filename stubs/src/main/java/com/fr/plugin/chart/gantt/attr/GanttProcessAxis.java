/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.attr;


public class GanttProcessAxis {
    private final GanttAxisStyleAttr horizontalHeaderStyle = new GanttAxisStyleAttr();
    private final GanttAxisStyleAttr verticalHeaderStyle = new GanttAxisStyleAttr();
    private final GanttAxisStyleAttr bodyStyle = new GanttAxisStyleAttr();

    public GanttAxisStyleAttr getHorizontalHeaderStyle() {
        return horizontalHeaderStyle;
    }

    public GanttAxisStyleAttr getVerticalHeaderStyle() {
        return verticalHeaderStyle;
    }

    public GanttAxisStyleAttr getBodyStyle() {
        return bodyStyle;
    }
}
