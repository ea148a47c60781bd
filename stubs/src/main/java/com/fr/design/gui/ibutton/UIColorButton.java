/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;


public class UIColorButton extends javax.swing.JButton {
    public void setColor(java.awt.Color arg0) {
    }

    public java.awt.Color getColor() {
        return null;
    }
}
