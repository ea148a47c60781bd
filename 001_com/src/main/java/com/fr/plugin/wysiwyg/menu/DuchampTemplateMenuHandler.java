/*
 * Puts the new-template action in the file menu at position 1, without separators. Each call to
 * shortcut builds a fresh NewDuchampTemplateAction.
 */
package com.fr.plugin.wysiwyg.menu;

import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.menu.ShortCut;

public class DuchampTemplateMenuHandler extends AbstractMenuHandler {
    public DuchampTemplateMenuHandler() {
    }

    @Override
    public int insertPosition(int pos) {
        // The requested pos is ignored.
        return 1;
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
        return "file";
    }

    @Override
    public ShortCut shortcut() {
        return new NewDuchampTemplateAction();
    }
}
