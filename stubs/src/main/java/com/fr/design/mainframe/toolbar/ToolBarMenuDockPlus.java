/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.toolbar;

import com.fr.design.menu.MenuDef;
import com.fr.design.menu.ShortCut;
import com.fr.design.menu.ToolBarDef;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** What an editor adds to the designer frame's menus and tool bars. */
public interface ToolBarMenuDockPlus {

    ToolBarDef[] toolbars4Target();

    MenuDef[] menus4Target();

    ShortCut[] shortcut4FileMenu();

    JPanel[] toolbarPanes4Form();

    JComponent[] toolBarButton4Form();

    JComponent toolBar4Authority();

    int getToolBarHeight();

    boolean hasToolBarPane();

    /** Adjusts the combined tool bar the frame built for the editor (its own entries in place of the frame's). */
    default void insertToCombineUpToolbar(com.fr.design.gui.itoolbar.UIToolbar combineUp) {
    }
}
