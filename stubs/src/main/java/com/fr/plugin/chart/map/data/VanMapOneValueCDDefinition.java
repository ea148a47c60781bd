/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.data;


public class VanMapOneValueCDDefinition {
    public void setCategoryName(String arg0) {
    }

    public void setValueColumnName(String arg0) {
    }

    public void setDataFunction(com.fr.data.util.function.NoneFunction arg0) {
    }

    public void setEndAreaName(String arg0) {
    }
}
