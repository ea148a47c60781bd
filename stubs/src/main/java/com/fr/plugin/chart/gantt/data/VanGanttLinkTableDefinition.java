/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.data;


public class VanGanttLinkTableDefinition {
    public void setStartTaskID(String arg0) {
    }

    public void setEndTaskID(String arg0) {
    }

    public void setLinkType(String arg0) {
    }
}
