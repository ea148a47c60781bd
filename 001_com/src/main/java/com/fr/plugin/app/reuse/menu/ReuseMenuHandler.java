/*
 * Adds the app export action to the file menu at position total minus four, with no separator on
 * either side.
 */
package com.fr.plugin.app.reuse.menu;

import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.menu.ShortCut;
import com.fr.plugin.app.reuse.export.api.AppExportAction;

public class ReuseMenuHandler extends AbstractMenuHandler {
    public ReuseMenuHandler() {
    }

    public int insertPosition(int total) {
        // With ten existing entries, the action goes to position 6.
        return total - 4;
    }

    @Override
    public boolean insertSeparatorBefore() {
        return false;
    }

    @Override
    public boolean insertSeparatorAfter() {
        return false;
    }

    public String category() {
        return "file";
    }

    @Override
    public ShortCut shortcut() {
        return new AppExportAction();
    }
}
