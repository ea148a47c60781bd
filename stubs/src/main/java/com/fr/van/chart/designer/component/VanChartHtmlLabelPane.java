/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component;


public class VanChartHtmlLabelPane extends javax.swing.JPanel {
    protected void fireJSChange() {
    }

    public void populate(com.fr.plugin.chart.base.VanChartHtmlLabel arg0) {
    }

    public void update(com.fr.plugin.chart.base.VanChartHtmlLabel arg0) {
    }
}
