/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class AttrLabelDetail {
    private com.fr.chart.base.TextAttr textAttr = new com.fr.chart.base.TextAttr();
    private Object content;
    private boolean custom;

    /** Whether the label uses its own text style rather than the automatic one. */
    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /** What the label shows (a content kind of the chart type), or null for the default. */
    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public com.fr.chart.base.TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(com.fr.chart.base.TextAttr textAttr) {
        this.textAttr = textAttr;
    }
}
