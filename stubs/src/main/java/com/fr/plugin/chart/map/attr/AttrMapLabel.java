/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.attr;

import com.fr.plugin.chart.base.AttrLabel;

/** The labels of a map: one for its areas and one for its points. */
public class AttrMapLabel extends com.fr.chart.base.DataSeriesCondition {

    private AttrLabel areaLabel = new AttrLabel();
    private AttrLabel pointLabel = new AttrLabel();

    public AttrLabel getAreaLabel() {
        return areaLabel;
    }

    public void setAreaLabel(AttrLabel areaLabel) {
        this.areaLabel = areaLabel;
    }

    public AttrLabel getPointLabel() {
        return pointLabel;
    }

    public void setPointLabel(AttrLabel pointLabel) {
        this.pointLabel = pointLabel;
    }
}
