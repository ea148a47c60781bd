/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.data;


/** A map's data: the definitions of its area, line and point layers (each may be null). */
public class VanMapDefinition extends com.fr.base.chart.chartdata.TopDefinitionProvider {

    private com.fr.base.chart.chartdata.TopDefinitionProvider areaDefinition;

    private com.fr.base.chart.chartdata.TopDefinitionProvider lineDefinition;

    private com.fr.base.chart.chartdata.TopDefinitionProvider pointDefinition;

    public com.fr.base.chart.chartdata.TopDefinitionProvider getAreaDefinition() {
        return areaDefinition;
    }

    public void setAreaDefinition(com.fr.base.chart.chartdata.TopDefinitionProvider areaDefinition) {
        this.areaDefinition = areaDefinition;
    }

    public com.fr.base.chart.chartdata.TopDefinitionProvider getLineDefinition() {
        return lineDefinition;
    }

    public void setLineDefinition(com.fr.base.chart.chartdata.TopDefinitionProvider lineDefinition) {
        this.lineDefinition = lineDefinition;
    }

    public com.fr.base.chart.chartdata.TopDefinitionProvider getPointDefinition() {
        return pointDefinition;
    }

    public void setPointDefinition(com.fr.base.chart.chartdata.TopDefinitionProvider pointDefinition) {
        this.pointDefinition = pointDefinition;
    }
}
