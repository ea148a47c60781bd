/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class AttrLabel {
    public com.fr.plugin.chart.base.AttrLabelDetail getAttrLabelDetail() {
        return null;
    }

    public boolean getSecondLabelDetail() {
        return false;
    }

    public com.fr.plugin.chart.base.AttrLabelDetail getGaugeValueLabelDetail() {
        return null;
    }
}
