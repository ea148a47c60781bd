/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.imenu;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class UIMenuItem extends JMenuItem {

    public UIMenuItem() {
        super();
    }

    public UIMenuItem(String text) {
        super(text);
    }

    public UIMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    public UIMenuItem(Action action) {
        super(action);
    }
}
