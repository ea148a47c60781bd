/*
 * Keeps all parent UI defaults but darkens the base panel background.
 */
package com.fr.plugin.wysiwyg.theme;

import com.fr.design.gui.UIDefaultTheme;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

/**
 * 进入夜间模式后对部分应用进行着色处理
 */
public class UIDarkTheme extends UIDefaultTheme {


    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        super.addCustomEntriesToTable(table);
        // Set after the super call so it overrides the parent value. Equal red, green and blue
        // values of 43 give a dark gray.
        int blackBgColor = 43;
        // 最基础面板着色
        table.put("Panel.background", new ColorUIResource(blackBgColor, blackBgColor, blackBgColor));
    }
}
