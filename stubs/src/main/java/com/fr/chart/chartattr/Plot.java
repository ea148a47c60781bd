/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.js.NameJavaScriptGroup;

/**
 * The drawing part of a chart: its conditional styles, the links of its data points and its
 * automatic refresh.
 */
public class Plot implements Cloneable {

    private ConditionCollection conditionCollection = new ConditionCollection();
    private NameJavaScriptGroup hotHyperLink;
    private int autoRefreshPerSecond;

    private String plotID;

    /** The id of the kind of plot, which is also the id its chart type is registered under. */
    public String getPlotID() {
        return plotID;
    }

    public void setPlotID(String plotID) {
        this.plotID = plotID;
    }

    public ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public void setConditionCollection(ConditionCollection conditionCollection) {
        this.conditionCollection = conditionCollection;
    }

    public NameJavaScriptGroup getHotHyperLink() {
        return hotHyperLink;
    }

    public void setHotHyperLink(NameJavaScriptGroup hotHyperLink) {
        this.hotHyperLink = hotHyperLink;
    }

    public int getAutoRefreshPerSecond() {
        return autoRefreshPerSecond;
    }

    public void setAutoRefreshPerSecond(int autoRefreshPerSecond) {
        this.autoRefreshPerSecond = autoRefreshPerSecond;
    }

    /** A copy with its own conditional styles. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Plot cloned = (Plot) super.clone();
        if (conditionCollection != null) {
            cloned.conditionCollection = (ConditionCollection) conditionCollection.clone();
        }
        return cloned;
    }
}
