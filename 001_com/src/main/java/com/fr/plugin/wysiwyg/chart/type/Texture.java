/*
 * Maps stored texture strings to constants via parse and provides localized names via toString;
 * getTextures lazily caches values() for parse to scan.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;

public enum Texture {
    LIGHT("light"),
    BLUE("blue"),
    BLACK("black"),
    RED("red");

    private String stringType;

    private static Texture[] textures;

    public String getStringType() {
        return stringType;
    }

    Texture(String stringType) {
        this.stringType = stringType;
    }

    public static Texture[] getTextures() {
        if (textures == null) {
            textures = Texture.values();
        }
        return textures;
    }

    public static Texture parse(String temp) {
        for (Texture texture : getTextures()) {
            if (ComparatorUtils.equals(texture.getStringType(), temp)) {
                return texture;
            }
        }
        // No match, e.g. parse("green"), returns LIGHT.
        return LIGHT;
    }

    /**
     * Label keys mix prefixes: BLUE uses a Layer key and BLACK a key under the Fine-Engine_Chart
     * prefix, while LIGHT and RED use Texture keys.
     */
    public String toString() {

        switch (this) {
            case LIGHT:
                return Inter.getLocText("FR-Plugin_Server_Texture_Light");
            case BLUE:
                return Inter.getLocText("FR-Plugin_Server_Layer_Blue");
            case BLACK:
                return Inter.getLocText("Fine-Engine_Chart_Layer_Black");
            case RED:
                return Inter.getLocText("FR-Plugin_Server_Texture_Red");
            default:
                // Repeats the LIGHT key so the fallback label agrees with the parse fallback.
                return Inter.getLocText("FR-Plugin_Server_Texture_Light");
        }
    }
}
