/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.impl;


public abstract class AbstractOtherPane<T> extends javax.swing.JPanel {
    protected void populate(T ob) {
    }

    protected void update(T ob) {
    }

    protected javax.swing.JPanel createContentPane() {
        return null;
    }

    protected void tabChanged() {
    }

    public void addAttributeChangeListener(com.fr.design.gui.frpane.AttributeChangeListener listener) {
    }

    public String title4PopupWindow() {
        return null;
    }
}
