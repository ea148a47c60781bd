/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.parser;

import com.fr.stable.script.Tiny;

/** A reference to cells of a named sheet ("sheet!A1:B2"). */
public class SheetIntervalLiteral implements Tiny {

    private final String sheetName;
    private final String interval;

    public SheetIntervalLiteral(String sheetName, String interval) {
        this.sheetName = sheetName;
        this.interval = interval;
    }

    public String getSheetName() {
        return sheetName;
    }

    public String getInterval() {
        return interval;
    }

    @Override
    public String getStatement() {
        return toString();
    }

    @Override
    public String toString() {
        return sheetName + "!" + interval;
    }
}
