/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt;


public class VanChartGanttPlot {
    public com.fr.plugin.chart.gantt.attr.GanttProcessAxis getProcessAxis() {
        return null;
    }

    public com.fr.plugin.chart.gantt.attr.GanttTimeAxis getTimeAxis() {
        return null;
    }

    public com.fr.plugin.chart.base.AttrLabel getAttrLabelFromConditionCollection() {
        return null;
    }
}
