/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;


public class UIToggleButton extends javax.swing.JToggleButton {
    public UIToggleButton() {
    }

    public UIToggleButton(String arg0) {
    }

    public void setEventBannded(boolean arg0) {
    }
}
