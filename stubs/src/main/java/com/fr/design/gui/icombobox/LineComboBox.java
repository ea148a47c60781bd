/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;


public class LineComboBox extends javax.swing.JPanel {
    public Object setSelectedItem(int arg0) {
        return null;
    }

    public int getSelectedLineStyle() {
        return 0;
    }

    public void setSelectedLineStyle(int arg0) {
    }

    public LineComboBox() {
    }

    public LineComboBox(Object arg0) {
    }
}
