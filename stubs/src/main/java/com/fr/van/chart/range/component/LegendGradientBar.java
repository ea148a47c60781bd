/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


public class LegendGradientBar extends javax.swing.JPanel {
    public void populate(com.fr.plugin.chart.range.GradualIntervalConfig arg0) {
    }

    public void update(com.fr.plugin.chart.range.GradualIntervalConfig arg0) {
    }

    protected boolean supportDrag() {
        return false;
    }
}
