/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;


public class ColorSelectPane extends javax.swing.JPanel {
    public ColorSelectPane() {
    }

    public ColorSelectPane(boolean arg0) {
    }

    public java.awt.Color getColor() {
        return null;
    }

    public void addChangeListener(javax.swing.event.ChangeListener arg0) {
    }
}
