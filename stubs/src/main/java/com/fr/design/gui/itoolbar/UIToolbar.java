/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.itoolbar;

import javax.swing.JToolBar;

public class UIToolbar extends JToolBar {

    public UIToolbar() {
        super();
    }

    public UIToolbar(int orientation) {
        super(orientation);
    }
}
