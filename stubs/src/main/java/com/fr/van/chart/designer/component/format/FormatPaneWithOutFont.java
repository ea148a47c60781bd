/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.format;


/** The format pane without its font row. */
public class FormatPaneWithOutFont extends com.fr.design.gui.style.FormatPane {
    @Override
    protected java.awt.Component[][] getComponent(javax.swing.JPanel fontPane, javax.swing.JPanel centerPane, javax.swing.JPanel typePane) {
        return new java.awt.Component[][]{
                new java.awt.Component[]{new javax.swing.JLabel("Type"), typePane},
                new java.awt.Component[]{null, centerPane}
        };
    }
}
