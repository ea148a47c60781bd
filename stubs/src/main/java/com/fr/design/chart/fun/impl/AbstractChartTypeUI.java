/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.fun.impl;

import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane;

/**
 * How the designer's chart dialog offers a chart type: its name, icon and demo images, its type
 * pane, its data pane and its attribute panes.
 */
public abstract class AbstractChartTypeUI {

    public abstract String getName();

    public abstract String getIconPath();

    public abstract String[] getDemoImagePath();

    public AbstractChartTypePane getPlotTypePane() {
        return null;
    }

    public AbstractDataPane getChartDataPane(AttributeChangeListener listener) {
        return null;
    }

    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        return new AbstractChartAttrPane[0];
    }

    public int currentAPILevel() {
        return 0;
    }
}
