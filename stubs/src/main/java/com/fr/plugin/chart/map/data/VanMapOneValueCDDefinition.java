/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.data;


/** A map's one-value data-set definition; a flow line also names the area it ends in. */
public class VanMapOneValueCDDefinition extends com.fr.chart.chartdata.OneValueCDDefinition {

    private String endAreaName;

    public String getEndAreaName() {
        return endAreaName;
    }

    public void setEndAreaName(String endAreaName) {
        this.endAreaName = endAreaName;
    }
}
