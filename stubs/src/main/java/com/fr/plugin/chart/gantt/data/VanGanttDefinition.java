/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.data;


public class VanGanttDefinition {
    public Object getDataDefinition() {
        return null;
    }

    public void setDataDefinition(com.fr.plugin.chart.gantt.data.VanGanttTableDefinition arg0) {
    }

    public void setLinkDefinition(com.fr.plugin.chart.gantt.data.VanGanttLinkTableDefinition arg0) {
    }
}
