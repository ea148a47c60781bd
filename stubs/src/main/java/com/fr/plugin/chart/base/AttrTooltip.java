/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class AttrTooltip {
    private com.fr.chart.base.TextAttr textAttr = new com.fr.chart.base.TextAttr();

    public com.fr.chart.base.TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(com.fr.chart.base.TextAttr textAttr) {
        this.textAttr = textAttr;
    }
}
