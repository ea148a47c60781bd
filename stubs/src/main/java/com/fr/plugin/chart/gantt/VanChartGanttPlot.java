/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt;


public class VanChartGanttPlot extends com.fr.plugin.chart.attr.plot.VanChartPlot {

    private final com.fr.plugin.chart.gantt.attr.GanttProcessAxis processAxis = new com.fr.plugin.chart.gantt.attr.GanttProcessAxis();
    private final com.fr.plugin.chart.gantt.attr.GanttTimeAxis timeAxis = new com.fr.plugin.chart.gantt.attr.GanttTimeAxis();
    private com.fr.plugin.chart.base.AttrLabel conditionLabel = new com.fr.plugin.chart.base.AttrLabel();

    public com.fr.plugin.chart.gantt.attr.GanttProcessAxis getProcessAxis() {
        return processAxis;
    }

    public com.fr.plugin.chart.gantt.attr.GanttTimeAxis getTimeAxis() {
        return timeAxis;
    }

    /** The label of the plot's default condition. */
    public com.fr.plugin.chart.base.AttrLabel getAttrLabelFromConditionCollection() {
        return conditionLabel;
    }

    public void setAttrLabelFromConditionCollection(com.fr.plugin.chart.base.AttrLabel conditionLabel) {
        this.conditionLabel = conditionLabel;
    }
}
