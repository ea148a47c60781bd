/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chart.fun.impl;


/**
 * The chart type tab: the rows getPaneComponents gives (built once, on construction), top down.
 */
public class DefaultChartTypePane<T> extends com.fr.design.mainframe.chart.gui.type.AbstractChartTypePane {

    public DefaultChartTypePane() {
        setLayout(new java.awt.BorderLayout());
        javax.swing.JPanel typePane = new javax.swing.JPanel();
        java.awt.Component[][] rows = getPaneComponents(typePane);
        javax.swing.JPanel content = new javax.swing.JPanel();
        content.setLayout(new javax.swing.BoxLayout(content, javax.swing.BoxLayout.Y_AXIS));
        if (rows != null) {
            for (java.awt.Component[] row : rows) {
                javax.swing.JPanel rowPane = new javax.swing.JPanel(new java.awt.GridLayout(1, 0));
                if (row != null) {
                    for (java.awt.Component component : row) {
                        rowPane.add(component == null ? new javax.swing.JPanel() : component);
                    }
                }
                content.add(rowPane);
            }
        }
        add(content, java.awt.BorderLayout.NORTH);
    }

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
