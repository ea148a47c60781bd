/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.map.designer;


public class VanChartGroupPane {
    public VanChartGroupPane() {
    }

    public VanChartGroupPane(String[] arg0, javax.swing.JPanel[] arg1) {
    }

    public VanChartGroupPane(String[] arg0, com.fr.design.chartx.single.DataSetPane[] arg1) {
    }

    protected javax.swing.border.Border getButtonGroupBorder() {
        return null;
    }
}
