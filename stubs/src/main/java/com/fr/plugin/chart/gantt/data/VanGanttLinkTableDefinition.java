/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.data;


/** The data-set definition of a gantt chart's task links: start task, end task and link type columns. */
public class VanGanttLinkTableDefinition extends com.fr.chart.chartdata.TableDataDefinition {

    private String startTaskID;

    private String endTaskID;

    private String linkType;

    public String getStartTaskID() {
        return startTaskID;
    }

    public void setStartTaskID(String startTaskID) {
        this.startTaskID = startTaskID;
    }

    public String getEndTaskID() {
        return endTaskID;
    }

    public void setEndTaskID(String endTaskID) {
        this.endTaskID = endTaskID;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
