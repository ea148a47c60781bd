/*
 * Fixed set of allowed per-line counts, each holding its int. parse maps a stored int back to a
 * constant, and toString prints the int as plain text.
 */
package com.fr.plugin.wysiwyg.chart.pixelgrid;

public enum PerLineNumber {

    NUMBER1(1), NUMBER2(2), NUMBER4(4), NUMBER5(5), NUMBER10(10), NUMBER20(20), NUMBER25(25), NUMBER(50), NUMBER100(100);

    private int number;

    public int getNumber() {
        return number;
    }

    PerLineNumber(int number) {
        this.number = number;
    }

    private static PerLineNumber[] types;

    /**
     * Scans the cached values() array for an exact match. Any int without one, e.g. 3, falls back
     * to NUMBER10, while 50 gives the constant NUMBER.
     */
    public  static PerLineNumber parse(int temp) {
        if (types == null) {
            types = PerLineNumber.values();
        }
        for (PerLineNumber type : types) {
            if (type.number == temp) {
                return type;
            }
        }
        return NUMBER10;
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}
