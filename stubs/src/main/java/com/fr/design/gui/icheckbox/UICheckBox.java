/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.icheckbox;


public class UICheckBox extends javax.swing.JCheckBox {
    public UICheckBox() {
    }

    public UICheckBox(String arg0) {
    }
}
