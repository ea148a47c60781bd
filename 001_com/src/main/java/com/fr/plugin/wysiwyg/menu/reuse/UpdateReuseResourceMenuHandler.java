/*
 * Adds the update-reuse-resource action to the server menu, with a separator before it. Each
 * shortcut call returns a new action instance.
 */
package com.fr.plugin.wysiwyg.menu.reuse;

import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.menu.ShortCut;

public class UpdateReuseResourceMenuHandler extends AbstractMenuHandler {

    public UpdateReuseResourceMenuHandler() {
    }

    @Override
    public int insertPosition(int pos) {
        // Gives the same position for any pos.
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
        return new UpdateReuseResourceAction();
    }

}
