/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import com.fr.base.present.Present;

/**
 * Gives the cell a value or a present when the condition holds.
 */
public class PresentHighlightAction implements HighlightAction {

    private Object value;
    private Present present;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Present getPresent() {
        return present;
    }

    public void setPresent(Present present) {
        this.present = present;
    }
}
