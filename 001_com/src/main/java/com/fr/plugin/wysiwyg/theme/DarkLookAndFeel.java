/*
 * A look and feel whose default theme is UIDarkTheme instead of the inherited one.
 */
package com.fr.plugin.wysiwyg.theme;

import com.fr.design.gui.UILookAndFeel;

/**
 * 夜间模式的主题类
 */
public class DarkLookAndFeel extends UILookAndFeel {

    @Override
    protected void createDefaultTheme() {
        setCurrentTheme(new UIDarkTheme());
    }
}
