/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rich text: runs of text, some of them formulas.
 */
public class RichText {

    private final List<RichChar> chars = new ArrayList<>();

    public void addRichChar(RichChar richChar) {
        chars.add(richChar);
    }

    public Iterator<RichChar> charIterator() {
        return chars.iterator();
    }

    /**
     * The text of all runs together, or null when there are none.
     */
    public String getContent() {
        if (chars.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (RichChar richChar : chars) {
            sb.append(richChar.getText() == null ? "" : richChar.getText());
        }
        return sb.toString();
    }
}
