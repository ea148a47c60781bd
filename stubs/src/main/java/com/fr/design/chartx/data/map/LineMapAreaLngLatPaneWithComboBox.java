/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.data.map;


public class LineMapAreaLngLatPaneWithComboBox extends javax.swing.JPanel {
    public LineMapAreaLngLatPaneWithComboBox() {
    }

    public LineMapAreaLngLatPaneWithComboBox(Object arg0) {
    }

    public com.fr.design.gui.icombobox.UIComboBox[] allFieldComboBox() {
        return null;
    }

    public void populate(Object arg0) {
    }
}
