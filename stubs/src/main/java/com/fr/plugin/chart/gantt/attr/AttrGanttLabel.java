/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.attr;


public class AttrGanttLabel extends com.fr.plugin.chart.base.AttrLabel {
}
