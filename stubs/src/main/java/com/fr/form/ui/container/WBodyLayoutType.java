/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

/**
 * How the body of a form lays out its widgets: fitted to the page or at absolute places.
 */
public enum WBodyLayoutType {
    FIT(0), ABSOLUTE(1);

    private final int typeValue;

    WBodyLayoutType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public static WBodyLayoutType parse(int typeValue) {
        for (WBodyLayoutType type : values()) {
            if (type.typeValue == typeValue) {
                return type;
            }
        }
        return FIT;
    }
}
