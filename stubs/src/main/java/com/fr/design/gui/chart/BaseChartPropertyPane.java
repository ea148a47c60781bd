/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.chart;


public class BaseChartPropertyPane extends javax.swing.JPanel {
    public boolean getChartEditPane() {
        return false;
    }

    public void populateChartPropertyPane(com.fr.chart.chartattr.ChartCollection arg0, com.fr.design.mainframe.JTemplate arg1) {
    }
}
