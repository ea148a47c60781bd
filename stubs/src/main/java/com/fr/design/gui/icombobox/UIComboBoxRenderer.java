/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icombobox;


/** The designer's combo box cell renderer: a plain list cell label. */
public class UIComboBoxRenderer extends javax.swing.DefaultListCellRenderer {
}
