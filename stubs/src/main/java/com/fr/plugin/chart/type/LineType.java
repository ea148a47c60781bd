// Stand-in for the absent host: the kinds of line a chart draws (none, solid, dashed).
package com.fr.plugin.chart.type;

/** A line kind and the name the web page knows it by. */
public enum LineType {
    NONE("none"), SOLID("solid"), DASHED("dashed");

    private final String stringType;

    LineType(String stringType) {
        this.stringType = stringType;
    }

    public String getStringType() {
        return stringType;
    }
}
