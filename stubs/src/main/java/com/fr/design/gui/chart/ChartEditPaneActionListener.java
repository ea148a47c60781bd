/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.chart;

import com.fr.chart.chartattr.ChartCollection;

/** Told when the chart edit pane changed the chart. */
public interface ChartEditPaneActionListener {

    void attributeChange(ChartCollection chartCollection);
}
