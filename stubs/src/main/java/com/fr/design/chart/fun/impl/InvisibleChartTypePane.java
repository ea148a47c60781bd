/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.fun.impl;

import com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane;

/** A type pane that shows nothing, for chart types whose type cannot be changed. */
public class InvisibleChartTypePane extends AbstractChartTypePane {

    public InvisibleChartTypePane() {
        setVisible(false);
    }
}
