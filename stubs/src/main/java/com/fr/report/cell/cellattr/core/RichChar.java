/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.core;

/**
 * A run of text of a rich text cell, plain or a formula.
 */
public class RichChar {

    private String text;
    private boolean formula;

    public RichChar() {
    }

    public RichChar(String text, boolean formula) {
        this.text = text;
        this.formula = formula;
    }

    public String getText() {
        return text;
    }

    public boolean isFormula() {
        return formula;
    }
}
