/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import com.fr.general.FRFont;

/**
 * Gives the cell (scope 0) or its row or column a font when the condition holds.
 */
public class FRFontHighlightAction implements HighlightAction {

    private FRFont frFont;
    private int scope;

    public FRFontHighlightAction() {
    }

    public FRFontHighlightAction(FRFont frFont, int scope) {
        this.frFont = frFont;
        this.scope = scope;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    public int getScope() {
        return scope;
    }
}
