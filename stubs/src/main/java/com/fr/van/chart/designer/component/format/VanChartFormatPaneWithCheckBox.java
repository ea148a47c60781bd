/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.format;


public class VanChartFormatPaneWithCheckBox extends javax.swing.JPanel {
    public Object populate(Object arg0) {
        return null;
    }

    public Object update(Object arg0) {
        return null;
    }

    public VanChartFormatPaneWithCheckBox() {
    }

    public VanChartFormatPaneWithCheckBox(com.fr.design.gui.frpane.AbstractAttrNoScrollPane arg0, javax.swing.JPanel arg1) {
    }

    protected String getCheckBoxText() {
        return null;
    }
}
