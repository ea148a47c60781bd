/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;


public class FRTreeComboBox extends javax.swing.JPanel {
    public void setEditable(boolean arg0) {
    }

    public void setOnlyLeafSelectable(boolean arg0) {
    }

    public void addPopupMenuListener(javax.swing.event.PopupMenuListener arg0) {
    }

    public void setPopSize(int arg0, int arg1) {
    }

    public void setSelectedItem(String arg0) {
    }

    public void setSelectedItem(javax.swing.tree.TreePath arg0) {
    }

    public FRTreeComboBox() {
    }

    public FRTreeComboBox(com.fr.van.chart.drillmap.designer.data.comp.MapDataTree arg0, Object arg1) {
    }
}
