/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.data;


/** A gantt chart's data: the task definition and the link definition. */
public class VanGanttDefinition extends com.fr.base.chart.chartdata.TopDefinitionProvider {

    private VanGanttTableDefinition dataDefinition;

    private VanGanttLinkTableDefinition linkDefinition;

    public VanGanttTableDefinition getDataDefinition() {
        return dataDefinition;
    }

    public void setDataDefinition(VanGanttTableDefinition dataDefinition) {
        this.dataDefinition = dataDefinition;
    }

    public VanGanttLinkTableDefinition getLinkDefinition() {
        return linkDefinition;
    }

    public void setLinkDefinition(VanGanttLinkTableDefinition linkDefinition) {
        this.linkDefinition = linkDefinition;
    }
}
