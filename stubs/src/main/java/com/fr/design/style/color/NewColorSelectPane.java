/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.color;


public class NewColorSelectPane extends javax.swing.JPanel {
    public NewColorSelectPane() {
    }

    public NewColorSelectPane(boolean arg0) {
    }
}
