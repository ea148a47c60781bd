/*
 * Lists the theme colors, each carrying a lowercase key ("blue" or "cyan") returned by
 * getStringType. parse rebuilds a constant from its ordinal with BLUE as fallback, and toString
 * gives the localized label.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.locale.InterProviderFactory;

/**
 * 主题色类型
 */
public enum  ThemeType {
    BLUE("blue"),
    CYAN("cyan");

    private String stringType;

    public String getStringType() {
        return stringType;
    }

    ThemeType(String stringType) {
       this.stringType = stringType;
    }

    /**
     * Cached on the first parse call.
     */
    private static ThemeType[] values;

    /**
     * 0 gives BLUE and 1 gives CYAN. Any other number, e.g. 7, also falls back to BLUE.
     */
    public static ThemeType parse(int ordinary) {
        if (values == null) {
            values = values();
        }
        for (ThemeType skyBoxType : values) {
            if (skyBoxType.ordinal() ==ordinary) {
                return skyBoxType;
            }
        }
        return BLUE;
    }


    @Override
    public String toString() {
        switch (this) {
            case BLUE:
                return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Layer_Blue");
            case CYAN:
                return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Layer_Cyan");
        }
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Layer_Blue");
    }
}
