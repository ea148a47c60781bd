/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.format;


public class FormatPaneWithOutFont {
    public void populateBean(java.text.Format arg0) {
    }

    public java.text.Format update() {
        return null;
    }

    protected java.awt.Component[][] getComponent(javax.swing.JPanel fontPane, javax.swing.JPanel centerPane, javax.swing.JPanel typePane) {
        return null;
    }
}
