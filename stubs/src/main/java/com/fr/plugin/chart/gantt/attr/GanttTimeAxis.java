/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.attr;


public class GanttTimeAxis {
    private final GanttAxisStyleAttr downHeaderStyle = new GanttAxisStyleAttr();
    private final GanttAxisStyleAttr upHeaderStyle = new GanttAxisStyleAttr();

    public GanttAxisStyleAttr getDownHeaderStyle() {
        return downHeaderStyle;
    }

    public GanttAxisStyleAttr getUpHeaderStyle() {
        return upHeaderStyle;
    }
}
