/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.parser;

import com.fr.stable.script.Tiny;

/** A reference to cells of a named report block ("block~A1:B2"). */
public class BlockIntervalLiteral implements Tiny {

    private final String blockName;
    private final String interval;

    public BlockIntervalLiteral(String blockName, String interval) {
        this.blockName = blockName;
        this.interval = interval;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getInterval() {
        return interval;
    }

    public String getStatement() {
        return toString();
    }

    @Override
    public String toString() {
        return blockName + "~" + interval;
    }
}
