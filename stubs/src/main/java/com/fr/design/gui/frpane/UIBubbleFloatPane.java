/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;


public class UIBubbleFloatPane<T> extends javax.swing.JPanel {
    public void updateContentPane() {
    }

    public UIBubbleFloatPane() {
    }

    public UIBubbleFloatPane(int arg0, java.awt.Point arg1, com.fr.design.beans.BasicBeanPane arg2, int arg3, int arg4) {
    }
}
