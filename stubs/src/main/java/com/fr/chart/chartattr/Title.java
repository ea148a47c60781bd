/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.chart.base.TextAttr;
import com.fr.chart.chartglyph.GeneralInfo;

/** The title of a chart: shown or not, its text style, and its background (from GeneralInfo). */
public class Title extends GeneralInfo {

    private boolean titleVisible = true;
    private TextAttr textAttr = new TextAttr();

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }
}
