/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.attr;


public class GanttTimeAxis {
    public Object getDownHeaderStyle() {
        return null;
    }

    public Object getUpHeaderStyle() {
        return null;
    }
}
