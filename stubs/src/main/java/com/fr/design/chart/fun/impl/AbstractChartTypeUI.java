/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.fun.impl;


public abstract class AbstractChartTypeUI {
    public com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane getPlotTypePane() {
        return null;
    }

    public com.fr.design.chartx.impl.AbstractDataPane getChartDataPane(com.fr.design.gui.frpane.AttributeChangeListener listener) {
        return null;
    }

    public com.fr.design.chartx.impl.AbstractOtherPane[] getAttrPaneArray(com.fr.design.gui.frpane.AttributeChangeListener listener) {
        return null;
    }

    public String getIconPath() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String[] getDemoImagePath() {
        return null;
    }

    public int currentAPILevel() {
        return 0;
    }
}
