/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;


public class UIComboBoxPane<T> extends javax.swing.JPanel {
    protected java.util.List<com.fr.design.beans.FurtherBasicBeanPane> initPaneList() {
        return null;
    }

    public void setSelectedIndex(int arg0) {
    }

    public Object updateBean() {
        return null;
    }
}
