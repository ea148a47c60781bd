/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart;


public abstract class AbstractChartAttrPane extends javax.swing.JPanel {
    protected javax.swing.JPanel createContentPane() {
        return null;
    }

    protected boolean needRelayout() {
        return false;
    }

    public String title4PopupWindow() {
        return null;
    }

    public void populate(com.fr.chart.chartattr.ChartCollection collection) {
    }

    public void update(com.fr.chart.chartattr.ChartCollection collection) {
    }

    public void initAllListeners() {
    }
}
