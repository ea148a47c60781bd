/*
 * Process-wide switchable table parser. Setting null is allowed, because get then falls back to a
 * fresh default parser.
 */
package com.lorbenex.app.reuse.fr.parser;

public class ReuseTableParserHolder {

    private static ReuseTableParser reuseTableParser = ReuseTableParser.getDefault();

    public static ReuseTableParser get() {
        return reuseTableParser == null ? ReuseTableParser.getDefault() : reuseTableParser;
    }

    public static void set(ReuseTableParser reuseTableParser) {
        ReuseTableParserHolder.reuseTableParser = reuseTableParser;
    }
}
