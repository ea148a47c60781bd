/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.imenu;

import javax.swing.JPopupMenu;

public class UIPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;
}
