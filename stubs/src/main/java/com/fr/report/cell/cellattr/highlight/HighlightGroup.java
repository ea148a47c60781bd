/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional formats of a cell, in order.
 */
public class HighlightGroup {

    private final List<Highlight> highlights = new ArrayList<>();

    public int size() {
        return highlights.size();
    }

    public Highlight getHighlight(int index) {
        return highlights.get(index);
    }

    public void addHighlight(Highlight highlight) {
        highlights.add(highlight);
    }
}
