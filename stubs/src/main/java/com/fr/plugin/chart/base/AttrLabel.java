/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class AttrLabel extends com.fr.chart.base.DataSeriesCondition {
    private AttrLabelDetail attrLabelDetail = new AttrLabelDetail();
    private AttrLabelDetail secondLabelDetail;
    private AttrLabelDetail gaugeValueLabelDetail;

    public com.fr.plugin.chart.base.AttrLabelDetail getAttrLabelDetail() {
        return attrLabelDetail;
    }

    public void setAttrLabelDetail(AttrLabelDetail attrLabelDetail) {
        this.attrLabelDetail = attrLabelDetail;
    }

    /** The second label of a pie, or null when there is none. */
    public AttrLabelDetail getSecondLabelDetail() {
        return secondLabelDetail;
    }

    public void setSecondLabelDetail(AttrLabelDetail secondLabelDetail) {
        this.secondLabelDetail = secondLabelDetail;
    }

    /** The value label of a gauge, or null when there is none. */
    public com.fr.plugin.chart.base.AttrLabelDetail getGaugeValueLabelDetail() {
        return gaugeValueLabelDetail;
    }

    public void setGaugeValueLabelDetail(AttrLabelDetail gaugeValueLabelDetail) {
        this.gaugeValueLabelDetail = gaugeValueLabelDetail;
    }

    /** The text style of the main label. */
    public com.fr.chart.base.TextAttr getTextAttr() {
        return attrLabelDetail == null ? null : attrLabelDetail.getTextAttr();
    }
}
