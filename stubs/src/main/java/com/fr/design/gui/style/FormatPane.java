/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.style;


public class FormatPane extends javax.swing.JPanel {
    protected java.awt.Component[][] getComponent(javax.swing.JPanel fontPane, javax.swing.JPanel centerPane, javax.swing.JPanel typePane) {
        return null;
    }

    public void populateBean(java.text.Format arg0) {
    }
}
