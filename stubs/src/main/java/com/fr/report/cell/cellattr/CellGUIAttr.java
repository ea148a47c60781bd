/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr;

/**
 * How a cell shows: its tool tip among others.
 */
public class CellGUIAttr {

    private String tooltipText;

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }
}
