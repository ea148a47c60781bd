/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.fit;

/**
 * How a report fits the browser: the state on a PC (0 follows the template, 1 fits horizontally,
 * 2 fits both ways, 3 does not fit) and whether fonts scale too.
 */
public class ReportFitAttr implements Cloneable {

    private int fitStateInPC;
    private boolean fitFont;

    public ReportFitAttr() {
    }

    public ReportFitAttr(int fitStateInPC, boolean fitFont) {
        this.fitStateInPC = fitStateInPC;
        this.fitFont = fitFont;
    }

    public int fitStateInPC() {
        return fitStateInPC;
    }

    public void setFitStateInPC(int fitStateInPC) {
        this.fitStateInPC = fitStateInPC;
    }

    public boolean isFitFont() {
        return fitFont;
    }

    public void setFitFont(boolean fitFont) {
        this.fitFont = fitFont;
    }

    /**
     * Whether the report is scaled to the browser at all.
     */
    public boolean fitInBrowser() {
        return fitStateInPC != 3;
    }
}
