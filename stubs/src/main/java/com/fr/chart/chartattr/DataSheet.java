/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.chart.base.TextAttr;

/** The data table shown under a plot: whether it shows and its text style. */
public class DataSheet {

    private boolean visible;
    private TextAttr textAttr = new TextAttr();

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }
}
