/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.multilayer.data;


public class MultiPieValueDefinition {
    public void setLevelCount(int arg0) {
    }

    public Object getLevelColumnNameList() {
        return null;
    }

    public void setValueColumnName(String arg0) {
    }

    public void setDataFunction(com.fr.data.util.function.NoneFunction arg0) {
    }
}
