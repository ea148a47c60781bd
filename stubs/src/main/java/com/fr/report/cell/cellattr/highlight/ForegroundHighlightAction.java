/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import java.awt.Color;

/**
 * Gives the cell (scope 0) or its row or column a text colour when the condition holds.
 */
public class ForegroundHighlightAction implements HighlightAction {

    private Color foregroundColor;
    private int scope;

    public ForegroundHighlightAction() {
    }

    public ForegroundHighlightAction(Color foregroundColor, int scope) {
        this.foregroundColor = foregroundColor;
        this.scope = scope;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public int getScope() {
        return scope;
    }
}
