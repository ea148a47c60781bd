/*
 * Puts the resource-center action into the server menu at insert position -1, preceded by a
 * separator.
 */
package com.fr.plugin.app.reuse.menu.resource;

import com.fr.design.fun.impl.AbstractMenuHandler;
import com.fr.design.menu.ShortCut;

public class ReuseResourceManagerMenuHandler extends AbstractMenuHandler {
    public ReuseResourceManagerMenuHandler() {
    }

    public int insertPosition(int total) {
        return -1;
    }

    public boolean insertSeparatorBefore() {
        return true;
    }

    public boolean insertSeparatorAfter() {
        return false;
    }

    public String category() {
        return "server";
    }

    public ShortCut shortcut() {
        // Each call creates a new action, but the dialog it opens is shared statically.
        return new ReuseResourceManagerAction();
    }
}
