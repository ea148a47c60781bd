/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.data;


public class VanMapDefinition {
    public Object getAreaDefinition() {
        return null;
    }

    public Object getLineDefinition() {
        return null;
    }

    public Object getPointDefinition() {
        return null;
    }

    public void setAreaDefinition(com.fr.chart.chartdata.OneValueCDDefinition arg0) {
    }

    public void setPointDefinition(com.fr.chart.chartdata.OneValueCDDefinition arg0) {
    }

    public void setLineDefinition(com.fr.chart.chartdata.OneValueCDDefinition arg0) {
    }
}
