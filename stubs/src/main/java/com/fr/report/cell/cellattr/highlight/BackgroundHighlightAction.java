/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import com.fr.general.Background;

/**
 * Gives the cell (scope 0) or its row or column a background when the condition holds.
 */
public class BackgroundHighlightAction implements HighlightAction {

    private Background background;
    private int scope;

    public BackgroundHighlightAction() {
    }

    public BackgroundHighlightAction(Background background, int scope) {
        this.background = background;
        this.scope = scope;
    }

    public Background getBackground() {
        return background;
    }

    public int getScope() {
        return scope;
    }
}
