/*
 * Converts between stored open-video style strings and enum constants; parse walks the array
 * cached by getTypes and compares each constant's stringType with the input.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;

public enum OpenVideoType {
    STYLE1("style1"),
    STYLE2("style2"),
    STYLE1_32_9("STYLE1_32_9"),
    STYLE2_32_9("STYLE2_32_9"),
    CUSTOM("custom");

    private String stringType;

    private static OpenVideoType[] types;

    public String getStringType() {
        return stringType;
    }

    OpenVideoType(String stringType) {
        this.stringType = stringType;
    }

    public static OpenVideoType[] getTypes() {
        if (types == null) {
            types = OpenVideoType.values();
        }
        return types;
    }

    public static OpenVideoType parse(String temp) {
        for (OpenVideoType type : getTypes()) {
            if (ComparatorUtils.equals(type.getStringType(), temp)) {
                return type;
            }
        }
        // No match, such as parse("style3"), returns element 0, which is STYLE1 in declaration
        // order.
        return getTypes()[0];
    }
}
