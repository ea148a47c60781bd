/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.attr;

import com.fr.chart.base.TextAttr;

/** The look of one part of a gantt axis: its text style. */
public class GanttAxisStyleAttr {

    private TextAttr textAttr = new TextAttr();

    public TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }
}
