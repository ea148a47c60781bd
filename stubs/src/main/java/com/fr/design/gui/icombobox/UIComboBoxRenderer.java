/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;


public class UIComboBoxRenderer {
    public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        return null;
    }

    public void paint(java.awt.Graphics g) {
    }

    public java.awt.Dimension getPreferredSize() {
        return null;
    }
}
