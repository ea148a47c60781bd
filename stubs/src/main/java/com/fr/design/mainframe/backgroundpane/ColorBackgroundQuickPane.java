/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.backgroundpane;


public class ColorBackgroundQuickPane extends javax.swing.JPanel {
    public Object populateColor(java.awt.Color arg0) {
        return null;
    }

    public java.awt.Color updateColor() {
        return null;
    }
}
