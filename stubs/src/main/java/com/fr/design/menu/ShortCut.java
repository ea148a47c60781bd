/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.menu;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/** One entry that can be put on a menu or tool bar: an action, a separator or a sub menu. */
public interface ShortCut {

    /** Adds this entry at the end of the menu. */
    void intoJPopupMenu(JPopupMenu menu);

    /** Adds this entry at the end of the menu. */
    void intoJMenu(JMenu menu);

    /** Adds this entry to a tool bar or panel. */
    void intoJToolBar(JComponent toolBar);
}
