/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun;

import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;
import com.fr.design.menu.ShortCut;

/** Puts one entry on a designer menu: which menu ({@link #category()}), where, and what. */
public interface MenuHandler {

    String MARK_STRING = "MenuHandler";
    String FILE = "file";
    String TEMPLATE = "template";
    String INSERT = "insert";
    String CELL = "cell";
    String SERVER = "server";
    String HELP = "help";
    String BBS = "community";
    String HELP_ABOUT = "help_about";

    int LAST = -1;

    /** The slot in the menu of {@code total} entries; {@link #LAST} for the end. */
    int insertPosition(int total);

    boolean insertSeparatorBefore();

    boolean insertSeparatorAfter();

    String category();

    ShortCut shortcut();

    ShortCut shortcut(ToolBarMenuDockPlus plus);
}
