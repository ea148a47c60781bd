/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.fun.impl;


public class DefaultChartTypePane<T> extends javax.swing.JPanel {
    protected java.awt.Component[][] getPaneComponents(javax.swing.JPanel typePane) {
        return null;
    }

    public void populateBean(T ob) {
    }

    public void updateBean(T ob) {
    }

    protected String[] getTypeIconPath() {
        return null;
    }
}
