/*
 * Registers ThemeManagerAction in the designer's "server" menu category, at insert position -1,
 * with a separator before it and none after it.
 */
package com.fr.plugin.wysiwyg.menu.theme;

import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.menu.ShortCut;

public class ThemeManagerMenuHandler extends AbstractMenuHandler {
    @Override
    public int insertPosition(int total) {
        return -1;
    }

    @Override
    public boolean insertSeparatorBefore() {
        return true;
    }

    @Override
    public boolean insertSeparatorAfter() {
        return false;
    }

    @Override
    public String category() {
        return "server";
    }

    @Override
    public ShortCut shortcut() {
        return new ThemeManagerAction();
    }
}
