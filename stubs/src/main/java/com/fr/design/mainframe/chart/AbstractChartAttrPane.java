/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;

/** A pane of the chart attribute dialog: it reads from and writes to the edited chart collection. */
public abstract class AbstractChartAttrPane extends AbstractAttrNoScrollPane {

    public abstract void populate(ChartCollection collection);

    public abstract void update(ChartCollection collection);

    /** Whether the pane is laid out anew each time it is shown. */
    protected boolean needRelayout() {
        return false;
    }

    public String getIconPath() {
        return null;
    }
}
