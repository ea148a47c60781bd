/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.attr;


public class GanttProcessAxis {
    public Object getHorizontalHeaderStyle() {
        return null;
    }

    public Object getVerticalHeaderStyle() {
        return null;
    }

    public Object getBodyStyle() {
        return null;
    }
}
