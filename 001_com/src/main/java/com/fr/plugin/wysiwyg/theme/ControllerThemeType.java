/*
 * Maps the controller theme names stored in config text to enum values and back. toString gives
 * the stored text, so parse(x.toString()) returns x.
 */
package com.fr.plugin.wysiwyg.theme;

import com.fr.stable.StringUtils;

/**
 * 控制台模板配置的主题类型
 */
public enum ControllerThemeType {
    DARK_BLUE("dark-blue"),
    DARK_YELLOW("dark-yellow"),
    BLUE("blue");

    private final String controllerThemeType;

    ControllerThemeType(String type) {
        this.controllerThemeType = type;
    }

    @Override
    public String toString() {
        return this.controllerThemeType;
    }

    /**
     * Text that matches no name falls back to DARK_BLUE, so an unknown stored value never fails.
     */
    public static ControllerThemeType parse(String i) {
        for (ControllerThemeType themeType : ControllerThemeType.values()) {
            if (StringUtils.equals(i, themeType.toString())) {
                return themeType;
            }
        }

        return DARK_BLUE;
    }
}
