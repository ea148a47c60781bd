/*
 * Turns a color-mode name into a constant through fromName, returning UNKNOWN when no name
 * matches, while toString gives back the same name string.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.stable.StringUtils;

public enum ServerColorType {
    GRADIENT("gradient"),
    GROUP("group"),
    UNKNOWN("unknown");
    private final String name;

    ServerColorType(String name) {
        this.name = name;
    }

    public static ServerColorType fromName(String name) {
        for (ServerColorType type : values()) {
            if (StringUtils.equalsIgnoreCase(type.name, name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return name;
    }
}
