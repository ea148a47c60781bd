/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart.gui.style;


public class ChartTextAttrPane extends javax.swing.JPanel {
    public Object populate(com.fr.general.FRFont arg0) {
        return null;
    }

    public com.fr.general.FRFont updateFRFont() {
        return null;
    }

    protected void initComponents() {
    }

    protected javax.swing.JPanel getContentPane(javax.swing.JPanel buttonPane) {
        return null;
    }

    public Object getFontNameComboBox() {
        return null;
    }

    public Object getRowSize() {
        return null;
    }
}
