/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.impl;


public abstract class AbstractDataPane extends javax.swing.JPanel {
    protected com.fr.design.chartx.single.SingleDataPane createSingleDataPane() {
        return null;
    }

    protected javax.swing.JPanel createContentPane() {
        return null;
    }

    public AbstractDataPane() {
    }

    public AbstractDataPane(com.fr.design.gui.frpane.AttributeChangeListener arg0) {
    }

    protected void populate(com.fr.chartx.data.ChartDataDefinitionProvider chartCollection) {
    }

    protected com.fr.chartx.data.ChartDataDefinitionProvider update() {
        return null;
    }

    protected void repeatLayout(com.fr.chart.chartattr.ChartCollection chartCollection) {
    }

    public void initAllListeners() {
    }
}
