/*
 * Line styles with their string forms. parse reads a style from its string, and convertLineType
 * reads one from an int code.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.stable.AssistUtils;

public enum CompatibleLineType {
    NONE("NONE"), SOLID("solid"), DASHED("dashed");

    String stringType;

    CompatibleLineType(String stringType) {
        this.stringType = stringType;
    }

    public String getStringType() {
        return stringType;
    }

    private static CompatibleLineType[] values;

    /**
     * Text that matches no constant falls back to SOLID, not NONE.
     */
    public static CompatibleLineType parse(String temp) {
        if (values == null) {
            values = CompatibleLineType.values();
        }
        for (CompatibleLineType type : values) {
            if (AssistUtils.equals(type.stringType, temp)) {
                return type;
            }
        }
        return SOLID;
    }

    /**
     * Code 0 gives NONE, and 3, 7 and 8 give DASHED; every other code, listed or not, gives SOLID.
     * The codes 1, 2, 5, 21, 22 and 23 are the ones LineWidthType.getGulyType returns, so they
     * read back as SOLID.
     */
    public static CompatibleLineType convertLineType(int type) {
        switch (type) {
            case 0:
                return NONE;
            case 1:
            case 2:
            case 4:
            case 5:
            case 21:
            case 22:
            case 23:
                return SOLID;
            case 3:
            case 7:
            case 8:
                return DASHED;
            default:
                return SOLID;

        }
    }
}
