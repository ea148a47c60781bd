/*
 * Adds the load-event script entry to the template menu, with a separator before it. It does so
 * only for menu docks that are JDuchamp instances; other docks get null and therefore no entry.
 */
package com.fr.plugin.wysiwyg.menu;

import com.fr.base.svg.IconUtils;
import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;
import com.fr.design.menu.ShortCut;
import com.fr.plugin.wysiwyg.report.JDuchamp;

import javax.swing.Icon;

public class DuchampLoadEventMenuHandler extends AbstractMenuHandler {
    public DuchampLoadEventMenuHandler() {
    }

    @Override
    public int insertPosition(int pos) {
        // Gives the same position for every pos; how -1 is placed is up to the menu framework.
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
        return "template";
    }

    @Override
    public ShortCut shortcut(ToolBarMenuDockPlus menuDock) {
        if (menuDock instanceof JDuchamp) {
            Icon icon = IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/duchamploaded.png");
            return new DuchampLoadEventAction((JDuchamp) menuDock, Toolkit.i18nText("FR-Plugin_Chart_Duchamp_Loaded"), icon);
        }
        return null;
    }
}
