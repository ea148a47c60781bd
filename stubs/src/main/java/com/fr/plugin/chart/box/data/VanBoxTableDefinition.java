/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.box.data;


public class VanBoxTableDefinition {
    public void setDetailedDefinition(com.fr.chart.chartdata.OneValueCDDefinition arg0) {
    }

    public void setTableData(Object arg0) {
    }
}
