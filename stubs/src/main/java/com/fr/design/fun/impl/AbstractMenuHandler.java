/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun.impl;

import com.fr.design.fun.MenuHandler;
import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;
import com.fr.design.menu.ShortCut;

public abstract class AbstractMenuHandler implements MenuHandler {

    public int currentAPILevel() {
        return 1;
    }

    @Override
    public int insertPosition(int total) {
        return LAST;
    }

    @Override
    public boolean insertSeparatorBefore() {
        return false;
    }

    @Override
    public boolean insertSeparatorAfter() {
        return false;
    }

    @Override
    public String category() {
        return FILE;
    }

    @Override
    public ShortCut shortcut() {
        return null;
    }

    /** By default the same entry as {@link #shortcut()}. */
    @Override
    public ShortCut shortcut(ToolBarMenuDockPlus plus) {
        return shortcut();
    }
}
