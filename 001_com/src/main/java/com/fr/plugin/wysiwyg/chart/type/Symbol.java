/*
 * Maps stored marker-symbol strings to constants through parse and supplies a localized name for
 * each marker through toString.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;

public enum Symbol {
    CIRCLE("circle"),
    RECT("rect"),
    TRIANGLE("triangle"),
    DIAMOND("diamond"),
    PIN("pin"),
    ARROW("arrow");

    private String stringType;

    /**
     * Cache behind getTypes; once set, each later parse call iterates this same array.
     */
    private static Symbol[] symbols;

    public String getStringType() {
        return stringType;
    }

    Symbol(String stringType) {
        this.stringType = stringType;
    }

    public static Symbol[] getTypes() {
        if (symbols == null) {
            symbols = Symbol.values();
        }
        return symbols;
    }

    public static Symbol parse(String temp) {
        for (Symbol symbol : getTypes()) {
            if (ComparatorUtils.equals(symbol.getStringType(), temp)) {
                return symbol;
            }
        }
        // Unmatched strings, such as "star", fall back to CIRCLE, the first declared symbol.
        return CIRCLE;
    }

    /**
     * The keys do not all follow one pattern: CIRCLE and ARROW use keys without the Symbol
     * segment, unlike the other four constants.
     */
    public String toString() {
        switch (this) {
            case CIRCLE:
                return Inter.getLocText("FR-Plugin_Server_Circle");
            case RECT:
                return Inter.getLocText("FR-Plugin_Server_Symbol_Rect");
            case TRIANGLE:
                return Inter.getLocText("FR-Plugin_Server_Symbol_Triangle");
            case DIAMOND:
                return Inter.getLocText("FR-Plugin_Server_Symbol_Diamond");
            case PIN:
                return Inter.getLocText("FR-Plugin_Server_Symbol_Pin");
            case ARROW:
                return Inter.getLocText("FR-Plugin_Server_Arrow");
            default:
                // Same key as the CIRCLE case, so the fallback label matches the parse fallback.
                return Inter.getLocText("FR-Plugin_Server_Circle");
        }
    }
}
