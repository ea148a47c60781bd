/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;


public abstract class AbstractAttrNoScrollPane extends javax.swing.JPanel {
    protected javax.swing.JPanel createContentPane() {
        return null;
    }

    protected void tabChanged() {
    }

    public void attributeChanged() {
    }

    public void initListener(Object arg0) {
    }

    public void removeAttributeChangeListener() {
    }

    public void addAttributeChangeListener(com.fr.design.gui.frpane.AttributeChangeListener arg0) {
    }
}
