/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.drillmap.data;


public class DrillMapDefinition {
    public boolean isFromBottomData() {
        return false;
    }

    public Object getBottomDataDefinition() {
        return null;
    }

    public Object getEachLayerDataDefinitionList() {
        return null;
    }

    public void setFromBottomData(boolean arg0) {
    }
}
