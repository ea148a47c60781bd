/*
 * Adds the opening-video action to the designer's "template" menu category, with no separator
 * before or after it.
 */
package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.mainframe.JForm;
import com.fr.design.mainframe.toolbar.ToolBarMenuDockPlus;
import com.fr.design.menu.ShortCut;

public class FormOpenVideoHandler extends AbstractMenuHandler {
    @Override
    public int insertPosition(int total) {
        return -1;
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
        return "template";
    }

    @Override
    public ShortCut shortcut(ToolBarMenuDockPlus plus) {
        // Only form templates get the action; for any other dock this returns null.
        if(plus instanceof JForm) {
            return new FormOpenVideoAttrAction((JForm) plus);
        }
        return null;
    }
}
