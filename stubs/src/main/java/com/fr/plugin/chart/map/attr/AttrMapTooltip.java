/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.attr;

import com.fr.plugin.chart.base.AttrTooltip;

/** The tooltips of a map: one each for its areas, points and lines. */
public class AttrMapTooltip extends com.fr.chart.base.DataSeriesCondition {

    private AttrTooltip areaTooltip = new AttrTooltip();
    private AttrTooltip pointTooltip = new AttrTooltip();
    private AttrTooltip lineTooltip = new AttrTooltip();

    public AttrTooltip getAreaTooltip() {
        return areaTooltip;
    }

    public void setAreaTooltip(AttrTooltip areaTooltip) {
        this.areaTooltip = areaTooltip;
    }

    public AttrTooltip getPointTooltip() {
        return pointTooltip;
    }

    public void setPointTooltip(AttrTooltip pointTooltip) {
        this.pointTooltip = pointTooltip;
    }

    public AttrTooltip getLineTooltip() {
        return lineTooltip;
    }

    public void setLineTooltip(AttrTooltip lineTooltip) {
        this.lineTooltip = lineTooltip;
    }
}
